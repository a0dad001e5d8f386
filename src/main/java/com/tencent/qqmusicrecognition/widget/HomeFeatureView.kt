package com.tencent.qqmusicrecognition.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqmusicrecognition.R

/**
 * A row of the listen tab's features; its search entry (R.id.layout_search, a [ShadowLayout]) opens
 * the search page where the tab shows it.
 */
class HomeFeatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(ShadowLayout(context).apply {
            id = R.id.layout_search
            addView(TextView(context).apply { setText(R.string.home_feature_search) })
        })
    }
}
