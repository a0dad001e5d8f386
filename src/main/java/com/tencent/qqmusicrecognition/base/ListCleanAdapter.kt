package com.tencent.qqmusicrecognition.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreViewHolder

/**
 * A CleanAdapter for a paged list; its load-more footer holder registers itself here once created.
 */
open class ListCleanAdapter : CleanAdapter {
    var loadMoreHolder: LoadMoreViewHolder? = null

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)
}
