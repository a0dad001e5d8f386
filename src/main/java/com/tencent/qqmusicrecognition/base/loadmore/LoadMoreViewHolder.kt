/*
 * Footer row for a load-more list that shows a spinner, an error message or an all-loaded note,
 * and retries loading when tapped after an error. On creation it registers itself on the adapter,
 * which must be a ListCleanAdapter, so list code can call showLoadError and showLoadSuc on it; the
 * loadError flag links those calls to the click handler.
 */
package com.tencent.qqmusicrecognition.base.loadmore

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.ListCleanAdapter
import com.tencent.qqmusicrecognition.extensions.setVisible
import com.tencent.qqmusicrecognition.util.AppResources

@CleanHolderLayout(R.layout.layout_load_more)
class LoadMoreViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    CleanLoadMoreHolder(itemView, cleanAdapter) {

    private lateinit var pbLoading: ProgressBar
    private lateinit var tvTips: TextView

    /**
     * Set only by showLoadError and cleared by a retry tap, so taps do nothing unless the last
     * result was an error.
     */
    private var loadError = false

    override fun onHolderCreated(itemView: View) {
        super.onHolderCreated(itemView)

        pbLoading = itemView.findViewById(R.id.pb_load_more_loading)!!
        tvTips = itemView.findViewById(R.id.tv_load_more_text)!!

        (cleanAdapter as ListCleanAdapter).loadMoreHolder = this
    }


    fun showLoadError(showLoadView: Boolean) {
        pbLoading.setVisible(false)
        tvTips.text = AppResources.getString(R.string.string_load_more_error_2)
        loadError = true
        tvTips.setVisible(showLoadView)
    }

    fun showLoadSuc(showLoadView: Boolean, hasLoadAll: Boolean) {
        pbLoading.setVisible(showLoadView)
        tvTips.setVisible(showLoadView)
        // Once everything is loaded the spinner stays hidden even when showLoadView is true, and
        // the tip switches to the end text in a faded color.
        if (hasLoadAll) {
            pbLoading.setVisible(false)
            tvTips.text = AppResources.getString(R.string.string_load_more_empty)
            tvTips.setTextColor(AppResources.getColor(R.color.black_40_transparent))
        }
    }

    override fun updateItem(data: LoadMoreInternal, position: Int) {
        super.updateItem(data, position)

        // Rebinding replaces the listener, so a tap calls the loadAction of the most recently
        // bound data.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (loadError) {
                    pbLoading.setVisible(true)
                    tvTips.text = AppResources.getString(R.string.string_loading_more)
                    loadError = false
                    data.loadAction()
                }
            }
        })
    }


}
