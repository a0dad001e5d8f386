/*
 * Holds process-wide state for one radio session in static fields: the song list, the current song
 * id, the page number, the barrage entries and the position of the last barrage shown. radioId is
 * -1 when no radio is active. saveList sets the radio id and appends songs. reset clears the songs
 * and barrages and sets radioId back to -1, so a new radio starts with an empty list. The barrage
 * handler writes barragePos through updateBarragePos.
 */
package com.tencent.qqmusicrecognition.bussiness.radio;

import com.tencent.blackkey.common.utils.ListUtils;
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuEntity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RadioKeeper {

    public static final RadioKeeper INSTANCE = new RadioKeeper();

    private static final List<RadioSongAdapter.RadioSongUi> radioSongs = new ArrayList<>();
    private static List<DanmuEntity> barrages = new ArrayList<>();
    private static Long songId;
    private static int page = 1;
    private static int barragePos;
    /**
     * Stays -1 until saveList runs and returns to -1 in reset; isRunning tests exactly this.
     */
    private static int radioId = -1;

    private RadioKeeper() {
    }

    public static int getPage() {
        return page;
    }

    public static int getRadioId() {
        return radioId;
    }

    public static boolean isSameRadioType(int radioId) {
        return RadioKeeper.radioId == radioId;
    }

    public static boolean isRunning() {
        return radioId != -1;
    }

    /**
     * Returns the first kept song whose songId equals the item's. Intrinsics.areEqual also treats
     * two null ids as equal.
     */
    static RadioSongAdapter.RadioSongUi findTarget(RadioSongAdapter.RadioSongUi item) {
        RadioSongAdapter.RadioSongUi target = null;
        for (RadioSongAdapter.RadioSongUi songItem : radioSongs) {
            if (Intrinsics.areEqual(songItem.songId, item.songId)) {
                target = songItem;
                break;
            }
        }
        return target;
    }

    /**
     * The index counts only songs with a non-null id, and an unknown or null current song gives 0.
     * For ids [null, 5, 7] and songId 7, the filtered list is [5, 7], so the result is 1.
     */
    public static int getCurrentRadioIndex() {
        List<Long> list = new ArrayList<>();
        for (RadioSongAdapter.RadioSongUi radioSongItem : radioSongs) {
            if (radioSongItem.songId != null) {
                list.add(radioSongItem.songId);
            }
        }
        int index = CollectionsKt.indexOf(list, songId);
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    public static void saveList(int radioId, List<RadioSongAdapter.RadioSongUi> songs) {
        Intrinsics.checkParameterIsNotNull(songs, "songs");
        RadioKeeper.radioId = radioId;
        // Appends to any songs already kept rather than replacing them, so reset must run before a
        // different radio's list is saved.
        RadioKeeper.radioSongs.addAll(songs);
    }

    public static void reset() {
        radioId = -1;
        radioSongs.clear();
        barrages.clear();
        songId = null;
        page = 1;
    }

    /**
     * This is an instance method, so it is called through INSTANCE. If no kept song matches,
     * nothing changes.
     */
    public final void updateLikeState(RadioSongAdapter.RadioSongUi ui, boolean isLike) {
        Intrinsics.checkParameterIsNotNull(ui, "ui");
        RadioSongAdapter.RadioSongUi target = findTarget(ui);
        if (target != null) {
            target.isLike = isLike;
        }
    }

    public static void saveCurrentSong(Long songId) {
        RadioKeeper.songId = songId;
    }

    public static List<RadioSongAdapter.RadioSongUi> getRadioSongs() {
        return radioSongs;
    }

    public static void resetBarrages(List<DanmuEntity> source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        ListUtils.replaceAll(barrages, source);
    }

    public static void updateBarragePos(int barragePos) {
        RadioKeeper.barragePos = barragePos;
    }

    public static void updatePage(int i) {
        page = i;
    }

}
