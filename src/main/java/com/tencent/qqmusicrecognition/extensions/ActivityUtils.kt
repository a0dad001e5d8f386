@file:JvmName("ActivityUtils")

package com.tencent.qqmusicrecognition.extensions

import android.app.Activity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Runs [block] with the Glide request manager of this activity, so its loads end with the activity. */
fun Activity.withGlide(block: RequestManager.() -> Unit) {
    Glide.with(this).block()
}

/** Runs [block] with the Glide request manager of this fragment, so its loads end with the fragment. */
fun Fragment.withGlide(block: RequestManager.() -> Unit) {
    Glide.with(this).block()
}
