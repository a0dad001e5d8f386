/*
 * Runs the "mine" page: one RecyclerView whose adapter combines a header view (login area,
 * settings, favorites, scout, play-all, select mode, song count) with the recognition history
 * list. History reaches the screen from three sources: the view model's localSongs stream, its
 * allHistory LiveData, and fetchUserHistory. Each one ends in onDataUpdated or onEmptyData, which
 * replace historyAdapter's items and redraw the outer adapter. Login state comes from EventBus
 * messages, which arrive only between onCreate and onDestroy, and flows through fetchUserInfo into
 * updateLoginState. Rx subscriptions are tied to ON_DESTROY through AutoDispose.
 */
package com.tencent.qqmusicrecognition.bussiness.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.portal.Portal
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper
import com.tencent.qqmusicrecognition.bussiness.history.HistoryAdapter
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.TypedBusMessage
import com.tencent.qqmusicrecognition.events.LoginMessage
import com.tencent.qqmusicrecognition.events.MineFavoriteStateChanged
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusicrecognition.extensions.loadImage
import com.tencent.qqmusicrecognition.extensions.ReportExtKt
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.rx.bg
import com.tencent.qqmusicrecognition.rx.ui
import com.tencent.qqmusicrecognition.view.UserInfoModel
import com.tencent.qqmusicrecognition.widget.CircleImageView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFragment : BaseFragment() {

    private val vm: MineViewModel by viewModel()

    /**
     * Lazy because requireContext() needs an attached fragment; the list shows row indexes and no
     * manage controls.
     */
    private val historyAdapter by lazy {
        HistoryAdapter(requireContext(), manageAble = false, showIndex = true)
    }

    /**
     * Stays null until headView is first read, which copies the inflated header root's tag into
     * it.
     */
    private var headTag : Any? = null

    /**
     * Uses view!!, so the first read must happen after the fragment view exists. The header is
     * inflated against rv_mine for its layout params but not attached, leaving placement to the
     * adapter.
     */
    private val headView by lazy {
        HeadViewContainer(LayoutInflater.from(requireContext()).inflate(R.layout.item_mine_header,
            view!!.findViewById<RecyclerView>(R.id.rv_mine), false).apply {
            headTag = tag
            Logger.d(TAG, "拿到tag = $tag")
        })
    }

    /**
     * Wraps the inflated header; containerView returns itemView unchanged.
     */
    class HeadViewContainer(val itemView: View) {
        val containerView: View
            get() = itemView


    }

    /**
     * Kotlin evaluates arguments left to right, so headView.containerView is read before headTag,
     * and headTag is already set when the adapter receives it.
     */
    private val mineRvAdapter by lazy {
        MineRvAdapter(requireContext(), historyAdapter, headView.containerView, vm, headTag)
    }

    override fun layoutResId(): Int = R.layout.fragment_mine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DefaultEventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DefaultEventBus.unregister(this)
    }

    /**
     * Reloads page data and history every time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        vm.refreshPage()
        vm.refreshHistoryList()
    }

    /**
     * The view != null check skips the refresh when the hint arrives before the view exists;
     * otherwise it does the same refresh as onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            vm.refreshPage()
            vm.refreshHistoryList()
        }
    }

    /**
     * 获取用户信息
     */
    private fun fetchUserInfo() {
        // Refreshes the page, then loads user info off the main thread and handles the result on
        // the UI scheduler.
        vm.refreshPage()
        vm.user.fetchUserInfo().subscribeOn(bg())
            .observeOn(ui(), true)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                Logger.i(TAG, "[fetchUserInfo] onSuccess $it")
                // 登录状态强校验
                val loginDone = LoginManager.isLogin()
                // The login flag is checked again here, so a successful fetch still shows the
                // logged-out header if LoginManager no longer reports a login.
                if (loginDone) {
                    updateLoginState(true, it)
                } else {
                    updateLoginState(false, null)
                }
            }, {
                Logger.e(TAG, "[fetchUserInfo] onError, exception ", it)
            })
    }

    /**
     * No schedulers are set here, so threading depends on what vm.fetchUserHistory returns; a null
     * or empty list clears the list.
     */
    private fun fetchUserHistory() {
        vm.fetchUserHistory()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
            Logger.i(TAG, "[fetchUserHistory] list size ${it?.size}")
            if (it.isNullOrEmpty()) {
                onEmptyData()
            } else {
                onDataUpdated(it)
            }
        }, {
            Logger.e(TAG, "[fetchUserHistory] ", it)
        })
    }

    override fun initView() {
        // The outer adapter hosts the header and the history list, so building it here also
        // triggers the lazy header inflation.
        view!!.findViewById<RecyclerView>(R.id.rv_mine)?.apply {
            layoutManager = LinearLayoutManager(getActivity())
            adapter = mineRvAdapter
        }

        // Shifts the clicked position down by one before playback, so pos 3 starts playing at
        // songs[2] of the id list.
        historyAdapter.onItemClickListener = { _, pos ->
            ClickExposeReportUtil.reportClick(PermissionConfig.historyItemClick)
            val songs = historyAdapter.items.map {
                it.id
            }
            Logger.i(TAG, "[initView] position ${pos - 1}")
            vm.playSong(getActivity(), songs, pos - 1)
        }

        headView.containerView.findViewById<View>(R.id.view_settings)?.run {
            setOnClickListener {
                ClickExposeReportUtil.reportClick(PermissionConfig.settingsClick)
                Portal.from(getActivity())
                    .url("portal://qqmusicrecognition/settings")
                    .go()

            }
        }

        headView.containerView.findViewById<ImageView>(R.id.iv_select_mode)?.run {
            setOnClickListener {
                ClickExposeReportUtil.reportClick(PermissionConfig.selectModeClick)
                // If the fragment has no activity, the click returns early and nothing opens.
                ActivityLauncher.openPortal(
                    Portal.from(getActivity() ?: return@setOnClickListener)
                        .url("portal://qqmusicrecognition/select_song/history")
                )
            }
        }

        headView.containerView.findViewById<LinearLayout>(R.id.view_favorite_back)?.run {
            setOnClickListener {
                // The favorites page opens, and its exposure is reported, only when the helper's
                // callback passes true.
                BlockActionHelper.ensureFavoriteBlock(getActivity() as? AppCompatActivity?) {
                    if (it) {
                        ReportExtKt.reportExposure(1000058)
                        Portal.from(getActivity())
                            .url("portal://qqmusicrecognition/my_favorite")
                            .go()
                    }
                }
            }
        }

        headView.containerView.findViewById<LinearLayout>(R.id.view_scout_back)?.run {
            setOnClickListener {
                vm.onClickScoutContainer(getActivity())
            }
        }

        headView.containerView.findViewById<ImageView>(R.id.iv_play_all)?.run {
            setOnClickListener {
                ClickExposeReportUtil.reportClick(PermissionConfig.playAllClick)
                val songs = historyAdapter.items.map {
                    it.id
                }
                vm.playSong(getActivity(), songs)
            }
        }

        // The !! requires layout_login to exist in the header. Clicks do nothing when hostActivity
        // is null or the user is already logged in.
        headView.containerView.findViewById<ConstraintLayout>(R.id.layout_login)!!.setOnClickListener {
                hostActivity?.run {
                    if (!LoginManager.isLogin()) {
                        ClickExposeReportUtil.reportClick(PermissionConfig.loginClick)
                        ActivityLauncher.openLoginPage(this)
                    }
                }
        }
    }

    /**
     * Initial user info and history loads run once the view exists, because both paths end up
     * touching headView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchUserInfo()
        fetchUserHistory()
    }

    /**
     * Both sources write into the same historyAdapter, so the most recent emission decides what is
     * shown.
     */
    override fun startObserve() {
        vm.localSongs
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
            Logger.i(TAG, "[startObserve] ")
            if (it.isEmpty()) {
                onEmptyData()
            } else {
                onDataUpdated(it)
            }
        }, {
            Logger.e(TAG, "[startObserve] exception: ", it)
        })
        // Uses the wrapper's isEmpty flag to choose a branch and hands only its songs list to
        // onDataUpdated.
        vm.allHistory.observe(this) {
            if (it.isEmpty) {
                onEmptyData()
            } else {
                onDataUpdated(it.songs)
            }
        }
    }

    /**
     * 登陆成功
     */
    private fun onLoginSuccess() {
        Logger.i(TAG, "[onLoginSuccess] ")
        // Collects the ids of the songs currently shown. With none, it simply reloads history;
        // otherwise it resolves the ids to SongInfo on the IO dispatcher, drops ids that did not
        // resolve, and uploads the rest.
        val cacheList = historyAdapter.items.map {
            it.id
        }
        if (cacheList.isEmpty()) {
            fetchUserHistory()
        } else {
            launchOnMain {
                batchUploadHistory(withIO {
                    songIdListToSongInfoList(cacheList)
                }.filterNotNull())
            }
        }
    }

    /**
     * Acts only on message type 100 whose loginType is 0, 1 or 2 and whose errorCode is 0. All
     * other combinations are logged at most and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMessage(message: LoginMessage) {
        when (message.type) {
            100 ->{
                val type = message.loginType
                Logger.i(TAG, "[handleOnLogin] login type: $type")
                val errorCode = message.errorCode
                if (type == 0 || type == 1 || type == 2) {
                    if (errorCode == 0) {
                        // Starts handling the cached history before the user info request is made.
                        onLoginSuccess()
                        fetchUserInfo()
                    }
                }
            }
        }
    }

    /**
     * Type 4104 refreshes the scout data only while the fragment is resumed. Type 101 resets
     * history and re-fetches user info, which takes the logged-out branch once LoginManager
     * reports no login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutMessage(message: TypedBusMessage) {
        when (message.mType) {
            4104 -> {
                if (isResumed) {
                    vm.refreshScout()
                }
            }
            101 -> { // 登出信息
                Logger.i(TAG, "[onDefaultMessage] action log out")
                vm.resetHistory()
                fetchUserInfo()
            }
        }
    }

    /**
     * Any favorite change reloads the favorites data through the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteStateChanged(message : MineFavoriteStateChanged) {
        vm.refreshMyFavorite()
    }

    /**
     * Every header view looked up with !! must exist in item_mine_header. When logged in, the
     * avatar loads only if a logo URL exists and the fragment is still added, and a null nick
     * keeps the previous name text. When logged out, the avatar is reset to the default image.
     */
    private fun updateLoginState(isLogin: Boolean, model: UserInfoModel?) {
        if (isLogin) {
            headView.containerView.findViewById<TextView>(R.id.tv_login_desc)!!.visibility =
                View.GONE
            headView.containerView.findViewById<TextView>(R.id.tv_login_hint)!!.visibility =
                View.GONE
            headView.containerView.findViewById<TextView>(R.id.tv_user_name)!!.visibility =
                View.VISIBLE
            val picUrl = model?.logo
            val nickName = model?.nick
            picUrl?.let {
                // load picture
                headView.containerView.findViewById<CircleImageView>(
                    R.id.iv_login_avatar
                )!!.let { imageView ->
                    if (isAdded) {
                        imageView.loadImage(picUrl, R.drawable.default_avatar)
                    }
                }
            }
            nickName?.let {
                val tvName = headView.containerView.findViewById<TextView>(
                    R.id.tv_user_name
                )
                tvName!!.text = nickName
            }
        } else {
            headView.containerView.findViewById<TextView>(R.id.tv_login_desc)!!.visibility =
                View.VISIBLE
            headView.containerView.findViewById<TextView>(R.id.tv_login_hint)!!.visibility =
                View.VISIBLE
            headView.containerView.findViewById<TextView>(R.id.tv_user_name)!!.visibility =
                View.GONE
            headView.containerView.findViewById<CircleImageView>(
                R.id.iv_login_avatar
            )!!.setImageResource(R.drawable.default_avatar)
        }
    }

    /**
     * The whole outer adapter is redrawn because the history list lives inside it; the count and
     * select-mode icon are hidden while the list is empty.
     */
    private fun onEmptyData() {
        Logger.i(TAG, "[onEmptyData] ")
        historyAdapter.updateData(listOf())
        mineRvAdapter.notifyDataSetChanged()
        headView.containerView.findViewById<TextView>(R.id.tv_song_count)!!.visibility = View.GONE
        headView.containerView.findViewById<ImageView>(R.id.iv_select_mode)!!.visibility = View.GONE
    }

    private fun onDataUpdated(data: List<SongInfo>) {
        Logger.i(TAG, "[onDataUpdated] ")
        val dataList = data.map {
            HistoryAdapter.SongModel(
                it.id, it, false
            )
        }
        // Rows are matched by id alone, so the same song id in the old and new lists counts as the
        // same item.
        historyAdapter.updateData(dataList,
            object : BaseRVAdapter.DiffCallback<HistoryAdapter.SongModel> {
                override fun areItemsTheSame(o: HistoryAdapter.SongModel, n: HistoryAdapter.SongModel): Boolean {
                    return o.id == n.id
                }
            })
        mineRvAdapter.notifyDataSetChanged()
        headView.containerView.findViewById<TextView>(R.id.tv_song_count)!!.apply {
            visibility = View.VISIBLE
            // Caps the label: 150 songs shows "99+", 99 shows "99".
            text = if (dataList.size > 99) {
                "99+"
            } else {
                dataList.size.toString()
            }
        }
        headView.containerView.findViewById<ImageView>(R.id.iv_select_mode)!!.visibility = View.VISIBLE
    }

    /**
     * Clears the view model's history before the upload result is known. A true result reloads
     * history from the repository; false is only logged.
     */
    private fun batchUploadHistory(items: List<SongInfo>) {
        vm.clearHistory()
        // 缓存遍历后上传历史记录
        get<HistoryRepository>().batchUploadHistory(items).subscribeOn(bg())
            .observeOn(ui())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                if (it) {
                    Logger.i(TAG, "[batchUploadHistory] operation success")
                    fetchUserHistory()
                } else {
                    Logger.i(TAG, "[batchUploadHistory] operation failure")
                }
            }, {
                Logger.e(TAG, "[batchUploadHistory] ", it)
            })
    }

    companion object {
        /**
         * Log tag shared by every Logger call in this fragment.
         */
        private const val TAG = "MineFragment"
    }
}
