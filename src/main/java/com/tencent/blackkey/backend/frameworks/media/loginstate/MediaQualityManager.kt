/*
 * Stores the default song quality in shared preferences and exposes it as LiveData, deriving it
 * from login status. `onCreate` opens the preferences and publishes the stored value. It then
 * subscribes to the login status, and each emission picks a quality, saves it, posts it and sets
 * it as `defaultQuality` on the remote audio play manager. `onDestroy` disposes that subscription.
 */
package com.tencent.blackkey.backend.frameworks.media.loginstate

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.backend.frameworks.login.LoginManager
import com.tencent.blackkey.backend.frameworks.login.LoginState
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.definition.SongQuality
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class MediaQualityManager : IManager {
    /**
     * Exposed as read-only LiveData but backed by MutableLiveData, which only this class casts and
     * posts to.
     */
    var qualityField: LiveData<SongQuality> = MutableLiveData()
    private lateinit var sp: SharedPreferences

    val quality: SongQuality
        get() = SongQuality.of(sp.getInt("quality", SongQuality.HQ.value)) ?: SongQuality.HQ

    private val disposable = CompositeDisposable()

    override fun onCreate(context: IModularContext) {
        // The quality getter depends on sp, so sp is assigned before the first post.
        sp = context.rootContext.getSharedPreferences("MediaQualityManager", Context.MODE_PRIVATE)
        (qualityField as MutableLiveData<SongQuality>).postValue(quality)

        val userManager = context.getManager(LoginManager::class.java)
        disposable.add(
            userManager.loginStatus
                .subscribe(Consumer<Any?> { o ->
                    val state = o?.let { it as LoginState? }
                    // Example: LOGIN or REFRESH with a VIP user gives SQ, without VIP gives HQ;
                    // NULL gives HQ; a null value or any other state keeps the stored quality.
                    val quality = when (state) {
                        null -> this@MediaQualityManager.quality
                        LoginState.LOGIN, LoginState.REFRESH ->
                            if (userManager.user!!.isVip) SongQuality.SQ
                            else SongQuality.HQ
                        LoginState.NULL -> SongQuality.HQ
                        else -> this@MediaQualityManager.quality
                    }
                    // apply() writes the preference asynchronously, and the value is also posted
                    // straight away, so observers need not wait for the write.
                    sp.edit().putInt("quality", quality.value).apply()
                    (qualityField as MutableLiveData<SongQuality>).postValue(quality)
                    // Maps the remote manager through DefaultQualityApplier, so each login
                    // emission pushes the chosen quality's int value to the player.
                    AppContext.get().getRemoteManager(IAudioMediaPlayManager::class.java).map(DefaultQualityApplier(quality)).subscribe()
                }, NoOpConsumer.instance)
        )
    }

    /**
     * Used as the error consumer above, so an error on the login stream is swallowed, and the
     * stream terminates as RxJava streams do on error.
     */
    private class NoOpConsumer<T> : Consumer<Any?> {
        companion object {
            val instance = NoOpConsumer<Any>()
        }

        override fun accept(t: Any?) {
        }
    }

    private class DefaultQualityApplier(private val quality: SongQuality)
        : Function<IAudioMediaPlayManager, Unit> {
        override fun apply(t: IAudioMediaPlayManager) {
            // Sets the player's default to the quality captured when this applier was built.
            t.defaultQuality = this.quality.value
        }
    }

    override fun onDestroy(context: IModularContext) {
        // Stops the login subscription; the stored preference keeps the last chosen quality.
        disposable.dispose()
    }
}
