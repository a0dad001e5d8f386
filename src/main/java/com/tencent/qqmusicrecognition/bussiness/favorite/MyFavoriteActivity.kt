/*
 * Builds the my-favourites screen in two steps. initView makes the adapter, hands it to the view
 * model, wires paging to the scroll and asks for the first page. startObserve binds the view
 * model's loading, count and page states to the views. Paging itself lives in the view model's
 * load-more helper; the activity only decides when to ask for more.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.portal.annotation.Route
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.empty.PageState
import com.tencent.qqmusicrecognition.base.view.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The my-favourites page that the mine page's favourites card opens: the user's favourite songs,
 * 20 at a time (the next page loads when the list's end shows), their count, a tap plays the list,
 * a long press deletes one.
 */
@Route(launcher = "activity", url = "portal://qqmusicrecognition/my_favorite", description = "我的收藏")
class MyFavoriteActivity : BaseActivity() {

    private val viewModel: MyFavoriteViewModel by viewModel()

    override fun layoutResId(): Int = R.layout.activity_my_favorite

    override fun initView() {
        // The same adapter instance goes to the view model before the list gets it, so both work
        // on one set of rows.
        val adapter = CleanAdapter(this).addHolder(MyFavoriteHolder::class.java)
        viewModel.favoriteAdapter = adapter
        val list = findViewById<RecyclerView>(R.id.rv_my_favorite)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loads the next page only once scrolling has stopped and the list can't move
                // further down (canScrollVertically(1) is false), and only while the helper
                // reports more. A fling past the end therefore asks for one page, not one per
                // scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && viewModel.loadMoreHelper.hasMore) {
                    viewModel.loadMore()
                }
            }
        })
        // The first page is requested only after the adapter and scroll listener are in place.
        viewModel.requestData()
    }

    override fun startObserve() {
        viewModel.loadingState.observe(this, Observer { onInvoke(it) })
        viewModel.favoriteCount.observe(this, Observer {
            // The count text is rebuilt from the format resource each time the count changes.
            findViewById<TextView>(R.id.tv_favorite_count)!!.text = getString(R.string.my_favorite_count, it)
        })
        viewModel.pageState.observe(this, Observer {
            // The empty hint shows only for PageState.EMPTY; every other state hides it.
            findViewById<View>(R.id.tv_favorite_empty)!!.visibility = if (it == PageState.EMPTY) View.VISIBLE else View.GONE
        })
    }
}
