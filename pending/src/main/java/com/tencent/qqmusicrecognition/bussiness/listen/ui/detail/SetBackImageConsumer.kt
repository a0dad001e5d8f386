package com.tencent.qqmusicrecognition.bussiness.listen.ui.detail

import android.graphics.drawable.Drawable
import android.widget.ImageView
import c.a.d.g_2
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen.ui.detail.HapticsManager

// Puts the loaded blurred background into the dialog's back image view.
internal class SetBackImageConsumer(private val outer: HapticsManager) : g_2<Drawable> {


    override fun accept(t: Drawable) {
        val drawable = t
        // Looks the view up on each call, not cached; every delivered drawable replaces whatever
        // image iv_back showed before.
        outer.findViewById<ImageView>(R.id.iv_back).setImageDrawable(drawable)
    }


}
