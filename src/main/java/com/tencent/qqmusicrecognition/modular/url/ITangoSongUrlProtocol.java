package com.tencent.qqmusicrecognition.modular.url;

import io.reactivex.Single;

/**
 * Asks the server for the URLs of song files: to play them or to download them.
 */
public interface ITangoSongUrlProtocol {
    Single<RespGson> requestPlay(ReqGson reqGson);

    Single<RespGson> requestDownload(ReqGson reqGson);
}
