/*
 * Declares the Retrofit endpoints of the feedback service, each returning an RxJava Observable and
 * taking a map whose entries become query parameters. The two GET calls return lists wrapped in
 * HttpResult, while the four POST calls return the raw ResponseBody for the caller to parse.
 */
package com.tencent.aisee.proguard;

import com.tencent.aisee.network.model.Category;
import com.tencent.aisee.network.model.Member;
import com.tencent.aisee.network.response.HttpResult;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 接口
 */

public interface ApiService {
    // 反馈类别
    @GET("/levels")
    Observable<HttpResult<List<Category>>> getLevels(@QueryMap Map<String,String> params);

    /**
     * Like every path here, this one begins with a slash, so Retrofit resolves it against the host
     * root and drops any path segment of the base URL.
     */
    @GET("/members")
    Observable<HttpResult<List<Member>>> getMembers(@QueryMap Map<String,String> params);

    // 提交反馈
    @POST("/feedbacks")
    Observable<ResponseBody> submitFeedback(@Body RequestBody body, @QueryMap Map<String,String> params);

    @POST("/custom")
    Observable<ResponseBody> submitCustomFeedback(@Body RequestBody body, @QueryMap Map<String,String> params);

    // 上传反馈
    @POST("/upload")
    Observable<ResponseBody> uploadFile(@Body MultipartBody multipartBody, @QueryMap Map<String,String> params);

    @POST("/upload-attach")
    Observable<ResponseBody> uploadAttachment(@Body MultipartBody multipartBody, @QueryMap Map<String,String> params);
}
