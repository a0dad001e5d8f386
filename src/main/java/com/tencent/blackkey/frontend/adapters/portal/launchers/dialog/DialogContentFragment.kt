package com.tencent.blackkey.frontend.adapters.portal.launchers.dialog

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.tencent.blackkey.frontend.text.DimenUtils
import com.tencent.portal.Response
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The page a dialog launcher shows inside its shell. Its caller gets what it puts on resultSubject;
 * a dismissed shell answers SUCCESS for it when it has not answered yet (dismissed false).
 */
open class DialogContentFragment : Fragment() {

    var dismissed = false
    val resultSubject: PublishSubject<Response> = PublishSubject.create()
    val result: Observable<Response>
        get() = resultSubject

    /**
     * How the shell shows the page: centered or pinned topOffset below the top, the dim of the
     * background (0..1), the side margins and the close button.
     */
    class Config(
        var isCentered: Boolean = true,
        var topOffset: Int = 0,
        var backgroundAlpha: Float = 0.5f,
        var canceledOnTouchOutside: Boolean = true,
        var marginStart: Int = 0,
        var marginEnd: Int = 0,
        var showCloseButton: Boolean = false
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isCentered) 1 else 0)
            dest.writeInt(topOffset)
            dest.writeFloat(backgroundAlpha)
            dest.writeInt(if (canceledOnTouchOutside) 1 else 0)
            dest.writeInt(marginStart)
            dest.writeInt(marginEnd)
            dest.writeInt(if (showCloseButton) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(source: Parcel) = Config(source.readInt() == 1, source.readInt(),
                source.readFloat(), source.readInt() == 1, source.readInt(), source.readInt(), source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<Config>(size)
        }
    }

    companion object {
        /** The largest size of a dialog page: the screen. */
        fun maxSize(): Pair<Int, Int> = Pair(DimenUtils.screenWidth(), DimenUtils.screenHeight())
    }
}
