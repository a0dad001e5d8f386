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

import i.n$1;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService2 {

    private static ApiService2 instance;

    private ApiService apiService;

    /**
     * Builds the HTTP client and the ApiService proxy once; the base URL is fixed for the lifetime
     * of the instance.
     */
    private ApiService2(String baseUrl) {
        g.b.a_2 logging = new g.b.a_2(new HttpLogger());
        g.b.a_2.a_3 level = g.b.a_2.a_3.BASIC;
        // Null level is rejected here because the logging interceptor needs one; NONE is the way
        // to switch logging off.
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        logging.gkt = level;
        RequestInterceptor requestInterceptor = new RequestInterceptor();
        ResponseFixInterceptor responseFixInterceptor = new ResponseFixInterceptor();
        g.w.a_2 clientBuilder = new g.w.a_2();
        // Three separate 15-second timeouts, each converted by the same helper, so a request can
        // wait up to 15 s per phase, not 15 s in total.
        clientBuilder.dck = g.w.a_2.a("timeout", 15L, TimeUnit.SECONDS);
        clientBuilder.dcl = g.w.a_2.a("timeout", 15L, TimeUnit.SECONDS);
        clientBuilder.gfG = g.w.a_2.a("timeout", 15L, TimeUnit.SECONDS);
        clientBuilder.gfF = true;
        clientBuilder.gfy.add(logging);
        g.w client = new g.w(clientBuilder
                .a(requestInterceptor)
                .a(responseFixInterceptor));

        i.n.a_2 builder = new i.n.a_2();
        builder.gtj = i.p.checkNotNull((g.e_2.a_2) i.p.checkNotNull(client, "client == null"), "factory == null");
        Gson gson = new Gson();
        // Converter factories are consulted in list order, so the Gson converter must be added
        // before any other converter that could claim the same types.
        builder.gtk.add(i.p.checkNotNull(new i.b.a.a_2(gson), "factory == null"));
        builder.gtl.add(i.p.checkNotNull(new i.a.a.h_2(null, false), "factory == null"));
        i.p.checkNotNull(baseUrl, "baseUrl == null");
        g.s url = g.s.kD(baseUrl);
        if (url == null) {
            throw new IllegalArgumentException("Illegal URL: " + baseUrl);
        }
        i.p.checkNotNull(url, "baseUrl == null");
        List<String> pathSegments = url.gfa;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + url);
        }
        builder.gsX = url;
        if (builder.gsX == null) {
            throw new IllegalStateException("Base URL required.");
        }
        g.e_2.a_2 configuredFactory = builder.gtj;
        g.e_2.a_2 callFactory = configuredFactory == null ? new g.w() : configuredFactory;
        Executor configuredExecutor = builder.aWM;
        Executor callbackExecutor = configuredExecutor == null ? builder.gtn.aCM() : configuredExecutor;
        // The registered adapter factory is copied first and the default one, bound to the
        // callback executor, is appended last, so the registered one wins.
        List adapterFactories = new ArrayList<>(builder.gtl);
        adapterFactories.add(builder.gtn.e(callbackExecutor));
        ArrayList converterFactories = new ArrayList<>(builder.gtk);
        i.n retrofit = new i.n(callFactory, builder.gsX, converterFactories, adapterFactories,
                callbackExecutor, builder.gtm);

        // Dynamic proxy that turns the ApiService interface methods into HTTP calls
        i.p.aD(ApiService.class);
        // The extra step on ApiService runs only when this flag on the built instance is set.
        if (retrofit.gtm) {
            retrofit.aB(ApiService.class);
        }
        apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new n$1(retrofit, ApiService.class));
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized ApiService2 getInstance() {
        if (instance == null) {
            instance = new ApiService2("https://api.feedback.example");
        }

        return instance;
    }

    // Common query parameters; the timestamp (and feedback id) are sent encrypted as "data"
    private Map<String, String> buildParams(String fid) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.getInstance().getDeviceId());
        params.put("pid", String.valueOf(AppConfig.getInstance().getCacheSize()));

        String data;

        if (!TextUtils.isEmpty(fid)) {
            // Plain text before encryption, e.g. "t=<millis>&fid=abc".
            data = String.format("t=%s&fid=%s", System.currentTimeMillis(), fid);
        } else {
            data = String.format("t=%s", System.currentTimeMillis());
        }

        data = ParamEncryptor.encrypt(data, AppConfig.getInstance().getToken());

        if (data != null) {
            params.put("data", data);
        }

        return params;
    }

    private Map<String, String> buildParamsWithDevice(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.getInstance().getDeviceId());
        params.put("pid", String.valueOf(AppConfig.getInstance().getCacheSize()));

        String data = String.format("t=%s", System.currentTimeMillis());
        // Device fields follow the timestamp after "&", inside the same encrypted "data" value.
        data = data + "&" + DeviceUtils.buildUserParams(context);
        data = ParamEncryptor.encrypt(data, AppConfig.getInstance().getToken());

        if (data != null) {
            params.put("data", data);
        }

        return params;
    }

    public void uploadPicture(File file, UploadObserver<g.ac> observer) {
        ProgressRequestBody requestBody = new ProgressRequestBody(file, observer);
        g.v part = MultipartFactory.createPicturePart(file, requestBody);
        // The observer is both the progress sink of the body and the subscriber, so it gets
        // progress and the final result.
        apiService.uploadFile(part, buildParams(""))
                .f(c.a.j.a_2.ahJ())
                .e(c.a.a.b.a_2.aha())
                .a(observer);
    }

    public void uploadFile(File file, UploadObserver<g.ac> observer, String fid) {
        ProgressRequestBody requestBody = new ProgressRequestBody(file, observer);
        g.v part = MultipartFactory.createFilePart(file, requestBody);
        apiService.uploadAttachment(part, buildParams(fid))
                .f(c.a.j.a_2.ahJ())
                .e(c.a.a.b.a_2.aha())
                .a(observer);
    }

    public void postCustomData(String fid, Map<String, String> params, ApiObserver<g.ac> observer) {
        // The map becomes a JSON string nested as a string value. {k=v} is sent as
        // {"custom":"{\"k\":\"v\"}"}.
        String content = new Gson().ap(params);
        JSONObject json = new JSONObject();
        try {
            json.put("custom", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        g.aa requestBody = g.aa.create(g.u.kF("application/json; charset=utf-8"), json.toString());
        apiService.submitCustomFeedback(requestBody, buildParams(fid))
                .f(c.a.j.a_2.ahJ())
                .e(c.a.a.b.a_2.aha())
                .a(observer);
    }

    public void getCategories(String fid, ApiObserver<HttpResult<List<Category>>> observer) {
        Map<String, String> params = buildParams("");
        params.put("shape", "tree");
        apiService.getLevels(params)
                .f(c.a.j.a_2.ahJ())
                .e(c.a.a.b.a_2.aha())
                .a(observer);
    }

    public void submitFeedback(Context context, FeedbackRequestBody body, ApiObserver<g.ac> observer) {
        String content = new Gson().ap(body);
        // The full request body is written to the info log.
        MobileBaseLogger.info("AISEE.ApiService", content);
        g.aa requestBody = g.aa.create(g.u.kF("application/json; charset=utf-8"), content);
        apiService.submitFeedback(requestBody, buildParamsWithDevice(context))
                .f(c.a.j.a_2.ahJ())
                .e(c.a.a.b.a_2.aha())
                .a(observer);
    }

    public void getMembers(Context context, ApiObserver<HttpResult<List<Member>>> observer) {
        apiService.getMembers(buildParams(""))
                .f(c.a.j.a_2.ahJ())
                .e(c.a.a.b.a_2.aha())
                .a(observer);
    }

    /**
     * Collects the lines of one exchange and emits them together as one debug entry.
     */
    static class HttpLogger implements g.b.a_2.b_2 {

        private StringBuilder buffer = new StringBuilder();

        private HttpLogger() {}

        @Override
        public void log(String message) {

            // A new POST starts a fresh buffer; other lines, including other methods, keep
            // appending.
            if (message.startsWith("--> POST")) {
                buffer.setLength(0);
            }

            // Bodies that look like a JSON object or array are reformatted before buffering.
            if ((message.startsWith("{") && message.endsWith("}")) ||
                    (message.startsWith("[") && message.endsWith("]"))) {
                message = JsonCodec.prettyPrint(JsonCodec.parse(message));
            }

            buffer.append(message.concat("\n"));

            // The buffer is flushed only when the end marker arrives, not cleared.
            if (message.startsWith("<-- END HTTP")) {
                MobileBaseLogger.debug(buffer.toString());

            }
        }
    }
}
