package com.tencent.qqmusicrecognition.bussiness.haptics.model;

import com.tencent.qqmusicrecognition.bussiness.haptics.log.HapticGlobals;
import com.tencent.qqmusicrecognition.bussiness.haptics.log.MHLog;
import e.n.m;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0006\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0018\u001a\u00020\u00002\u0006\u0010\u0019\u001a\u00020\u00132\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bJ\b\u0010\u001c\u001a\u00020\u0013H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001a\u0010\f\u001a\u00020\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\u0013X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017\u00a8\u0006\u001d"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/MHOnSetItem;", "", "()V", "amplitude", "", "getAmplitude", "()D", "setAmplitude", "(D)V", "time", "getTime", "setTime", "type", "Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/Type;", "getType", "()Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/Type;", "setType", "(Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/Type;)V", "vibratorJsonArray", "", "getVibratorJsonArray", "()Ljava/lang/String;", "setVibratorJsonArray", "(Ljava/lang/String;)V", "parsFromJson", "jsonString", "joPattern", "Lorg/json/JSONObject;", "toString", "app_release"})
public final class OnSetItem {

    public double time;
    public DrumType type = DrumType.UNKNOWN;
    public double amplitude;
    public String vibratorJsonArray = "";

    public final OnSetItem parsFromJson(String jsonString, JSONObject joPattern) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        try {
            this.time = json.getDouble("time");
            String typeName = json.optString("type", "");
            // Exact names first, then name families, then a custom pattern looked up by name in joPattern
            if (Intrinsics.areEqual(typeName, "hihat")) {
                this.type = DrumType.HIHAT;
            } else if (Intrinsics.areEqual(typeName, "kick")) {
                this.type = DrumType.KICK;
            } else if (Intrinsics.areEqual(typeName, "snare")) {
                this.type = DrumType.SNARE;
            } else {
                if (m.a(typeName, "tom", false, 2)) {
                    this.type = DrumType.KICK;
                } else if (m.a(typeName, "percussion", false, 2) || m.a(typeName, "rain", false, 2)) {
                    this.type = DrumType.HIHAT;
                } else if (joPattern == null || !joPattern.has(typeName)) {
                    this.type = DrumType.UNKNOWN;
                } else {
                    String jString = joPattern.optString(typeName);
                    this.vibratorJsonArray = jString;
                    this.type = DrumType.CUSTOM;
                }
            }
            this.amplitude = HapticGlobals.converter.scale(json.getDouble("amplitude"), 4.0d);
        } catch (Exception e) {
            MHLog.Companion.errorWithThrowable("MHOnSetItem", e);
        }
        return this;
    }

    @Override
    public final String toString() {
        return "MHOnSetItem(time=" + this.time + ", type=" + this.type + ", amplitude=" + this.amplitude + ")";
    }
}
