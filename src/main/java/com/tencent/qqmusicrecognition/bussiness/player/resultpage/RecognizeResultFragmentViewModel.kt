/*
 * Turns a list of recognition results, read from a shared expiring cache, into the cells of the
 * result page and pushes them to the page through LiveData. initData must run first: it takes the
 * launch arguments, then initDataImpl fills the header, operation and alternative-result cells and
 * posts them at once. Lyric loading, feed cells and chart cells follow in the background.
 * postNotifyDataSetChanged reposts the whole list each time a part changes, and toPlayer hands a
 * song and its list to PlaybackController, then signals the page through toPlayerLiveData.
 */
package com.tencent.qqmusicrecognition.bussiness.player.resultpage

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.crash.CrashHandler
import com.tencent.component.song.SongInfo
import com.tencent.framework.helpers.ExpiringCache
import com.tencent.framework.helpers.ThreadHelper
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryRepository
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository
import com.tencent.qqmusicrecognition.bussiness.player.item.PlayerViewMode
import com.tencent.qqmusicrecognition.bussiness.player.item.data.ExpertCellDividerData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.HeaderCellData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.OperationCellData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.PlaySongFrom
import com.tencent.qqmusicrecognition.bussiness.player.item.data.PlayerCellData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.RootData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.SongCellData
import com.tencent.qqmusicrecognition.bussiness.player.item.data.TitleCellData
import com.tencent.qqmusicrecognition.extensions.ReportExtKt.reportExposure
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt.noCopyRight
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlin.jvm.internal.Ref
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.random.Random

class RecognizeResultFragmentViewModel : BaseViewModel(), KoinComponent {

    companion object {
        private const val TAG = "RecognizeResultFragmentViewModel"
        /**
         * Lives in the companion object, so the ids of chart songs already shown are shared by
         * every instance of this view model; each access is wrapped in synchronized on the list
         * itself.
         */
        private val hasShowedSongId = ArrayList<Long>()
    }

    @JvmField
    val dataSetChangedLiveData = MutableLiveData<ArrayList<PlayerCellData>>()
    @JvmField
    val scrollToTopLiveData = MutableLiveData<Boolean>()

    @JvmField
    val rootChangedLiveData = MutableLiveData<RootData>()

    @JvmField
    val toPlayerLiveData = MutableLiveData<Boolean>()

    /**
     * 识别页传递过来的识别结果列表
     */
    @JvmField
    internal var launchParamsRecognizeResults: List<RecognizeResult>? = null
    @JvmField
    internal var launchParamsRecognizeStartTimestamp: Long? = null

    @JvmField
    internal var launchParamsPageStartTimestamp = 0L

    private val playRepo by inject<PlayRepository>()

    @JvmField
    internal var mode = PlayerViewMode.MODE_RESULT

    /**
     * 顶部中央区域，仅展开时显示
     */
    private var headerCellCentralData = HeaderCellData(mode)

    /**
     * 识别结果根
     */
    private var rootData = RootData(mode)

    private var operationCellData = OperationCellData(mode)

    /**
     * 多结果，只需要传递一个集合
     */
    @JvmField
    internal var multipleResultCellData = mutableListOf<PlayerCellData>()

    /**
     * 相关信息，语录、评论等
     */
    @JvmField
    internal var feedsCellData = mutableListOf<PlayerCellData>()

    private val discoveryRepository by inject<DiscoveryRepository>()

    /**
     * Cleared at the end of initData; nothing else in this class reads or sets it.
     */
    var hasExposedRadioCell = false

    /** Whether a cell list of radios was reported shown (once per view model). */
    @JvmField
    var hasReportedCellList = false

    /**
     * Must run on the main thread, since initDataImpl sets LiveData values directly. The cache
     * keys are removed right after being read, so a second call finds nothing and the launch
     * fields keep what they held before.
     */
    fun initData() {

        val memCache = ExpiringCache.getDefaultCache()

        // Sets MODE_RESULT on the cell objects before they are filled and posted.
        switchMode(PlayerViewMode.MODE_RESULT, true)

        memCache.get<Any>("MEM_CACHE_ARG_RECOGNIZE_RESULT")?.let {
            this@RecognizeResultFragmentViewModel.launchParamsRecognizeResults = it as List<RecognizeResult>
        }

        memCache.get<Any>("MEM_CACHE_LAUNCH_ARG_RECOGNIZE_RESULT_TIMESTAMP")?.let {
            this@RecognizeResultFragmentViewModel.launchParamsRecognizeStartTimestamp = it as Long
        }

        memCache.remove("MEM_CACHE_ARG_RECOGNIZE_RESULT")
        memCache.remove("MEM_CACHE_LAUNCH_ARG_RECOGNIZE_RESULT_TIMESTAMP")

        launchParamsPageStartTimestamp = System.currentTimeMillis()

        initDataImpl()

        hasExposedRadioCell = false
    }

    /**
     * Fills the cells from launchParamsRecognizeResults. If that is null or its first entry is
     * missing, the let block is left early but the scroll, root and list posts below still run, so
     * the page shows whatever the cells held before.
     */
    private fun initDataImpl() {
        launchParamsRecognizeResults?.let { results ->
            val firstResult = results.getOrNull(0)
            if (firstResult == null) {
                CrashHandler.reportCatchedException(Thread.currentThread(), ArrayIndexOutOfBoundsException("root result is null in recognize result fragment"), "")
                Logger.e(TAG, "[initDataImpl] root result is null")
                return@let
            }
            // 识别结果根
            rootData.songName = firstResult.song.name()
            rootData.singerName = firstResult.song.singerName
            rootData.coverUrl = CoverUtils.getPictureUrl(
                firstResult.song.albumMid,
                firstResult.song.albumName
            )
            rootData.songInfo = firstResult.song

            // 头部中央区域，主要的歌曲信息展示
            headerCellCentralData.songInfo = firstResult.song
            headerCellCentralData.songName = firstResult.song.name()
            headerCellCentralData.singerName = firstResult.song.singerName
            headerCellCentralData.coverUrl = CoverUtils.getPictureUrl(
                firstResult.song.albumMid,
                firstResult.song.albumName
            )
            // Falls back to the current time when no recognition start time was passed in the
            // cache.
            headerCellCentralData.launchTimestamp = launchParamsRecognizeStartTimestamp ?: System.currentTimeMillis()
            // Seconds to milliseconds, e.g. 4 seconds gives 4000.
            headerCellCentralData.durationMillis = (firstResult.durationSeconds * 1000).toLong()
            headerCellCentralData.isNoCopyright = noCopyRight(firstResult.song)

            // 喜欢、分享和多结果，都有songinfo的一些属性
            operationCellData.songInfo = firstResult.song
            operationCellData.isNoCopyright = noCopyRight(firstResult.song)

            // Cleared first so a repeated call does not append the alternatives twice.
            multipleResultCellData.clear()
            val size = results.size
            // 多结果
            if (size > 1) {
                multipleResultCellData.add(TitleCellData("其他可能结果"))
                for (i in 1 until size) {
                    multipleResultCellData.add(
                        SongCellData(
                            results[i].song,
                            results[i].song.name(),
                            CoverUtils.getPictureUrl(
                                results[i].song.albumMid,
                                results[i].song.albumName
                            ),
                            results[i].song.singerName,
                            results[i].score,
                            PlaySongFrom.MULTI_RESULTS
                        )
                    )
                }
            }
            // 歌词与相关信息初始化
            ThreadHelper.runInBackground {
                // Starts a lyric load for every result, the first included, then builds the feed
                // and chart cells for the first song.
                for (result in results) {
                    initLyric(result.song)
                }
                initFeedsData(firstResult.song)
            }
        }

        scrollToTopLiveData.value = true
        // 中央顶部区域
        this.rootChangedLiveData.value = rootData
        // 填充列表
        postNotifyDataSetChanged()
    }

    /**
     * Rebuilds the list from the current cell objects rather than patching it, so the same header
     * and operation objects appear in each post.
     */
    private fun postNotifyDataSetChanged() {
        val result = arrayListOf<PlayerCellData>()
        result.add(headerCellCentralData)
        result.add(operationCellData)
        result.addAll(multipleResultCellData)
        result.addAll(feedsCellData)

        dataSetChangedLiveData.value = result
    }

    /**
     * Copies the mode to the three shared cell objects so they stay in step with the view model.
     */
    private fun switchMode(toMode: PlayerViewMode, fromOnShow: Boolean) {
        this.mode = toMode
        headerCellCentralData.mode = toMode
        operationCellData.mode = toMode
        rootData.mode = toMode
    }

    /**
     * Builds the feed list on Dispatchers.IO and only afterwards replaces feedsCellData and
     * reposts, so the shared list is not touched inside the IO block.
     */
    private fun initFeedsData(song: SongInfo) {
        launch({
            val allList = withContext(Dispatchers.IO) {
                val feedsCellDduList = mutableListOf<PlayerCellData>()

                // Pairs with both sides null are dropped and the first two remaining pairs are
                // kept. Each pair adds up to two cells, giving at most four feed cells.
                discoveryRepository.feeds(song).filter { it.first != null || it.second != null }.take(2).forEach { pairValue ->
                    pairValue.first?.let {
                        feedsCellDduList.add(it)
                    }

                    pairValue.second?.let {
                        feedsCellDduList.add(it)
                    }
                }

                // The divider is added only when at least one feed cell exists, and sits between
                // the feeds and the chart songs.
                if (feedsCellDduList.isNotEmpty()) {
                    feedsCellDduList.add(ExpertCellDividerData())
                }

                // A null chart result adds nothing.
                feedsCellDduList.addAll(fetchRecognizeRankList() ?: mutableListOf())
                feedsCellDduList
            }

            feedsCellData.clear()
            feedsCellData.addAll(allList)
            postNotifyDataSetChanged()
        }, {})
    }

    /**
     * Launches one coroutine per song on Dispatchers.IO; the handler swallows any failure, and
     * blockingGet only waits for the load, whose result is discarded.
     */
    private fun initLyric(song: SongInfo) {
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
            PlayRepository.loadLyrics(song).blockingGet()
        }
    }

    /**
     * 随机拉取排行榜歌曲，每次选取三条返回（未展示过的优先出现）
     */
    private suspend fun fetchRecognizeRankList(): List<PlayerCellData>? {

        val allListTmp = ArrayList<SongInfo>()
        // nextInt(0, 2) returns 0 or 1, so each of the two chart ids is picked about half the
        // time.
        if (Random.nextInt(0, 2) != 0) {
            allListTmp.addAll(discoveryRepository.getRankReturn(60))
        } else {
            allListTmp.addAll(discoveryRepository.getRankReturn(67))
        }
        var allList: List<SongInfo> = allListTmp

        // Keeps only songs whose id is not in the shared shown list.
        allList = allList.filterNot {
            // 排除掉已经展示过的
            synchronized(hasShowedSongId) { hasShowedSongId.contains(it.id) }
        }

        val count = 3

        var size = allList.size

        // When fewer than three unseen songs remain, the full chart is used again and the shown
        // history is cleared, e.g. 2 unseen of 50 leads to picking from all 50.
        if (size < count) {
            allList = allListTmp
            synchronized(hasShowedSongId) { hasShowedSongId.clear() }
            size = allList.size
        }

        return if (size > 0) {
            val resultIndex = ArrayList<Int>()
            // Three random draws with duplicates skipped, so this collects one to three distinct
            // indices.
            for (i in 0 until count) {
                val index = Random.nextInt(0, size)
                if (!resultIndex.contains(index)) {
                    resultIndex.add(index)
                }
            }
            // Tops up with the lowest unused indices, e.g. draws 1, 1, 4 on five songs give [1,
            // 4], then 0 is added for [1, 4, 0]. With fewer than three songs the result is
            // shorter.
            if (resultIndex.size < count) {
                var needCount = count - resultIndex.size
                for (index in 0 until size) {
                    if (!resultIndex.contains(index)) {
                        resultIndex.add(index)
                        needCount--
                        if (needCount == 0) {
                            break
                        }
                    }
                }
            }
            val resultSongs = resultIndex.map {
                allList[it]
            }
            // Each picked song is recorded as shown and becomes a RANK cell.
            resultSongs.map {
                synchronized(hasShowedSongId) { hasShowedSongId.add(it.id) }
                val data = SongCellData(
                    it,
                    it.name(),
                    CoverUtils.getPictureUrl(it.albumMid, it.albumName),
                    it.singerName
                )
                // Each cell gets its own copy of all picked songs as songList, so playing from a
                // cell queues the whole set.
                val mutableListOf = mutableListOf<SongInfo>()
                mutableListOf.addAll(resultSongs)
                data.songList = mutableListOf
                data.playFrom = PlaySongFrom.RANK
                data
            }
        } else null
    }

    fun toPlayer(song: SongInfo, songList: MutableList<SongInfo>?, from: PlaySongFrom) {
        when (from) {
            PlaySongFrom.HEADER, PlaySongFrom.OPERATION -> {
                reportExposure(1000072)
            }
            PlaySongFrom.RANK -> {
                reportExposure(1000074)
            }
            else -> {}
        }

        if (noCopyRight(song)) {
            toast(R.string.song_unplayable_toast_copyright)
            return
        }

        // Without a list, the song alone is played.
        val noneNullSongList = songList ?: mutableListOf(song)

        // A song missing from the list is put at the front and played from index 0, e.g. [a, b]
        // with c becomes [c, a, b]; when a list was passed, this insertion changes that list
        // itself.
        var songIndex = noneNullSongList.indexOf(song)
        if (songIndex == -1) {
            noneNullSongList.add(0, song)
            songIndex = 0
        }

        // The player call runs in its own IO coroutine whose handler ignores failures, so
        // toPlayerLiveData is only posted if setPlayList returns normally.
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
            ToPlayerIoTask(this@RecognizeResultFragmentViewModel, noneNullSongList, Ref.IntRef().also { it.element = songIndex })(this)
        }
    }

    // Coroutine body that toPlayer runs through launchOnIO: loads the songs into the player, then signals the page.
    internal class ToPlayerIoTask(
        private val model: RecognizeResultFragmentViewModel,
        private val list: MutableList<SongInfo>,
        private val ref: Ref.IntRef
    ) {
        /**
         * Sets the playlist starting at the index held in ref, then uses postValue because this
         * runs on an IO thread rather than the main thread.
         */
        suspend operator fun invoke(scope: CoroutineScope) {
            PlaybackController.setPlayList(list, ref.element, true)
            model.toPlayerLiveData.postValue(true)
        }
    }
}
