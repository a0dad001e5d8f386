package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

@Metadata(mv = {1, 4, 1}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\0\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/StringListConverter;", "", "()V", "Companion", "app_release"})
public final class StringListConverter {

    public static final Companion companion = new Companion((byte) 0);

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010 \n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0007J\u0018\u0010\u0007\u001a\u00020\u00052\u000e\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\tH\u0007\u00a8\u0006\n", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/StringListConverter$Companion;", "", "()V", "fromJson", "", "", "json", "toString", "list", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public static List<String> fromJson(String json) {
            try {
                TypeToken<?> typeToken = TypeToken.getParameterized((Type) List.class, (Type) String.class);
                Intrinsics.checkNotNullExpressionValue(typeToken, "TypeToken.getParameteriz\u2026java, String::class.java)");
                Object fromJsonType = JsonHelper.fromJsonType(json == null ? "" : json, typeToken.getType());
                // Anything that did not parse into a list is treated as no value
                if (!TypeIntrinsics.isMutableList(fromJsonType)) {
                    fromJsonType = null;
                }
                return (List) fromJsonType;
            } catch (Exception unused) {
                return null;
            }
        }

        public Companion(byte b) {
            this();
        }
    }

    public static final String toJson(List<String> list) {
        if (list == null) {
            return "";
        }
        String json = JsonHelper.toJson(list);
        Intrinsics.checkNotNullExpressionValue(json, "GsonHelper.toJson(list)");
        return json;
    }

    public static final List<String> fromJson(String json) {
        return Companion.fromJson(json);
    }
}
