/*
 * Sends feedback, attachments, custom data and lookups to the configured host through the Retrofit
 * ApiService proxy. getInstance keeps one instance for each host, and the constructor builds the
 * OkHttp client and proxy once for that host. Each public method builds the common query
 * parameters through buildParams or buildParamsWithDevice, which put an encrypted timestamp in
 * "data". It then subscribes the call on the io scheduler and delivers results to the caller's
 * observer on the Android main thread. Cancellation goes through the Disposable that the observer
 * receives.
 */
package com.tencent.aisee.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.network.model.Category;
import com.tencent.aisee.network.model.Member;
import com.tencent.aisee.network.request.FeedbackRequestBody;
import com.tencent.aisee.network.request.ProgressRequestBody;
import com.tencent.aisee.network.response.HttpResult;
import com.tencent.mobilebase.log.MobileBaseLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService2 {

    /**
     * Read and replaced only under getInstance's lock; it is swapped out whenever the configured
     * host changes.
     */
    private static ApiService2 instance;

    private ApiService apiService;

    /**
     * Kept so that getInstance can tell whether the cached client still points at the current
     * host.
     */
    private final String baseUrl;

    private ApiService2(String baseUrl) {
        this.baseUrl = baseUrl;
        // Logging is added first, so as the outermost application interceptor it sees each request
        // before the later interceptors act on it, and each response after they return.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        RequestInterceptor requestInterceptor = new RequestInterceptor();
        ResponseFixInterceptor responseFixInterceptor = new ResponseFixInterceptor();
        // Three separate 15-second timeouts, so a request can wait up to 15 s per phase, not 15 s
        // in total.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(logging)
                .addInterceptor(requestInterceptor)
                .addInterceptor(responseFixInterceptor)
                .build();

        Gson gson = new Gson();
        // Converter factories are consulted in list order, so the Gson converter must be added
        // before any other converter that could claim the same types. Retrofit rejects a base URL
        // that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        // Dynamic proxy that turns the ApiService interface methods into HTTP calls
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized ApiService2 getInstance() {
        // The feedback server is a setting (AppConfig.getApiHost); a changed setting builds a new
        // client for it.
        String apiHost = AppConfig.getInstance().getApiHost();
        // The hosts are compared as plain strings, so any textual difference, even a trailing
        // slash, builds a new client.
        if (instance == null || !instance.baseUrl.equals(apiHost)) {
            instance = new ApiService2(apiHost);
        }

        return instance;
    }

    // Common query parameters; the timestamp (and feedback id) are sent encrypted as "data"
    private Map<String, String> buildParams(String fid) {
        // A null or empty fid leaves fid out of the data text. For fid "42" the plain text is
        // "t=<current millis>&fid=42" before encryption. Each call returns a new map, so a caller
        // may add entries to it without affecting other requests.
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.getInstance().getDeviceId());
        params.put("pid", String.valueOf(AppConfig.getInstance().getCacheSize()));

        String data;

        if (!TextUtils.isEmpty(fid)) {
            data = String.format("t=%s&fid=%s", System.currentTimeMillis(), fid);
        } else {
            data = String.format("t=%s", System.currentTimeMillis());
        }

        // Encrypted with the token from AppConfig. If encrypt returns null, the request goes out
        // with no data parameter instead of failing here.
        data = ParamEncryptor.encrypt(data, AppConfig.getInstance().getToken());

        if (data != null) {
            params.put("data", data);
        }

        return params;
    }

    /**
     * Sends the same appId and pid as buildParams. The plain text is the timestamp, then "&", then
     * the output of DeviceUtils.buildUserParams, and it never carries a fid.
     */
    private Map<String, String> buildParamsWithDevice(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.getInstance().getDeviceId());
        params.put("pid", String.valueOf(AppConfig.getInstance().getCacheSize()));

        String data = String.format("t=%s", System.currentTimeMillis());
        data = data + "&" + DeviceUtils.buildUserParams(context);
        data = ParamEncryptor.encrypt(data, AppConfig.getInstance().getToken());

        if (data != null) {
            params.put("data", data);
        }

        return params;
    }

    public void uploadPicture(File file, UploadObserver<ResponseBody> observer) {
        // Pictures are sent as the picture form built by MultipartFactory, with the common
        // parameters but no fid.
        ProgressRequestBody requestBody = new ProgressRequestBody(file, observer);
        MultipartBody part = MultipartFactory.createPicturePart(file, requestBody);
        apiService.uploadFile(part, buildParams(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void uploadFile(File file, UploadObserver<ResponseBody> observer, String fid) {
        ProgressRequestBody requestBody = new ProgressRequestBody(file, observer);
        MultipartBody part = MultipartFactory.createFilePart(file, requestBody);
        // Attachments use the file form, which adds needBind and the MD5 of the file, and the fid
        // goes into the encrypted data.
        apiService.uploadAttachment(part, buildParams(fid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void postCustomData(String fid, Map<String, String> params, ApiObserver<ResponseBody> observer) {
        // The map is turned into a JSON string and stored as a string value. For {k=v} the body is
        // {"custom":"{\"k\":\"v\"}"}, with the inner JSON escaped rather than nested. If put
        // throws, the body sent is {}.
        String content = new Gson().toJson(params);
        JSONObject json = new JSONObject();
        try {
            json.put("custom", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        apiService.submitCustomFeedback(requestBody, buildParams(fid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCategories(String fid, ApiObserver<HttpResult<List<Category>>> observer) {
        // Starts from the common parameters without a fid and adds shape=tree.
        Map<String, String> params = buildParams("");
        params.put("shape", "tree");
        apiService.getLevels(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitFeedback(Context context, FeedbackRequestBody body, ApiObserver<ResponseBody> observer) {
        // The full feedback JSON is logged before it is sent as a UTF-8 JSON body with the device
        // parameters.
        String content = new Gson().toJson(body);
        MobileBaseLogger.infoTagged("AISEE.ApiService", content);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        apiService.submitFeedback(requestBody, buildParamsWithDevice(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getMembers(Context context, ApiObserver<HttpResult<List<Member>>> observer) {
        apiService.getMembers(buildParams(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Gathers the lines that the logging interceptor writes for one exchange and emits them as a
     * single debug entry.
     */
    static class HttpLogger implements HttpLoggingInterceptor.Logger {

        /**
         * One buffer per thread: each exchange runs its interceptors on one thread, so parallel
         * requests do not mix their lines.
         */
        private final ThreadLocal<StringBuilder> buffers = new ThreadLocal<StringBuilder>() {
            @Override
            protected StringBuilder initialValue() {
                return new StringBuilder();
            }
        };

        private HttpLogger() {}

        @Override
        public void log(String message) {
            StringBuilder buffer = buffers.get();

            // Only a POST request line clears text left on this thread by an earlier exchange that
            // never reached its end marker.
            if (message.startsWith("--> POST")) {
                buffer.setLength(0);
            }

            // A line is reformatted through JsonCodec when its first and last characters look like
            // a JSON object or array.
            if ((message.startsWith("{") && message.endsWith("}")) ||
                    (message.startsWith("[") && message.endsWith("]"))) {
                message = JsonCodec.prettyPrint(JsonCodec.parse(message));
            }

            buffer.append(message.concat("\n"));

            // The buffer is flushed and cleared when the end marker arrives.
            if (message.startsWith("<-- END HTTP")) {
                MobileBaseLogger.debug(buffer.toString());
                buffer.setLength(0);
            }
        }
    }
}
