package com.tencent.tme.platform.beacon;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.beacon.upload.InitHandleListener;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.StringUtilsKt;
import com.tencent.tme.platform.sp.primitives.BooleanSpDelegate;
import com.tencent.tme.platform.sp.primitives.FloatSpDelegate;
import com.tencent.tme.platform.sp.primitives.IntSpDelegate;
import com.tencent.tme.platform.tools.sp.contracts.LongSpDelegate;
import com.tencent.tme.platform.tools.sp.contracts.SetSpDelegate;
import com.tencent.tme.platform.tools.sp.contracts.SpValueDelegate;
import com.tencent.tme.platform.tools.sp.contracts.StringSpDelegate;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Set;

@Metadata(mv = {1, 1, 16}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0017\u001a\u00020\u000fJ\u0010\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0010\u0010\u001a\u001a\u00020\u00192\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u001b\u001a\u00020\u0019H\u0002J\u0010\u0010\u001c\u001a\u00020\u00192\u0006\u0010\u001d\u001a\u00020\u000fH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\t\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\b@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u001e\u0010\f\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\b@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000bR\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R+\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0007\u001a\u00020\u000f8B@BX\u0082\u008e\u0002\u00a2\u0006\u0012\n\u0004\b\u0015\u0010\u0016\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001f", d2 = {"Lcom/tencent/tme/platform/beacon/contracts/BeaconManager;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "()V", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "disposable", "Lio/reactivex/disposables/CompositeDisposable;", "<set-?>", "", "hasInitEnd", "getHasInitEnd", "()Z", "hasStrategyQuerySuccess", "getHasStrategyQuerySuccess", "qimei", "", "qimeiSp", "getQimeiSp", "()Ljava/lang/String;", "setQimeiSp", "(Ljava/lang/String;)V", "qimeiSp$delegate", "Lcom/tencent/tme/platform/tools/sp/contracts/SpValueDelegate;", "getQIMEI", "onCreate", "", "onDestroy", "updateQIMEI", "updateUin", "uin", "Companion", "beacon_release"})
public final class BeaconManager implements IManager {
    private final CompositeDisposable disposable = new CompositeDisposable();
    private IModularContext context;
    private volatile boolean hasInitEnd;
    private String qimei;
    private volatile boolean hasStrategyQuerySuccess;
    private final SpValueDelegate qimeiSpDelegate;
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(BeaconManager.class), "qimeiSp", "getQimeiSp()Ljava/lang/String;"))};
    public static final Companion companion = new Companion((byte) 0);

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onCreate(IModularContext context) {
        this.context = context;
        LoginManager loginManager = ContextUtilKt.modularContext(context.getRootContext()).getManager(LoginManager.class);
        UserAction.setUserID(StringUtilsKt.or(loginManager.getUin(), loginManager.getFallbackUserId()));
        this.disposable.add(loginManager.loginStatus.subscribe(new Consumer<Object>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Object obj) {
                String uin = loginManager.getUin();
                Logger.Companion.d("BeaconManager", "[userManager->source] uin: " + uin);
                BeaconManager.applyUserId(BeaconManager.this, uin);
                BeaconManager.fetchQimei(BeaconManager.this);
            }
        }, NoOpConsumer.instance));
        UserAction.setChannelID(context.getEnv().getChannel().getId());
        UserAction.setAppVersion(context.getEnv().getVersionName());
        UserAction.initUserAction(context.getRootContext(), true, 0L, new InitHandleListener() {
            public final void onStrategyQuerySuccess() {
                Logger.Companion.d("BeaconManager", "[onStrategyQuerySuccess]");
                BeaconManager.fetchQimei(BeaconManager.this);
                BeaconManager.this.hasStrategyQuerySuccess = true;
            }

            public final void onInitEnd() {
                Logger.Companion.d("BeaconManager", "[onInitEnd]");
                BeaconManager.this.hasInitEnd = true;
            }
        }, null);
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onDestroy(IModularContext context) {
        this.disposable.dispose();
    }

    public final String getQIMEI() {
        String qimei = this.qimei;
        return qimei == null ? getQimeiSp() : qimei;
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "t", "", "kotlin.jvm.PlatformType", "accept"})
    static final class NoOpConsumer<T> implements Consumer<Object> {
        public static final NoOpConsumer<?> instance = new NoOpConsumer<>();

        NoOpConsumer() {
        }

        @Override // io.reactivex.functions.Consumer
        public final void accept(Object obj) {
        }
    }

    public static final void applyUserId(BeaconManager manager, String uin) {
        UserAction.setUserID(uin);
    }

    public static final void fetchQimei(BeaconManager manager) {
        UserAction.getQimei(new QimeiUpdateListener(manager));
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "", "newQimei", "Lcom/tencent/beacon/qimei/Qimei;", "kotlin.jvm.PlatformType", "onQimeiDispatch"})
    static final class QimeiUpdateListener implements IAsyncQimeiListener {

        final BeaconManager manager;

        QimeiUpdateListener(BeaconManager baseManager) {
            this.manager = baseManager;
        }

        @Override // com.tencent.beacon.qimei.IAsyncQimeiListener
        public final void onQimeiDispatch(Qimei qimei) {
            Logger.Companion.i("BeaconManager", "[updateQIMEI] qimeiOld: " + (qimei != null ? qimei.getQimeiOld() : null) + ", qimeiNew: " + (qimei != null ? qimei.getQimeiNew() : null));
            BeaconManager beaconManager = this.manager;
            String qimeiOld = qimei != null ? qimei.getQimeiOld() : null;
            if (qimeiOld == null) {
                qimeiOld = "";
            }
            beaconManager.qimei = qimeiOld;
            BeaconManager beaconManager2 = this.manager;
            String qimeiOld2 = qimei != null ? qimei.getQimeiOld() : null;
            beaconManager2.setQimeiSp(qimeiOld2 == null ? "" : qimeiOld2);
        }
    }

    private final String getQimeiSp() {
        return (String) this.qimeiSpDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setQimeiSp(String value) {
        this.qimeiSpDelegate.setValue(this, delegatedProperties[0], value);
    }

    public BeaconManager() {
        Function0<? extends Context> contextProvider = new RootContextProvider(this);
        String defaultValue = "";
        String key = "KEY_QIMEI";
        String spName = "com.tencent.tme.platform.beacon";
        if (String.class.isAssignableFrom(Boolean.class)) {
            this.qimeiSpDelegate = new BooleanSpDelegate(contextProvider, spName, Boolean.valueOf((boolean) (Object) defaultValue), key);
        } else if (String.class.isAssignableFrom(Integer.class)) {
            this.qimeiSpDelegate = new IntSpDelegate(contextProvider, spName, Integer.valueOf((int) (Object) defaultValue), key);
        } else if (String.class.isAssignableFrom(Long.class)) {
            this.qimeiSpDelegate = new LongSpDelegate(contextProvider, spName, Long.valueOf((long) (Object) defaultValue), key);
        } else if (String.class.isAssignableFrom(Float.class)) {
            this.qimeiSpDelegate = new FloatSpDelegate(contextProvider, spName, Float.valueOf((float) (Object) defaultValue), key);
        } else if (String.class.isAssignableFrom(String.class)) {
            this.qimeiSpDelegate = new StringSpDelegate(contextProvider, spName, defaultValue, key);
        } else if (String.class.isAssignableFrom(Set.class)) {
            this.qimeiSpDelegate = new SetSpDelegate(contextProvider, spName, null, key);
        } else {
            throw new IllegalArgumentException("unsupported type: " + String.class);
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Landroid/content/Context;", "invoke"})
    static final class RootContextProvider extends Lambda<Context> implements Function0<Context> {

        final BeaconManager manager;

        RootContextProvider(BeaconManager beaconManager) {
            super(0);
            this.manager = beaconManager;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Context invoke() {
            return this.manager.context.getRootContext();
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/tencent/tme/platform/beacon/contracts/BeaconManager$Companion;", "", "()V", "SP_KEY_QIMEI", "", "SP_NAME", "TAG", "beacon_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
