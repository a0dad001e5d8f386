package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv;

/** One MV that the scan server found for the frames. */
public final class Result {
    public String mvNumber;
    public String coverFullUrl;
    public String title;
    public String singer;
    public String playUrl;
    public int score;
    public double similarity;
}
