package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv;

import java.util.List;

/** The scan server's answer to a frame-feature request: the MVs found, best first. */
public final class MVRecognizeResponse {
    public List<Result> result;
}
