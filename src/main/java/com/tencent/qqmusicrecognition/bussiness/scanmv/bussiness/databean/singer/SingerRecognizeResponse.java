package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.singer;

import java.util.ArrayList;
import java.util.List;

/** The singer the server found in a picture (an empty name when none) and the singer's songs. */
public final class SingerRecognizeResponse {
    public String singerId = "";
    public String singerMid = "";
    public String singerName = "";
    public List<String> songList = new ArrayList<>();
}
