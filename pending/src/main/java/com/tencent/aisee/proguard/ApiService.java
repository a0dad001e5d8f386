package com.tencent.aisee.proguard;

import com.tencent.aisee.network.model.Category;
import com.tencent.aisee.network.model.Member;
import com.tencent.aisee.network.response.HttpResult;

import java.util.List;
import java.util.Map;

/**
 * 接口
 */

public interface ApiService {
    // 反馈类别
    @i.c.f_2("/levels")
    c.a.r<HttpResult<List<Category>>> getLevels(@i.c.u Map<String,String> params);

    /**
     * The query params are sent as given. The result is wrapped the same way as /levels.
     */
    @i.c.f_2("/members")
    c.a.r<HttpResult<List<Member>>> getMembers(@i.c.u Map<String,String> params);

    // 提交反馈
    @i.c.o("/feedbacks")
    c.a.r<g.ac> submitFeedback(@i.c.a_2 g.aa body, @i.c.u Map<String,String> params);

    /**
     * Same shape as /feedbacks on a separate path. The raw body comes back unwrapped.
     */
    @i.c.o("/custom")
    c.a.r<g.ac> submitCustomFeedback(@i.c.a_2 g.aa body, @i.c.u Map<String,String> params);

    // 上传反馈
    @i.c.o("/upload")
    c.a.r<g.ac> uploadFile(@i.c.a_2 g.v multipartBody, @i.c.u Map<String,String> params);

    /**
     * Attachments go to their own path. Like /upload, it takes a multipart body plus query params.
     */
    @i.c.o("/upload-attach")
    c.a.r<g.ac> uploadAttachment(@i.c.a_2 g.v multipartBody, @i.c.u Map<String,String> params);
}
