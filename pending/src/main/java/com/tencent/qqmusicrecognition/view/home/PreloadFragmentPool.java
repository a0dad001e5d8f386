package com.tencent.qqmusicrecognition.view.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.base.view.BaseFragment;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragment;

import e.aa;
import e.g.b.k;
import e.g.b.w;
import e.l.a.c_2;
import e.n_2;

import java.util.HashMap;

@n_2(ahP = {1, 4, 1}, ahQ = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J'\u0010\f\u001a\u0004\u0018\u0001H\r\"\b\b\0\u0010\r*\u00020\n2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u0002H\r0\tH\u0007\u00a2\u0006\u0002\u0010\u000fJ\b\u0010\u0010\u001a\u00020\u0011H\u0007J,\u0010\u0012\u001a\u00020\u0011\"\b\b\0\u0010\r*\u00020\n2\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u0002H\r0\t2\n\b\u0002\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R2\u0010\u0007\u001a&\u0012\b\u0012\u0006\u0012\u0002\b\u00030\t\u0012\u0004\u0012\u00020\n0\bj\u0012\u0012\b\u0012\u0006\u0012\u0002\b\u00030\t\u0012\u0004\u0012\u00020\n`\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", ahR = {"Lcom/tencent/qqmusicrecognition/view/home/PreloadFragmentPool;", "Landroidx/lifecycle/LifecycleObserver;", "activity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "getActivity", "()Landroid/app/Activity;", "pool", "Ljava/util/HashMap;", "Lkotlin/reflect/KClass;", "Lcom/tencent/qqmusicrecognition/base/view/BaseFragment;", "Lkotlin/collections/HashMap;", "get", "T", "cls", "(Lkotlin/reflect/KClass;)Lcom/tencent/qqmusicrecognition/base/view/BaseFragment;", "onDestroy", "", "preload", "container", "Landroid/view/ViewGroup;", "Companion", "app_release"})
public final class PreloadFragmentPool implements LifecycleObserver {
    public static final Companion Companion = new Companion((byte) 0);
    private final HashMap<e.l.b_2<?>, BaseFragment> fragments;
    private final Activity activity;

    public PreloadFragmentPool(Activity activity) {
        k.j((Object) activity, "activity");
        this.activity = activity;
        this.fragments = new HashMap();
    }

    public static void preload$default(PreloadFragmentPool pool, e.l.b_2 cls, ViewGroup container, int mask) {
        BaseFragment baseFragment;
        k.j(cls, "cls");
        if (pool.fragments.containsKey(cls)) {
            Logger.Companion.d("PreloadFragmentPool", "[preload] contains " + cls + ", skip. ");
            return;
        }
        if (k.v(cls, w.ag(RecognizeResultFragment.class))) {
            RecognizeResultFragment.Companion companion = RecognizeResultFragment.Companion;
            baseFragment = new RecognizeResultFragment();
            Bundle bundle = new Bundle();
            aa unit = aa.fhH;
            baseFragment.setArguments(bundle);
        } else {
            baseFragment = (BaseFragment)c_2.e(cls);
        }
        Activity activity = pool.activity;
        View view = container;
        if (view == null) {
            Window window = activity.getWindow();
            k.h((Object)window, "activity.window");
            view = window.getDecorView();
            view = view instanceof ViewGroup ? view : null;
        }
        baseFragment.preloadView(activity, (ViewGroup)view);
        pool.fragments.put(cls, baseFragment);
        Logger.Companion.i("PreloadFragmentPool", "[preload] put " + cls + ". ");
    }

    public final <T extends BaseFragment> T getFragment(e.l.b_2<T> cls) {
        k.j(cls, "cls");
        try {
            BaseFragment fragment = this.fragments.get(cls);
            T t = (T) (fragment instanceof BaseFragment ? fragment : null);
            return t;
        } catch (Throwable ignored) {
            return null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.fragments.clear();
    }

    @n_2(ahP = {1, 4, 1}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", ahR = {"Lcom/tencent/qqmusicrecognition/view/home/PreloadFragmentPool$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
