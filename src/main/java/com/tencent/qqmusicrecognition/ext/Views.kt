package com.tencent.qqmusicrecognition.ext

import android.content.Context
import androidx.fragment.app.Fragment

/** The fragment's context; it must be attached. */
fun Fragment.safeContext(): Context = requireContext()
