package com.tencent.qqmusicrecognition.bussiness.scout.ui.activity

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.tencent.portal.annotation.Route
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseActivity
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter.ScoutPlayerItemHolder
import com.tencent.qqmusicrecognition.bussiness.scout.ui.transformer.ScaleInTransformer
import com.tencent.qqmusicrecognition.bussiness.scout.vm.ScoutPlayerViewModel
import com.tencent.qqmusicrecognition.util.PlaybackController
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The scout page (the scouter address): the musicians' scouted songs as cards to swipe through;
 * the buttons boost or dislike the card shown, a card's musician opens the musician's page; the
 * song that plays, when it is one of them, is the card shown.
 */
@Route(url = "portal://qqmusicrecognition/scouter")
class ScoutPlayerActivity : BaseActivity() {
    private val vm: ScoutPlayerViewModel by viewModel()

    private val adapter by lazy { CleanAdapter(this).addHolder(ScoutPlayerItemHolder::class.java) }

    private lateinit var pager: ViewPager2

    override fun layoutResId(): Int = R.layout.activity_scout_player

    override fun initView() {
        pager = findViewById(R.id.view_pager)!!
        pager.adapter = adapter
        pager.setPageTransformer(ScaleInTransformer())
        findViewById<android.view.View>(R.id.iv_back)!!.setOnClickListener { onBackPressed() }
        findViewById<android.view.View>(R.id.btn_boost)!!.setOnClickListener { shown()?.let { vm.boost(it, true) } }
        findViewById<android.view.View>(R.id.btn_dislike)!!.setOnClickListener { shown()?.let { vm.boost(it, false) } }
        vm.loadScoutSongs()
    }

    override fun startObserve() {
        vm.songs.observe(this, Observer { songs ->
            adapter.setData(songs)
            // the song that plays (one tapped in the user's scout list) is the card shown
            val playing = songs.indexOfFirst { it.songId.toLong() == PlaybackController.getCurrentSong()?.id }
            if (playing >= 0) pager.setCurrentItem(playing, false)
        })
    }

    private fun shown(): ScoutSongInfo? = adapter.items.getOrNull(pager.currentItem) as? ScoutSongInfo
}
