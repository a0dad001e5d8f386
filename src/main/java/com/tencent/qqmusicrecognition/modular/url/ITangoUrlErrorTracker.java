/*
 * Tracks song-URL fetches through a set sequence of calls: onRequest turns the files of one
 * request, with its download source and uin, into a Pack, and the caller hands that Pack back to
 * onResponse or onError once the answer or the failure arrives. onFetchContinue and getErrorCode
 * then work per file name or per fetch, with getErrorCode taking a fallback value.
 */
package com.tencent.qqmusicrecognition.modular.url;

import java.util.Collection;
import java.util.List;

/**
 * Follows each song-URL request and keeps, per file, the code its fetch failed with.
 */
public interface ITangoUrlErrorTracker {
    Pack onRequest(Collection<TangoBaseSongUrlManager.FetchInfo> fetchInfoList, int downloadFrom, String uin);

    void onResponse(Pack pack, RespGson respGson);

    void onError(Pack pack, Throwable e);

    void onFetchContinue(String filename, boolean gotData);

    int getErrorCode(TangoBaseSongUrlManager.FetchInfo fetchInfo, int defaultValue);

    /** The files of one request. */
    final class Pack {
        public final List<String> fileNames;
        public final int downloadFrom;
        public final String uin;

        /**
         * Keeps the given list itself, not a copy.
         */
        public Pack(List<String> fileNames, int downloadFrom, String uin) {
            this.fileNames = fileNames;
            this.downloadFrom = downloadFrom;
            this.uin = uin;
        }

        @Override
        public String toString() {
            return "Pack(fileNames=" + fileNames + ", downloadFrom=" + downloadFrom + ", uin=" + uin + ")";
        }
    }
}
