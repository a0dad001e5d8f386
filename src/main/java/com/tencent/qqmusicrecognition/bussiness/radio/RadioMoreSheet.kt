/*
 * Builds the "more" action sheet for a song playing on a radio, opened through the portal route
 * with a Bundle holding the song, radio id and whether to offer the barrage switch. The init block
 * reads those values and then adds cells in order. It adds a barrage toggle first if the switch is
 * requested, then always adds a complaint cell. Each cell acts only when its callback gets 99.
 * Cells are drawn through itemBinding.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCells
import com.tencent.blackkey.frontend.frameworks.actionsheet.FunctionCell
import com.tencent.blackkey.frontend.frameworks.cell.ICell
import com.tencent.component.song.SongInfo
import com.tencent.portal.Portal
import com.tencent.portal.Response
import com.tencent.portal.annotation.Route
import com.tencent.qqmusicrecognition.BR
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.preference.MainSpDelegate
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

@Route(url = "portal://qqmusicrecognition/action/radio/more")
class RadioMoreSheet(
        val activity: Activity,
        data: Bundle
) : ActionSheetCells(R.layout.radio_more_actionsheet),
    IResponsible {

    /**
     * Exposed for IResponsible; nothing in this class emits on it.
     */
    override val response: PublishSubject<Response> = PublishSubject.create<Response>()

    /**
     * The cast throws if the Bundle has no SongInfo under KEY_SONG_INFO, so the sheet cannot be
     * built without one.
     */
    private var songInfo: SongInfo = data.getSerializable(KEY_SONG_INFO) as SongInfo
    private var radioId: Int = -1

    /**
     * Every read and write of isBarrageOn goes through MainSpDelegate with key "barrage_on" and
     * true.
     */
    private var isBarrageOn: Boolean by MainSpDelegate("barrage_on", true)

    private var showBarrage: Boolean

    init {
        // Bundle.getInt returns 0 when the key is absent, so the -1 start value is always
        // replaced.
        radioId = data.getInt(KEY_RADIO_ID)
        // Bundle.getBoolean defaults to false, so the toggle appears only when a caller sets this
        // key to true.
        showBarrage = data.getBoolean(KEY_SHOW_BARRAGE)

        // The label offers the opposite of the current state: when barrage is on, the cell shows
        // the "off" text and icon.
        val barrageText = if (isBarrageOn) {
            AppResources.getString(R.string.barrage_off)
        } else {
            AppResources.getString(R.string.barrage_on)
        }
        val barrageIcon = if (isBarrageOn) {
            R.drawable.ic_barrage_off
        } else {
            R.drawable.ic_barrage_on
        }
        // Text and icon are fixed here at construction and do not change after the cell flips the
        // setting.
        if (showBarrage) {
            addItem(FunctionCell(barrageIcon, 0, barrageText, BiFunction<View, Int, Boolean> { v, item ->
                when (item) {
                    // Only a second argument of 99 flips the setting and returns true; any other
                    // value returns false and does nothing.
                    99 -> {
                        isBarrageOn = !isBarrageOn // barrage on/off switch.
                        true
                    }
                    else -> false
                }
            }))
        }

        // report
        addItem(FunctionCell(R.drawable.ic_radio_complaint, 0, "投诉", BiFunction<View, Int, Boolean> { v, item ->
            when (item) {
                99 -> {
                    // Passes the song's media mid, song id and radio id to the report page.
                    val builder = Portal.from(activity)
                        .url("portal://qqmusicrecognition/report")
                        .putString("song_mid", songInfo.mediaMid)
                        .putSerializable("song_id", songInfo.id)
                        .putInt("radio_id", radioId)
                    ActivityLauncher.openPortal(builder)
                    true
                }
                else -> false
            }
        }))
    }

    override fun getItemBinding(): ItemBinding<ICell> = itemBinding

    /**
     * Binds every ActionSheetCellItem to the item variable of radio_more_actionsheet_cell.
     */
    private val itemBinding: ItemBinding<ICell> = ItemBinding.of<ICell>(OnItemBindClass<ICell>()
        .map(ActionSheetCellItem::class.java, BR.item, R.layout.radio_more_actionsheet_cell))

    companion object {
        const val KEY_SONG_INFO = "key_song_info"
        const val KEY_RADIO_ID = "key_radio_id"
        const val KEY_SHOW_BARRAGE = "show_barrage"
    }
}
