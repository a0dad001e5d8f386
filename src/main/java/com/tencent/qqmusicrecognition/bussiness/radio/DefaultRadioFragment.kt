/*
 * Shows one radio over the home tabs. onViewCreated picks the view model class by radio id, wires
 * the buttons and the model's observers, registers with PlaybackController, then starts the model.
 * Playback changes and new song lists both lead to showSong, which fills the texts and cover and,
 * for a newly seen song id, records it in RadioKeeper and asks for comments and lyric. Comments
 * reach the static BarrageHelper state through showComments, and onDestroyView stops that state
 * again.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.portal.Portal
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.danmu.DanMuView
import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.BarrageHelper
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuEntity
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuType
import com.tencent.qqmusicrecognition.bussiness.radio.kadian.KaDianRadioViewModel
import com.tencent.qqmusicrecognition.bussiness.radio.module.BarrageModule
import com.tencent.qqmusicrecognition.bussiness.radio.sspai.SSPaiRadioViewModel
import com.tencent.qqmusicrecognition.extensions.load
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.util.DisplayUtil
import com.tencent.qqmusicrecognition.util.MusicChangedListener
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.view.home.HomeActivity

/**
 * The radio page over the home tabs: the radio's song that plays (cover, name, singer), its comments
 * flying over the cover as bullet comments, and the next song; a radio with no songs shows the
 * error. Its radio id comes in the arguments (-1: the default radio).
 */
class DefaultRadioFragment : Fragment() {
    /**
     * Found in onViewCreated and set back to null in onDestroyView, so it is non-null only while
     * the fragment has a view.
     */
    @JvmField
    var barrageView: DanMuView? = null

    private var model: DefaultRadioViewModel? = null
    private var barrageHelper: BarrageHelper? = null
    /**
     * Id of the song whose comments and lyric were last requested; showSong runs for both playback
     * changes and songs updates, and this check keeps one song from being loaded twice.
     */
    private var shownSongId: Long? = null
    /**
     * Read from the arguments on each access; no arguments or no key give -1, the default radio in
     * MODELS.
     */
    private val radioId: Int get() = arguments?.getInt(KEY_RADIO_ID, -1) ?: -1

    private val songListener = object : MusicChangedListener {
        override fun onMusicChanged() {
            // post runs showSong through the view's main-thread queue, and nothing is posted once
            // the view is gone.
            view?.post { showSong() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_radio, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barrageView = view.findViewById(R.id.radio_barrage)
        view.findViewById<View>(R.id.radio_close)?.setOnClickListener { close() }
        // Scoped to this fragment, so the same model is reused while the fragment lives; an id not
        // in MODELS falls back to ListRadioViewModel, whose radioId must be set before start()
        // because its manager asks for songs by that id.
        val model = ViewModelProvider(this).get(MODELS[radioId] ?: ListRadioViewModel::class.java)
        (model as? ListRadioViewModel)?.radioId = radioId
        this.model = model
        view.findViewById<View>(R.id.radio_next)?.setOnClickListener { model.next() }
        view.findViewById<View>(R.id.radio_more)?.setOnClickListener { showMore() }
        model.error.observe(viewLifecycleOwner, Observer { if (it) showError() })
        model.songs.observe(viewLifecycleOwner, Observer { showSong() })
        model.comments.observe(viewLifecycleOwner, Observer { showComments(it) })
        // A null map, or one without the normal type, leaves an empty text; otherwise each
        // sentence becomes one line.
        model.lyric.observe(viewLifecycleOwner, Observer { lyrics ->
            view.findViewById<TextView>(R.id.radio_lyric)?.text =
                lyrics?.get(LyricType.normal)?.sentences?.joinToString("\n") { it.mText.orEmpty() }.orEmpty()
        })
        // The listener is added before start(), so a song that start() plays is seen, and all
        // observers are in place before the model emits.
        PlaybackController.addObserver(songListener)
        BarrageHelper.sleepTime = BARRAGE_INTERVAL_MS
        barrageHelper = BarrageHelper(this)
        model.start()
    }

    /** The bullet comment of a comment: the text (the app's own ones under its name), white on the cover. */
    fun createBarrageView(entity: DanmuEntity): Danmu = Danmu().apply {
        text = if (entity.type == DanmuType.OFFICIAL) "${entity.nick}: ${entity.content}" else entity.content
        textSize = DisplayUtil.dp2px(15)
        textColor = Color.WHITE
        paddingStart = DisplayUtil.dp2px(8)
        paddingEnd = DisplayUtil.dp2px(8)
    }

    private fun showSong() {
        val view = view ?: return
        val song = PlaybackController.getCurrentSong() ?: return
        // Only songs in RadioKeeper's radio list are shown; a playing song from elsewhere leaves
        // the shown texts as they are.
        val radioSong = RadioKeeper.getRadioSongs().firstOrNull { it.songId == song.id } ?: return
        view.findViewById<TextView>(R.id.radio_song_name)?.text = radioSong.song.songName
        view.findViewById<TextView>(R.id.radio_singer_name)?.text = radioSong.song.singerName
        view.findViewById<ImageView>(R.id.radio_cover)?.load(radioSong.song.songPic)
        if (shownSongId != song.id) {
            shownSongId = song.id
            RadioKeeper.saveCurrentSong(song.id)
            model?.loadComments(song)
            model?.loadLyric(radioSong)
        }
    }

    private fun showComments(comments: List<DanmuEntity>) {
        // Old bullets stop before RadioKeeper is reset to the new comments; the list is filled and
        // message 1 is sent to the helper's handler only while the barrage switch is on.
        BarrageHelper.stop()
        RadioKeeper.resetBarrages(comments)
        if (BarrageModule().isBarrageOn) {
            BarrageHelper.barrageList.addAll(comments)
            barrageHelper?.handler?.sendEmptyMessage(1)
        }
    }

    /** The more sheet of the song that plays: the barrage switch and the complaint. */
    private fun showMore() {
        val song = PlaybackController.getCurrentSong() ?: return
        ActivityLauncher.openPortal(
            Portal.from(requireActivity()).url(URL_MORE)
                .putSerializable(RadioMoreSheet.KEY_SONG_INFO, song)
                .putInt(RadioMoreSheet.KEY_RADIO_ID, radioId)
                .putBoolean(RadioMoreSheet.KEY_SHOW_BARRAGE, true)
        )
    }

    private fun showError() {
        view?.findViewById<View>(R.id.radio_error)?.visibility = View.VISIBLE
    }

    private fun close() {
        PlaybackController.pause()
        // commitAllowingStateLoss lets the close go through even after the activity has saved its
        // state.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        (activity as? HomeActivity)?.getHomeBridge()?.hideRadio(radioId)
    }

    override fun onDestroyView() {
        // The playback listener is removed first so no showSong is posted to a view being torn
        // down; then the helper's pending messages and the shared barrage state are cleared.
        PlaybackController.removeObserver(songListener)
        barrageHelper?.handler?.removeCallbacksAndMessages(null)
        BarrageHelper.stop()
        barrageView = null
        super.onDestroyView()
    }

    companion object {
        const val KEY_RADIO_ID = "radio_id"
        private const val BARRAGE_INTERVAL_MS = 1500L
        private const val URL_MORE = "portal://qqmusicrecognition/action/radio/more"

        /**
         * The radios the page plays with managers of their own, by id (-1: the default one); any
         * other radio (one of the server's radio list) plays through [ListRadioViewModel].
         */
        private val MODELS = mapOf(
            -1 to SSPaiRadioViewModel::class.java,
            1 to SSPaiRadioViewModel::class.java,
            3 to KaDianRadioViewModel::class.java
        )

        @JvmStatic
        fun newInstance(radioId: Int) = DefaultRadioFragment().apply {
            // The id lives in the arguments, so a recreated fragment reads the same radio back
            // through radioId.
            arguments = Bundle().apply { putInt(KEY_RADIO_ID, radioId) }
        }
    }
}
