package com.tencent.qqmusicrecognition.cgi;

import kotlin.Metadata;
import kotlin.Pair;

import java.util.Map;

@Metadata(mv = {1, 4, 1}, d1 = {"\0.\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010$\n\u0002\b\u0003\b'\u0018\0 \u0010*\u0004\b\0\u0010\u00012\u00020\u0002:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0014\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u0005H&J+\u0010\u0007\u001a\b\u0012\u0004\u0012\u0002H\t0\b\"\n\b\u0001\u0010\t\u0018\u0001*\u00020\nH\u0084H\u00f8\u0001\0\u00f8\u0001\0\u00f8\u0001\u0001\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0014\u0010\r\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00020\u000eH&J\u0013\u0010\u000f\u001a\u0004\u0018\u00018\0H\u00a6@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\f\u0082\u0002\b\n\u0002\b\u0019\n\u0002\b!\u00a8\u0006\u0011"}, d2 = {"Lcom/tencent/qqmusicrecognition/cgi/BaseCgiRequest;", "T", "", "()V", "entry", "Lkotlin/Pair;", "", "init", "Lkotlin/Result;", "R", "Lcom/tencent/qqmusicrecognition/common/GsonResponse;", "init-d1pmJ48", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "params", "", "start", "Companion", "app_release"})
public abstract class BaseCgiRequest<T extends java.lang.Object> {
    public static final Companion Companion = new Companion((byte) 0);
    
    @org.jetbrains.annotations.NotNull()
    public abstract Pair<java.lang.String, java.lang.String> entry();
    
    @org.jetbrains.annotations.NotNull()
    public abstract Map<java.lang.String, java.lang.Object> params();
    
    public BaseCgiRequest() {
        super();
    }
    
    @kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/qqmusicrecognition/cgi/BaseCgiRequest$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        public Companion(byte marker) {
            this();
        }
    }
}
