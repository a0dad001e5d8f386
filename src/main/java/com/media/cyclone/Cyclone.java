package com.media.cyclone;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0010\u0010\u0003\u001a\u00020\u00048\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u00020\u00068\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u00020\b8\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u00020\nX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u0012\u0010\u0015\u001a\u00020\u00168\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0017\u001a\u00020\u00188\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0019\u001a\u00020\u001a8\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u001b\u001a\u00020\u001c8\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u001d\u001a\u00020\u001e8\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"}, d2 = {"Lcom/lordaren/cyclone/Cyclone;", "", "()V", "adapter", "Lcom/lordaren/cyclone/builder/CycloneAdapter;", "config", "Lcom/lordaren/cyclone/builder/CycloneConfig;", "controller", "Lcom/lordaren/cyclone/builder/CycloneController;", "current", "Lcom/lordaren/cyclone/builder/CycloneCurrent;", "getCurrent", "()Lcom/lordaren/cyclone/builder/CycloneCurrent;", "setCurrent", "(Lcom/lordaren/cyclone/builder/CycloneCurrent;)V", "env", "Lcom/lordaren/cyclone/builder/CycloneEnvironment;", "getEnv", "()Lcom/lordaren/cyclone/builder/CycloneEnvironment;", "setEnv", "(Lcom/lordaren/cyclone/builder/CycloneEnvironment;)V", "lifecycle", "Lcom/lordaren/cyclone/builder/CycloneLifecycle;", "log", "Lcom/lordaren/cyclone/CycloneLog;", "monitor", "Lcom/lordaren/cyclone/builder/CycloneMonitor;", "status", "Lcom/lordaren/cyclone/builder/CycloneStatus;", "thread", "Lcom/lordaren/cyclone/CycloneAsync;", "lib_release"})
public final class Cyclone {
    public static final com.media.cyclone.Cyclone INSTANCE;
    @org.jetbrains.annotations.NotNull
    public static com.f.cyclone.builder.CycloneEnvironment env;
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneConfig config;
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneMonitor monitor;
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneStatus status;
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneController controller;
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.WnsAdapterHolder adapter;
    @org.jetbrains.annotations.NotNull
    public static com.f.cyclone.builder.CycloneCurrent current;
    @org.jetbrains.annotations.NotNull
    public static com.f.cyclone.builder.CycloneLifecycle lifecycle;
    @org.jetbrains.annotations.NotNull
    public static final com.media.cyclone.CycloneAsync thread;
    @org.jetbrains.annotations.NotNull
    public static final com.media.cyclone.CycloneLog log;
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneSettings settings = new com.f.cyclone.builder.CycloneSettings();
    
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneEnvironment getEnv() {
        return Cyclone.env;
    }
    
    public static final void setEnv(@org.jetbrains.annotations.NotNull
    com.f.cyclone.builder.CycloneEnvironment env) {
        Cyclone.env = env;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final com.f.cyclone.builder.CycloneCurrent getCurrent() {
        return Cyclone.current;
    }
    
    public static final void setCurrent(@org.jetbrains.annotations.NotNull
    com.f.cyclone.builder.CycloneCurrent current) {
        Cyclone.current = current;
    }
    
    private Cyclone() {
        super();
    }
    
    static {
        INSTANCE = new com.media.cyclone.Cyclone();
        config = new com.f.cyclone.builder.CycloneConfig();
        monitor = new com.f.cyclone.builder.CycloneMonitor();
        status = new com.f.cyclone.builder.CycloneStatus();
        controller = new com.f.cyclone.builder.CycloneController();
        adapter = new com.f.cyclone.builder.WnsAdapterHolder();
        // Default lifecycle with no callbacks overridden
        lifecycle = new com.f.cyclone.builder.CycloneLifecycle() {};
        thread = new com.media.cyclone.CycloneAsync();
        log = com.media.cyclone.CycloneLog.DEFAULT;
    }
}
