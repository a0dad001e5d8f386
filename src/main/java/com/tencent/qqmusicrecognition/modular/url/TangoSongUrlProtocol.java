/*
 * Sends the two vkey CGI calls, one for download URLs and one for play URLs, as RxJava Singles
 * over the shared music request pipeline. Both public methods only pick a module and method name
 * from a nested constant holder and pass them with the request body to request(). That method
 * builds a CgiRequest, sends it when the Single is subscribed and maps the typed callback onto the
 * emitter. Errors pass through NetErrorHook before reaching the subscriber.
 */
package com.tencent.qqmusicrecognition.modular.url;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ResponseError;
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicrecognition.utils.NetErrorHook;

public final class TangoSongUrlProtocol implements ITangoSongUrlProtocol {
    /**
     * The constructor is private, so this field is the only instance and callers reach both
     * requests through it.
     */
    public static final TangoSongUrlProtocol INSTANCE = new TangoSongUrlProtocol();

    private TangoSongUrlProtocol() {
    }

    @Override
    public final Single<RespGson> requestDownload(ReqGson reqGson) {
        String module = CgiGetDownUrl.Companion.getMODULE();
        return request(module, CgiGetDownUrl.Companion.getMETHOD(), reqGson);
    }

    @Override
    public final Single<RespGson> requestPlay(ReqGson reqGson) {
        String module = CgiGetVkey.Companion.getMODULE();
        return request(module, CgiGetVkey.Companion.getMETHOD(), reqGson);
    }

    /**
     * Builds the CgiRequest once per call, so every subscription to the returned Single resends
     * that same request object, and nothing is sent until a subscriber arrives.
     */
    private static Single<RespGson> request(String module, String method, ReqGson reqGson) {
        CgiRequest request = MusicRequest.create(module, method, JsonRequest.fromObject(reqGson)).build();
        // high priority
        request.priority = 3;
        Single<RespGson> single = Single.create(new SingleOnSubscribe<RespGson>() {
            // Holds the dispatcher index of the latest send from this source. It is -1 until
            // something has been sent, and each new subscription overwrites it.
            int currentIndex = -1;

            @Override
            public final void subscribe(final SingleEmitter<RespGson> emitter) throws Exception {
                // cancel the pending network request once the subscriber goes away
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        // The index is set only after sendWith returns, so a cancel arriving
                        // before then finds -1 and cancels nothing.
                        if (currentIndex != -1) {
                            RequestDispatcher.cancel(currentIndex);
                        }
                    }
                });
                this.currentIndex = MusicRequest.sendWith(request, new TypedModuleCallback<RespGson>(RespGson.class) {
                    @Override
                    public final void onSuccess(RespGson respGson) {
                        // A Single delivers only its first terminal signal, so once the callback
                        // has fired, the emitter drops any later success or error.
                        emitter.onSuccess(respGson);
                    }

                    @Override
                    public final void onError(int errorCode) {
                        emitter.onError(new ResponseError(null, errorCode));
                    }
                });
            }
        }).doOnError(NetErrorHook.INSTANCE);
        return single;
    }

    /**
     * Module and method names for the download-URL CGI, exposed through a Companion holder with
     * static getters.
     */
    public interface CgiGetDownUrl {
        Companion Companion = CgiGetDownUrl.Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();
            private static final String MODULE = "vkey.GetDownUrlServer";
            private static final String METHOD = "CgiGetDownUrl";

            private Companion() {
            }

            public static String getMODULE() {
                return MODULE;
            }

            public static String getMETHOD() {
                return METHOD;
            }
        }
    }

    /**
     * Module and method names for the play-URL CGI, read by requestPlay through the same static
     * getter pattern.
     */
    public interface CgiGetVkey {
        Companion Companion = CgiGetVkey.Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();
            private static final String MODULE = "platform.vkey.GetVkey";
            private static final String METHOD = "CgiGetVkey";

            private Companion() {
            }

            public static String getMODULE() {
                return MODULE;
            }

            public static String getMETHOD() {
                return METHOD;
            }
        }
    }
}
