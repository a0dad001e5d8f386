package com.tencent.blackkey.backend.frameworks.stat;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u00a8\u0006\n", d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/EmailErrorSender;", "", "()V", "send", "", "bundle", "Landroid/os/Bundle;", "files", "", "", "tme_music_release"})
public final class EmailErrorSender {
}
