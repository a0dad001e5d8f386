/*
 * Fetches the CDN config by sending the play-key request with empty songmid and filename lists,
 * then parsing this module's data into CdnJsonData. The request starts on the given scheduler when
 * the Single is subscribed. Its callback ends the Single either with the parsed data or with a
 * RequestException that carries the response and the best error code found. shouldRetry lets the
 * caller repeat the fetch for HTTP statuses outside 2xx.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.google.gson.Gson;
import com.tencent.blackkey.backend.frameworks.cdn.CdnJsonData;
import com.tencent.blackkey.backend.frameworks.cdn.CdnServiceConfig;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestException;
import com.tencent.qqmusicrecognition.modular.url.TangoSongUrlProtocol;

import java.util.Collections;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * The CDN hosts and speed-test files come with the play-key answer: asked with no song, it carries
 * only them and the key.
 */
@Implementation
public final class AppCdnServiceConfig implements CdnServiceConfig {
    @Override
    public final Single<CdnJsonData> fetchConfig(Scheduler scheduler) {
        // Module and method are read once and used both to build the request and to pick this
        // module's item out of the response.
        final String module = TangoSongUrlProtocol.CgiGetVkey.Companion.getMODULE();
        final String method = TangoSongUrlProtocol.CgiGetVkey.Companion.getMETHOD();
        // Nothing is sent until subscription, and each subscriber sends its own request.
        return Single.create(new SingleOnSubscribe<CdnJsonData>() {
            @Override
            public final void subscribe(final SingleEmitter<CdnJsonData> emitter) {
                JsonRequest param = new JsonRequest()
                        .putStringList("songmid", Collections.<String>emptyList())
                        .putStringList("filename", Collections.<String>emptyList());
                MusicRequest.send(MusicRequest.create(module, method, param).build(), new OnResultListener.Stub() {
                    @Override
                    public void onResult(CommonResponse response) {
                        // A null response, or one without module results, leaves item null and
                        // goes to the error path.
                        ModuleResp.ModuleItem item = response == null || response.moduleResp == null
                                ? null : response.moduleResp.getModule(module, method);
                        // Only module code 0 with non-null data counts as success; code 0 without
                        // data still fails.
                        if (item != null && item.code == 0 && item.data != null) {
                            emitter.onSuccess(new Gson().fromJson(item.data, CdnJsonData.class));
                            return;
                        }
                        RequestException exception = new RequestException();
                        exception.response = response;
                        // The module's code is used when the module answered, even 0 with no data.
                        // Otherwise the response's errorCode is used when non-zero, else null: no
                        // module item and errorCode 0 give a null code.
                        exception.code = item != null ? Integer.valueOf(item.code)
                                : response != null && response.errorCode != 0 ? Integer.valueOf(response.errorCode) : null;
                        emitter.onError(exception);
                    }
                });
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Asked again when the server was not reached or did not answer with success.
     */
    @Override
    public final boolean shouldRetry(CommonResponse response) {
        // Statuses 200 to 299 count as success: 204 gives false, while 0 or 503 gives true.
        return response.statusCode < 200 || response.statusCode >= 300;
    }
}
