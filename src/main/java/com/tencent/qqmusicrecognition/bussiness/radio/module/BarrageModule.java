package com.tencent.qqmusicrecognition.bussiness.radio.module;

import com.tencent.qqmusicrecognition.preference.MainSpDelegate;

import kotlin.Metadata;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002R+\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00048F@FX\u0086\u008e\u0002\u00a2\u0006\u0012\n\u0004\b\t\u0010\n\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0017\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00040\f\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0010"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/module/BarrageModule;", "Lcom/tencent/qqmusicrecognition/bussiness/radio/module/IModule;", "()V", "<set-?>", "", "isBarrageOn", "()Z", "setBarrageOn", "(Z)V", "isBarrageOn$delegate", "Lcom/tencent/qqmusicrecognition/preference/MainSpDelegate;", "sp", "Lcom/tencent/qqmusicrecognition/preference/MainSpDelegate;", "getSp", "()Lcom/tencent/qqmusicrecognition/preference/MainSpDelegate;", "Companion", "app_release"})
public final class BarrageModule {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(BarrageModule.class, "isBarrageOn", "isBarrageOn()Z", 0))};
    public static final Companion Companion = new Companion((byte) 0);
    public final MainSpDelegate<Boolean> barragePreference = new MainSpDelegate<>("barrage_on", true);
    private final MainSpDelegate barrageSetting = this.barragePreference;

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/module/BarrageModule$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public final boolean isBarrageOn() {
        return ((Boolean) this.barrageSetting.getValue($$delegatedProperties[0])).booleanValue();
    }
}
