package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter;

/**
 * The musician at the head of the musician's page: the id, name and mid it was opened with.
 */
public final class SingerBean {
    public final long artistId;
    public final String singerName;
    public final String singerMid;

    public SingerBean(long artistId, String singerName, String singerMid) {
        this.artistId = artistId;
        this.singerName = singerName;
        this.singerMid = singerMid;
    }
}
