package com.tencent.qqmusicrecognition.bussiness.haptics.model;

import com.tencent.qqmusicrecognition.bussiness.haptics.log.HapticGlobals;
import com.tencent.qqmusicrecognition.bussiness.haptics.log.MHLog;
import e.a.l;
import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0016\u001a\u00020\u00002\u0006\u0010\u0017\u001a\u00020\u0018J\b\u0010\u0019\u001a\u00020\u0018H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR \u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR \u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\r\"\u0004\b\u0012\u0010\u000fR\u001a\u0010\u0013\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0006\"\u0004\b\u0015\u0010\b\u00a8\u0006\u001a"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/MHCurveItem;", "", "()V", "duration", "", "getDuration", "()F", "setDuration", "(F)V", "intensityList", "", "Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/MHPair;", "getIntensityList", "()Ljava/util/List;", "setIntensityList", "(Ljava/util/List;)V", "sharpnessList", "getSharpnessList", "setSharpnessList", "time", "getTime", "setTime", "parsFromJson", "jsonString", "", "toString", "app_release"})
public final class CurveItem {
    float time;

    public float duration = 0.1f;
    public List<HapticPair> intensityList = new ArrayList();
    public List<HapticPair> sharpnessList = new ArrayList();

    public final CurveItem parsFromJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        try {
            this.time = (float) json.getDouble("time");
            String intensityControl = json.getString("intensity_control");
            HapticGlobals.Converter converter = HapticGlobals.converter;
            this.intensityList = HapticGlobals.Converter.parseControl$default(converter, intensityControl, true, false, 4);
            String sharpnessControl = json.getString("sharpness_control");
            HapticGlobals.Converter converter2 = HapticGlobals.converter;
            this.sharpnessList = HapticGlobals.Converter.parseControl$default(converter2, sharpnessControl, false, true, 2);
            // Duration becomes the larger of the picked point times of both curves, keeping the current value for an empty curve
            HapticPair intensityPoint = l.bl(this.intensityList);
            float intensityTime = intensityPoint != null ? intensityPoint.time : this.duration;
            HapticPair sharpnessPoint = l.bl(this.sharpnessList);
            this.duration = Math.max(intensityTime, sharpnessPoint != null ? sharpnessPoint.time : this.duration);
        } catch (Exception e) {
            MHLog.Companion.errorWithThrowable("MHCurveItem", e);
        }
        return this;
    }

    @Override
    public final String toString() {
        return "MHCurveItem(time=" + this.time + ", duration=" + this.duration + ", intensityList=" + this.intensityList + ", sharpnessList=" + this.sharpnessList + ")";
    }
}
