package com.tencent.qqmusicrecognition.extensions;

import android.content.Intent;
import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0(\n\0\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u001a4\u0010\u0005\u001a\u0004\u0018\u0001H\u0006\"\n\b\0\u0010\u0006\u0018\u0001*\u00020\u0007*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00042\n\b\u0002\u0010\b\u001a\u0004\u0018\u0001H\u0006H\u0086\b\u00a2\u0006\u0002\u0010\t\u001a.\u0010\n\u001a\u0002H\u0006\"\n\b\0\u0010\u0006\u0018\u0001*\u00020\u0007*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\b\u001a\u0002H\u0006H\u0086\b\u00a2\u0006\u0002\u0010\t\u001a*\u0010\u000b\u001a\u00020\f\"\u0006\b\0\u0010\u0006\u0018\u0001*\u00020\r2\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u0002H\u0006H\u0086\b\u00a2\u0006\u0002\u0010\u000f\u00a8\u0006\u0010"}, d2 = {"contains", "", "Landroid/content/Intent;", "key", "", "extra", "T", "", "default", "(Landroid/content/Intent;Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", "extraNotNull", "put", "", "Landroid/os/Bundle;", "value", "(Landroid/os/Bundle;Ljava/lang/String;Ljava/lang/Object;)V", "app_release"})
public final class IntentExtKt {
    public static final boolean contains(Intent intent, String key) {
        Intrinsics.checkNotNullParameter(intent, "$this$contains");
        Intrinsics.checkNotNullParameter(key, "key");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return extras.containsKey(key);
        }
        return false;
    }
}
