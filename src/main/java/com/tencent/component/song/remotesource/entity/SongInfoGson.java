/*
 * Gson fills one song of a server answer through its serialized names, some of which differ from
 * the field names: "status" goes to payStatus, "switch" to songSwitch, "singer" to singerList and
 * "modifyStamp" to lastModifiedTag. Nested objects stay null when the answer leaves them out.
 */
package com.tencent.component.song.remotesource.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.component.song.data.entity.ActionEntity;
import com.tencent.component.song.data.entity.AlbumEntity;
import com.tencent.component.song.data.entity.MvEntity;
import com.tencent.component.song.data.entity.RightsEntity;
import com.tencent.component.song.data.entity.SingerEntity;
import com.tencent.component.song.data.entity.VolumeEntity;

import java.util.List;

/**
 * One song as the server answers it. SongMapper turns it into a Song.
 */
public final class SongInfoGson {
    @SerializedName("id")
    public long id;
    @SerializedName("type")
    public int type;
    @SerializedName("mid")
    public String mid;
    @SerializedName("title")
    public String title;
    /** Length in seconds. */
    @SerializedName("interval")
    public long interval;
    @SerializedName("genre")
    public int genre;
    @SerializedName("status")
    public int payStatus;
    /**
     * This is the raw switch value; SongFlags.fromSwitch keeps only its low nine bits as quality
     * flags.
     */
    @SerializedName("switch")
    public int songSwitch;
    @SerializedName("singer")
    public List<SingerEntity> singerList;
    @SerializedName("album")
    public AlbumEntity album;
    @SerializedName("volume")
    public VolumeEntity volume;
    /**
     * SongQuality.resolve picks the best quality from this file's sizes.
     */
    @SerializedName("file")
    public SongFileGson file;
    @SerializedName("mv")
    public MvEntity mv;
    @SerializedName("action")
    public ActionEntity action;
    @SerializedName("pay")
    public RightsEntity pay;
    @SerializedName("mvWatchId")
    public long mvWatchId;
    @SerializedName("modifyStamp")
    public String lastModifiedTag;
}
