package com.tencent.qqmusicrecognition.view.home

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.component.song.SongInfo
import com.tencent.framework.helpers.ExpiringCache
import com.tencent.blackkey.common.log.Logger
import com.tencent.portal.annotation.Destination
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.IBackEvent
import com.tencent.qqmusicrecognition.base.view.BaseActivity
import com.tencent.qqmusicrecognition.bussiness.mine.MineFragment
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryFragment
import com.tencent.qqmusicrecognition.bussiness.discovery.SharedViewModel
import com.tencent.qqmusicrecognition.bussiness.home.HomeBridge
import com.tencent.qqmusicrecognition.bussiness.home.HomeViewModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ListenTabFragment
import com.tencent.qqmusicrecognition.bussiness.recognize.RecognizeFragmentNew
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.recognize.RecognizeUseCase
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * The main screen: the tabs in a bottom navigation, and over them the pages the home bridge
 * shows in R.id.fragment_container (result, search, radio). The listen tab's recogniser tells it
 * of its recognitions (RecognizeFragmentNew.RecognizeCallback).
 */
@Destination(url = "portal://qqmusicrecognition/home", description = "首页", launcher = "activity")
class HomeActivity : BaseActivity(), RecognizeFragmentNew.RecognizeCallback {

    companion object {
        private const val TAG = "HomeActivity"
        const val KEY_TAB = "tab"
        const val KEY_RANK_INDEX = "rank_index"

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
        }
    }

    /**
     * A tab of the bottom navigation, at the index deep links and ActivityLauncher.openTab use.
     */
    private class Tab(val index: Int, val title: Int, val create: () -> Fragment)

    /**
     * The tabs whose fragments are in the build, by index (0 listen, 1 rooms, 2 discovery and
     * ranks, 3 mine); a tab joins with Tab(index, title) { its fragment }.
     */
    private val tabs: List<Tab> = listOf(
        Tab(0, R.string.app_name) { RecognizeFragmentNew.newInstance() },
        Tab(1, R.string.string_listen_tab) { ListenTabFragment() },
        Tab(2, R.string.home_tab_discovery) { DiscoveryFragment() },
        Tab(3, R.string.tab_mine) { MineFragment() }
    )

    /** Shows and hides the result, search and radio pages over the tabs, and the bottom navigation. */
    private val homeBridge = HomeBridge(WeakReference(this))

    private val searchHelper = SearchHelper()

    private val viewModel: HomeViewModel by viewModel()

    private val recognizeUseCase: RecognizeUseCase by inject()

    /** The results of a continuous run's newest song, for the result page when the run ends. */
    private var continuousResults: List<RecognizeResult>? = null

    override fun layoutResId(): Int = R.layout.activity_home

    override fun initView() {
        initTabs()
        viewModel.currentTab.observe(this, Observer { showTab(it) })
        selectTabFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTabFromIntent(intent)
    }

    private fun initTabs() {
        val navigation = findViewById<BottomNavigationView>(R.id.widget_bottom_navigation)!!
        tabs.forEach { navigation.menu.add(Menu.NONE, it.index, it.index, it.title) }
        navigation.visibility = if (tabs.isEmpty()) View.GONE else View.VISIBLE
        navigation.setOnNavigationItemSelectedListener {
            viewModel.currentTab.value = it.itemId
            true
        }
    }

    private fun selectTabFromIntent(intent: Intent?) {
        val index = intent?.getIntExtra(KEY_TAB, -1) ?: -1
        if (index >= 0) {
            Logger.i(TAG, "[selectTabFromIntent] tab $index")
            viewModel.currentTab.value = index
        }
        // The rank the discovery tab shows (AppJumpUtil's /rank)
        if (intent?.hasExtra(KEY_RANK_INDEX) == true) {
            ViewModelProvider(this).get(SharedViewModel::class.java).apply {
                rankIndex.value = intent.getIntExtra(KEY_RANK_INDEX, 0)
                needRefresh.value = true
            }
        }
    }

    private fun showTab(index: Int) {
        val tab = tabs.firstOrNull { it.index == index } ?: return
        val tag = "tab_$index"
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments
            .filter { it.tag?.startsWith("tab_") == true && it.tag != tag }
            .forEach { transaction.hide(it) }
        val existing = supportFragmentManager.findFragmentByTag(tag)
        if (existing == null) {
            transaction.add(R.id.home_tab_container, tab.create(), tag)
        } else {
            transaction.show(existing)
            // told it is seen again, as a pager tells its current page: the mine tab reloads its lists
            existing.userVisibleHint = true
        }
        transaction.commitAllowingStateLoss()
        findViewById<BottomNavigationView>(R.id.widget_bottom_navigation)!!.menu.findItem(index)?.isChecked = true
    }

    /** A page shown over the tabs that handles the back key itself (the result page hides) has it first. */
    override fun onBackPressed() {
        val pages = supportFragmentManager.fragments.filter { it.id == R.id.fragment_container && it.isVisible }
        if (pages.asReversed().any { it is IBackEvent && it.onBackPressed() }) return
        super.onBackPressed()
    }

    /**
     * FloatWindowDialogFragment calls this when the user declines the overlay permission.
     */
    fun onFloatWindowDialogCanceled() {
        Logger.i(TAG, "[onFloatWindowDialogCanceled]")
    }

    /** The navigation stays out of the way while the recogniser listens. */
    override fun onRecognizeStart() {
        continuousResults = null
        homeBridge.showOrTempHideBottomNavi(false)
    }

    /**
     * A single recognition's page opens at its end (RecognizeFragmentNew); a continuous run goes on
     * listening on the tab, and the home keeps its newest song for the result page.
     */
    override fun onRecognizeNewResult(song: SongInfo) {
        if (recognizeUseCase.isContRecognize) {
            Logger.i(TAG, "[onRecognizeNewResult] ${song.id}")
            continuousResults = recognizeUseCase.results.toList()
        }
    }

    /** A continuous run that found songs ends on the result page over the tabs, with its newest. */
    override fun onRecognizeStop() {
        homeBridge.showOrTempHideBottomNavi(true)
        val results = continuousResults ?: return
        continuousResults = null
        // not while the screen goes away (the tab stops its run when it is destroyed)
        if (!supportFragmentManager.isStateSaved && !isFinishing) {
            ExpiringCache.getDefaultCache().put("MEM_CACHE_ARG_RECOGNIZE_RESULT", results)
            homeBridge.showResult()
        }
    }

    fun getSearchHelper(): SearchHelper = searchHelper

    fun getHomeBridge(): HomeBridge = homeBridge

    /**
     * Opens the search page over the tabs through the home bridge (deep links ask for it).
     */
    inner class SearchHelper {
        fun openSearch() {
            homeBridge.showSearch()
        }
    }
}
