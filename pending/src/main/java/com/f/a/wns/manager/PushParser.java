package com.f.a.wns.manager;

import android.content.Intent;

import com.tencent.wns.data.f_2;

import kotlin.Metadata;
import kotlin.text.Charsets;

import java.util.ArrayList;
import java.util.List;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00042\u0006\u0010\u0006\u001a\u00020\u0007H\u0007\u00a8\u0006\b"}, d2 = {"Lcom/lordaren/cyclone/adapter/kwns/PushParser;", "", "()V", "onWnsPushReceive", "", "", "intent", "Landroid/content/Intent;", "kwnsadapter_release"})
public final class PushParser {
    public static final com.f.a.wns.manager.PushParser INSTANCE;
    
    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static final List<String> onWnsPushReceive(@org.jetbrains.annotations.NotNull
    android.content.Intent intent) {
        ArrayList<String> list = new ArrayList<>();
        // Any parse failure is ignored and what was collected so far is returned
        try {
            if (intent.getIntExtra("push.type", 0) == 1) {
                f_2[] pushes = f_2.B(intent);
                if (pushes.length != 0) {
                    for (f_2 push : pushes) {
                        byte[] data = push.getData();
                        list.add(new String(data, Charsets.UTF_8));
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return list;
    }
    
    private PushParser() {
        super();
    }
    
    static {
        INSTANCE = new com.f.a.wns.manager.PushParser();
    }
}
