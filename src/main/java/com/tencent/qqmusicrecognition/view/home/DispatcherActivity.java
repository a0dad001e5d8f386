package com.tencent.qqmusicrecognition.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.CoroutineExceptionHandlerImpl;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.LastLoginCheckCoroutine;
import com.tencent.qqmusicrecognition.view.dispatcher.DispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.DispatcherHost;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

@Metadata(mv = {1, 4, 1}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0015\n\u0002\b\u0003\u0018\0 \u001e2\u00020\u00012\u00020\u0002:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\fH\u0002J\b\u0010\u0010\u001a\u00020\u000eH\u0016J\b\u0010\u0011\u001a\u00020\u000eH\u0016J\u0012\u0010\u0012\u001a\u00020\u000e2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u000eH\u0014J-\u0010\u0016\u001a\u00020\u000e2\u0006\u0010\u0017\u001a\u00020\f2\u000e\u0010\u0018\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u001a0\u00192\u0006\u0010\u001b\u001a\u00020\u001cH\u0016\u00a2\u0006\u0002\u0010\u001dR!\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00058BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"}, d2 = {"Lcom/tencent/qqmusicrecognition/view/home/DispatcherActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "Lcom/tencent/qqmusicrecognition/view/dispatcher/DispatcherHost;", "()V", "dispatcherHandlers", "", "Lcom/tencent/qqmusicrecognition/view/dispatcher/DispatcherHandler;", "getDispatcherHandlers", "()Ljava/util/List;", "dispatcherHandlers$delegate", "Lkotlin/Lazy;", "handleIndex", "", "executeDispatchHandler", "", "index", "finish", "next", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onRequestPermissionsResult", "requestCode", "permissions", "", "", "grantResults", "", "(I[Ljava/lang/String;[I)V", "Companion", "app_release"})
public final class DispatcherActivity extends AppCompatActivity implements DispatcherHost {
    public static final Companion companion = new Companion((byte) 0);
    private final Lazy dispatcherHandlers$delegate = LazyKt.lazy((Function0) DispatcherHandlersProvider.instance);
    private int handleIndex;

    private final List<DispatcherHandler> getDispatcherHandlers() {
        return (List)this.dispatcherHandlers$delegate.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Log.i("DispatcherActivity", "onCreate start");
        super.onCreate(bundle);
        Iterator<DispatcherHandler> iterator = this.getDispatcherHandlers().iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreate();
        }
        this.handleIndex = 0;
        this.runOnUiThread(new Runnable(){

            @Override
            public final void run() {
                DispatcherActivity.dispatchFirst(DispatcherActivity.this, 0);
            }
        });
        // Remember once whether the app was started from the launcher
        Intent intent = this.getIntent();
        if (intent != null && LoginActivity.getLaunchFromDesk() == null) {
            String action = intent.getAction();
            LoginActivity.setLaunchFromDesk(Boolean.valueOf(intent.hasCategory("android.intent.category.LAUNCHER")
                    && Intrinsics.areEqual(action, "android.intent.action.MAIN")));
            Logger.Companion.i("@@@LoginActivity", "app launch from desk = " + LoginActivity.getLaunchFromDesk());
            if (!Intrinsics.areEqual(LoginActivity.getLaunchFromDesk(), Boolean.TRUE)) {
                Logger.Companion.i("@@@LoginActivity", "launch intent = " + intent);
            }
        }
        if (!LoginActivity.isLoginCheckStarted()) {
            CoroutineExceptionHandler handler = (CoroutineExceptionHandler) new CoroutineExceptionHandlerImpl((CoroutineContext.Key) CoroutineExceptionHandler.Key,
                    null);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus((CoroutineContext) handler)), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (Function2) new LastLoginCheckCoroutine(null));
            LoginActivity.setLoginCheckStarted(true);
        }
    }

    private final void executeDispatchHandler(int index) {
        if (this.getDispatcherHandlers().size() > index) {
            this.getDispatcherHandlers().get(index).handle(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Iterator<DispatcherHandler> iterator = this.getDispatcherHandlers().iterator();
        while (iterator.hasNext()) {
            iterator.next().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Iterator<DispatcherHandler> iterator = this.getDispatcherHandlers().iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy();
        }
    }

    @Override
    public final void next() {
        this.executeDispatchHandler(++this.handleIndex);
    }

    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    public static final void dispatchFirst(DispatcherActivity dispatcherActivity, int n2) {
        dispatcherActivity.executeDispatchHandler(0);
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/qqmusicrecognition/view/home/DispatcherActivity$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte by) {
            this();
        }
    }

}
