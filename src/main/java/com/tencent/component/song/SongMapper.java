/*
 * Builds and fills Song records from server SongInfoGson entities. fromEntity creates a record
 * under the key computed for the entity's id and type. fill copies each entity section onto a
 * record through apply overloads, one per section type. A null section leaves the record's
 * existing fields for that section untouched. After filling, an optional listener is told the
 * record's key, and the record is stamped with the current time.
 */
package com.tencent.component.song;

import android.text.TextUtils;

import com.tencent.component.song.data.entity.ActionEntity;
import com.tencent.component.song.data.entity.AlbumEntity;
import com.tencent.component.song.data.entity.MvEntity;
import com.tencent.component.song.data.entity.RightsEntity;
import com.tencent.component.song.data.entity.SingerEntity;
import com.tencent.component.song.data.entity.VolumeEntity;
import com.tencent.component.song.definition.Singer;
import com.tencent.component.song.definition.SongType;
import com.tencent.component.song.remotesource.entity.SongFileGson;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import java.util.ArrayList;
import java.util.List;

public final class SongMapper {

    /**
     * Callback that receives a record's key each time fill finishes copying sections; fill calls
     * it before setting lastModified.
     */
    public interface SongCacheListener {
        void onSongCached(long key);
    }

    private static SongCacheListener listener;

    /**
     * Returns null for a null entity. Otherwise the key matches SongInfo.computeKey for the same
     * id and type, so the record can be cached under it.
     */
    static Song fromEntity(SongInfoGson songEntity) {
        if (songEntity == null) {
            return null;
        }
        long songId = songEntity.id;
        SongType type = SongType.of(songEntity.type);
        return fill(new Song(SongInfo.computeKey(songId, type), songId, type), songEntity);
    }

    /**
     * Sections are applied in a fixed order, and each apply ignores a null section. The entity
     * itself must not be null, because its fields are read here before any null check.
     */
    public static Song fill(Song song, SongInfoGson songEntity) {
        applyBasic(song, songEntity);
        apply(song, songEntity.singerList);
        apply(song, songEntity.album);
        apply(song, songEntity.volume);
        apply(song, songEntity.file);
        apply(song, songEntity.mv);
        apply(song, songEntity.action);
        apply(song, songEntity.pay);
        applyExtra(song, songEntity);
        // The field is read into a local once, so a concurrent change cannot make the null check
        // and the call see different listeners.
        SongCacheListener songCacheListener = listener;
        if (songCacheListener != null) {
            songCacheListener.onSongCached(song.key);
        }
        // Set after the listener runs, so the listener still sees the previous lastModified value.
        song.lastModified = System.currentTimeMillis();
        return song;
    }

    private static void applyBasic(Song song, SongInfoGson songEntity) {
        if (songEntity == null) {
            return;
        }
        song.mid = songEntity.mid;
        song.name = songEntity.title;
        // Scales interval by 1000; for example, 215 becomes 215000.
        song.duration = songEntity.interval * 1000;
        song.payStatus = songEntity.payStatus;
        song.genre = songEntity.genre;
        song.songSwitch = songEntity.songSwitch;
    }

    /**
     * A null or empty list keeps the record's current singers. Otherwise each entity is copied, in
     * order, into a new Singer, and the whole list replaces the old one.
     */
    private static void apply(Song song, List<SingerEntity> list) {
        if (list != null) {
            if (list.size() != 0) {
                List<Singer> singers = new ArrayList();
                new StringBuilder();
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    SingerEntity singerEntity = list.get(i);
                    Singer singer = new Singer();
                    singer.id = singerEntity.id;
                    singer.mid = singerEntity.mid;
                    singer.title = singerEntity.title;
                    singer.name = singerEntity.name;
                    singer.type = singerEntity.type;
                    singers.add(singer);
                    if (!TextUtils.isEmpty(singerEntity.name)) {
                        if (i > 0 && name.length() > 0) {
                            name.append("/");
                        }
                        name.append(singerEntity.name);
                    }
                }
                song.setSingers(singers);
            }
        }
    }

    private static void apply(Song song, AlbumEntity album) {
        // Albums with id 8623 are skipped, leaving the record's album fields as they were;
        // SongInfo.getAlbumId reports that id as 0.
        if (album != null && album.id != 8623) {
            song.albumId = album.id;
            song.albumMid = album.mid;
            song.albumName = album.name;
            song.albumTitle = album.title;
        }
    }

    private static void apply(Song song, SongFileGson fileEntity) {
        if (fileEntity != null) {
            // setFile stores the whole file section. Media and try-play fields are also copied
            // into plain fields, which the SongInfo accessors read.
            song.setFile(fileEntity);
            song.mediaMid = fileEntity.mediaMid;
            song.actionIcons = fileEntity.actionIcons;
            song.mvWatchType = fileEntity.mvWatchType;
            song.tryPlayStartTime = fileEntity.tryPlayStart;
            song.tryPlayEndTime = fileEntity.tryPlayEnd;
        }
    }

    private static void apply(Song song, ActionEntity action) {
        if (action != null) {
            // alert feeds the quality and switch comparisons that SongInfo.update uses to tag
            // changes.
            song.alert = action.alert;
            song.payTrackPrice = action.payTrackPrice;
            song.payAlbumPrice = action.payAlbumPrice;
            song.msgId = action.msgId;
            song.msgFav = action.msgFav;
            song.msgPay = action.msgPay;
            song.tjReport = action.tjReport;
            song.payPlay = action.payPlay;
        }
    }

    private static void apply(Song song, RightsEntity rights) {
        if (rights != null) {
            // Copies the try range and the download and share rights. msgDownload and payDownload
            // are the values SongInfo tests against 1.
            song.tryEnd = rights.tryEnd;
            song.payDownload = rights.payDownload;
            song.payTrackMonth = rights.payTrackMonth;
            song.msgDownload = rights.msgDownload;
            song.msgShare = rights.msgShare;
            song.tryBegin = rights.tryBegin;
        }
    }

    private static void apply(Song song, VolumeEntity volume) {
        if (volume != null) {
            song.volumeGain = volume.gain;
            song.volumeLra = volume.lra;
            song.volumePeak = volume.peak;
        }
    }

    private static void applyExtra(Song song, SongInfoGson songEntity) {
        if (songEntity != null) {
            // Copies the top-level entity fields that applyBasic does not set.
            song.mvWatchId = songEntity.mvWatchId;
            song.lastModifiedTag = songEntity.lastModifiedTag;
        }
    }

    private static void apply(Song song, MvEntity mv) {
        if (mv != null) {
            // The MV section's vid is stored as docId.
            song.docId = mv.vid;
            song.mvid = mv.mvid;
            song.songFlag = mv.songFlag;
        }
    }
}
