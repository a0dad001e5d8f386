package com.tencent.qqmusicrecognition.cgi;

import com.lordaren.cyclone.builder.monitor.ExecutorMonitor;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicrecognition.base.InitHelp;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \b2\u00020\u0001:\u0001\bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016\u00a8\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/cgi/CgiRequestInterceptor;", "Lcom/lordaren/cyclone/builder/monitor/ExecutorMonitor;", "()V", "after", "", "request", "Lcom/tencent/qqmusicplayerprocess/network/base/Request;", "before", "Companion", "app_release"})
public final class CgiRequestHelper implements ExecutorMonitor {
    public static final com.tencent.qqmusicrecognition.cgi.CgiRequestHelper.Companion Companion = new Companion((byte) 0);
    
    // Requests issued before initialization has finished are cancelled.
    @java.lang.Override()
    public final void before(@org.jetbrains.annotations.NotNull()
    Request request) {
        if (!InitHelp.isInitFinished()) {
            request.cancel();
        }
    }
    
    @java.lang.Override()
    public final void after(@org.jetbrains.annotations.NotNull()
    Request request) {
    }
    
    public CgiRequestHelper() {
        super();
    }

    /** Prepares a built module request for sending (see Companion.handleCgiHostType). */
    public static void prepare(CgiRequest args, java.lang.String module, java.lang.String method) {
        Companion.handleCgiHostType(args, module, method);
    }
    
    @kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b\u00a8\u0006\n"}, d2 = {"Lcom/tencent/qqmusicrecognition/cgi/CgiRequestInterceptor$Companion;", "", "()V", "handleCgiHostType", "", "args", "Lcom/tencent/qqmusicplayerprocess/network/RequestArgs;", "module", "", "method", "app_release"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        public Companion(byte marker) {
            this();
        }
        
        // Host type handling currently does nothing.
        public static void handleCgiHostType(CgiRequest args, java.lang.String module, java.lang.String method) {
        }
    }
}
