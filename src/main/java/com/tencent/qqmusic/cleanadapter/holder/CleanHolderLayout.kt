package com.tencent.qqmusic.cleanadapter.holder

import androidx.annotation.LayoutRes

/**
 * The layout a [BaseCleanHolder] class inflates for its item view.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class CleanHolderLayout(@LayoutRes val value: Int)
