/*
 * Sends recognition requests for music-video frame features and for singer photos, and passes the
 * results to the caller's listeners. Feature bytes are flattened, gzipped and Base64-encoded.
 * sendRecognizeRequest then packs them into a JSON request with a sampling interval and a model
 * version read from shared preferences. Singer photos are re-encoded as JPEG, size-checked and
 * sent as Base64. Replies come back through RequestHelper.send callbacks, which map failures to
 * onFailed and otherwise call onSucceed. MV outcomes are also passed to
 * CaptureController.reportScanResult.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.Result;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.singer.SingerRecognizeResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.capture.CaptureController;
import com.tencent.qqmusicrecognition.bussiness.scanmv.tools.GZip;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecognizeRequest {
    public static final RecognizeRequest INSTANCE = new RecognizeRequest();

    private RecognizeRequest() {
    }

    /**
     * requestIndex is passed through unchanged to the listener, so the caller can match each reply
     * to the batch that produced it.
     */
    public final void sendScanMVRequest(CopyOnWriteArrayList<byte[]> featureArrays, int requestIndex, int sampleStep, ScanMVRequestListener listener) {
        Logger.Companion.d("RecognizeRequest", "sendScanMVRequest requestIndex:" + requestIndex);
        // The listener is told -6 here, and no request is built or sent.
        if (featureArrays.size() == 0) {
            listener.onFailed(requestIndex, -6);
            return;
        }
        Logger.Companion.d("RecognizeRequest", "feature array to string start");
        List featureList = new ArrayList();
        // The arrays are joined in list order into one boxed byte list. For example, arrays of 3
        // and 5 bytes give 8 entries, while num_feature is still sent as 2, the array count.
        // Iterating a CopyOnWriteArrayList walks a snapshot, so arrays added during the loop are
        // left out.
        for (byte[] byteArray : featureArrays) {
            for (byte b : byteArray) {
                featureList.add(Byte.valueOf(b));
            }
        }
        // Base64.DEFAULT wraps lines, so the string holds newlines.
        String featureStringZipStr = Base64.encodeToString(GZip.gzip(CollectionsKt.toByteArray(featureList)), Base64.DEFAULT);
        Logger.Companion.d("RecognizeRequest", "feature array to string end: array.size = " + featureList.size() + ", zipStrSize = " + featureStringZipStr.length());
        sendRecognizeRequest(featureStringZipStr, featureArrays.size(), requestIndex, sampleStep, 1, 0, listener);
    }

    /**
     * frameFeatures is already flat, so the caller supplies the frame count. requestIndex is fixed
     * at -1 and sampleStep at 1, which sends an interval of 250.
     */
    public final void sendLocalVideoRequest(List<Byte> frameFeatures, int frameCount, ScanMVRequestListener listener) {
        Logger.Companion.d("RecognizeRequest", "sendLocalVideoRequest");
        String featureStringZipStr = Base64.encodeToString(GZip.gzip(CollectionsKt.toByteArray(frameFeatures)), Base64.DEFAULT);
        sendRecognizeRequest(featureStringZipStr, frameCount, -1, 1, 1, 0, listener);
    }

    private static void sendRecognizeRequest(String featureString, int featureNum, int requestIndex, int sampleStep, int flag, int matchType, ScanMVRequestListener listener) {
        Logger.Companion.d("RecognizeRequest", "sendRecognizeRequest featureNum: " + featureNum + ", flag: " + flag + ", matchType=" + matchType);
        JsonRequest request = new JsonRequest();
        request.putInt("flag", flag);
        // The interval scales with sampleStep, so a step of 4 sends 1000.
        request.putInt("interval", sampleStep * 250);
        request.putInt("match_type", matchType);
        request.putInt("num_feature", featureNum);
        request.putString("info", featureString);
        request.putInt("need_res", 3);
        // If no model version has been stored under KEY_SCAN_MODEL_LOCAL_VERSION, the default 0 is
        // sent as "0".
        request.putString("mod_ver", String.valueOf(MusicContext.Companion.get().getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getInt("KEY_SCAN_MODEL_LOCAL_VERSION", 0)));
        RequestHelper.send(request, "music.scan.soundFoundscanServer", "ScanSearch", MVRecognizeResponse.class, new Function1<MVRecognizeResponse, Unit>() {
            @Override
            public Unit invoke(MVRecognizeResponse response) {
                Collection<Result> result = response.result;
                // a response without results counts as a failed recognition
                if (result == null || result.isEmpty()) {
                    if (listener != null) {
                        listener.onFailed(requestIndex, 1120005);
                    }
                } else {
                    CaptureController.reportScanResult(true, 0);
                    if (listener != null) {
                        listener.onSucceed(requestIndex, response);
                    }
                }
                return Unit.INSTANCE;
            }
        }, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer errorCode) {
                int code = errorCode.intValue();
                // A transport or server failure is reported with its code before the listener
                // hears it, and the same code is passed on unchanged.
                CaptureController.reportScanResult(false, code);
                if (listener != null) {
                    listener.onFailed(requestIndex, code);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 80, checks the size and sends it. Each
     * failure stops early with its own error code.
     */
    public final void sendLocalSingerRecognizeRequest(String filePath, ScanSingerRequestListener listener) {
        byte[] bytes;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // BitmapFactory.decodeFile returns null when the file can't be decoded, so the
            // exception from compress is caught below along with any other.
            BitmapFactory.decodeFile(filePath).compress(Bitmap.CompressFormat.JPEG, 80, stream);
            bytes = stream.toByteArray();
        } catch (Exception e) {
            Logger.Companion.e("RecognizeRequest", "Bitmap.decodeFile failed", e);
            if (listener != null) {
                listener.onFailed(1110001);
            }
            return;
        }
        // images above 4 MB are rejected
        if (bytes.length > 4194304) {
            if (listener != null) {
                listener.onFailed(1110002);
                return;
            }
            return;
        }
        sendSingerRecognizeRequest(bytes, listener);
    }

    public static void sendSingerRecognizeRequest(byte[] image, ScanSingerRequestListener listener) {
        byte[] encode = Base64.encode(image, Base64.DEFAULT);
        // Base64 output is ASCII, so reading it as UTF-8 gives the same characters.
        String imageBase64 = new String(encode, Charsets.UTF_8);
        JsonRequest request = new JsonRequest();
        request.putString("image", imageBase64);
        // These are the same module and method that SingerRecognizeReport watches, so once that
        // report is initialized these calls are beaconed.
        RequestHelper.send(request, "platform.faceSearch.SingerDetect", "searchSinger", SingerRecognizeResponse.class, new Function1<SingerRecognizeResponse, Unit>() {
            @Override
            public Unit invoke(SingerRecognizeResponse response) {
                // Unlike the MV path, there is no empty-result check here, and any parsed response
                // goes to onSucceed.
                if (listener != null) {
                    listener.onSucceed(response);
                }
                return Unit.INSTANCE;
            }
        }, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer errorCode) {
                int code = errorCode.intValue();
                if (listener != null) {
                    listener.onFailed(code);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * For local video requests, requestIndex arrives as -1 in both callbacks.
     */
    public interface ScanMVRequestListener {
        void onFailed(int requestIndex, int errorCode);

        void onSucceed(int requestIndex, MVRecognizeResponse response);
    }

    public interface ScanSingerRequestListener {
        void onFailed(int errorCode);

        void onSucceed(SingerRecognizeResponse response);
    }
}
