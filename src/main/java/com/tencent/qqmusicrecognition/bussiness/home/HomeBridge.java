package com.tencent.qqmusicrecognition.bussiness.home;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 *2\u00020\u0001:\u0001*B\u0013\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\u0002\u0010\u0005J+\u0010\f\u001a\u00020\r2!\u0010\u000e\u001a\u001d\u0012\u0013\u0012\u00110\u0004\u00a2\u0006\f\b\u0010\u0012\b\b\u0011\u0012\u0004\b\b(\u0012\u0012\u0004\u0012\u00020\r0\u000fH\u0002J\b\u0010\u0013\u001a\u00020\rH\u0016J\b\u0010\u0014\u001a\u00020\rH\u0016J\u0010\u0010\u0015\u001a\u00020\r2\u0006\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010\u0018\u001a\u00020\rH\u0016J\u0018\u0010\u0019\u001a\u00020\r2\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\u000bH\u0002J\u0010\u0010\u001c\u001a\u00020\r2\u0006\u0010\u001d\u001a\u00020\u000bH\u0016J\u0010\u0010\u001e\u001a\u00020\r2\u0006\u0010\u001b\u001a\u00020\u000bH\u0016J\b\u0010\u001f\u001a\u00020\rH\u0016J\u0010\u0010 \u001a\u00020\r2\u0006\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010!\u001a\u00020\rH\u0016J\b\u0010\"\u001a\u00020\rH\u0016J\u001c\u0010#\u001a\u00020\r*\u00020\u00042\u0006\u0010\u001d\u001a\u00020\u000b2\u0006\u0010$\u001a\u00020\u000bH\u0002J\u001a\u0010%\u001a\u00020\r*\u00020\u00042\f\u0010&\u001a\b\u0012\u0004\u0012\u00020\r0'H\u0002J\u001a\u0010(\u001a\u00020\r*\u00020\u00042\f\u0010)\u001a\b\u0012\u0004\u0012\u00020\r0'H\u0002R\u0014\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006+", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/home/HomeBridge;", "Lcom/tencent/qqmusicrecognition/bussiness/home/IHomeBridge;", "ctx", "Ljava/lang/ref/WeakReference;", "Lcom/tencent/qqmusicrecognition/view/home/HomeActivity;", "(Ljava/lang/ref/WeakReference;)V", "fragmentTagList", "Ljava/util/concurrent/CopyOnWriteArrayList;", "", "stackStatus", "Ljava/util/Stack;", "", "ctxWrapper", "", "block", "Lkotlin/Function1;", "Lkotlin/ParameterName;", "name", "aty", "dismissSearch", "hidePlayer", "hideRadio", "type", "", "hideResult", "recordOrRemoveFragment", "tag", "show", "showOrHideScoutPlayer", "isShow", "showOrTempHideBottomNavi", "showPlayer", "showRadio", "showResult", "showSearch", "changeStatus", "isDark", "handleHide", "hideBlock", "Lkotlin/Function0;", "handleShow", "showBlock", "Companion", "app_release"})
public final class HomeBridge {
    public static final Companion Companion = new Companion((byte) 0);
    private final WeakReference<HomeActivity> ctx;
    private final Stack<Boolean> stackStatus;
    private final CopyOnWriteArrayList<String> fragmentTagList;

    public HomeBridge(WeakReference<HomeActivity> weakReference) {
        this.ctx = weakReference;
        this.stackStatus = new Stack<>();
        this.fragmentTagList = new CopyOnWriteArrayList<>();
    }

    public final void ctxWrapper(Function1<? super HomeActivity, Unit> block) {
        HomeActivity homeActivity = this.ctx.get();
        if (homeActivity != null) {
            block.invoke(homeActivity);
        }
    }

    public final void showRadio(int type) {
        final class ShowRadioAction extends Lambda implements Function1 {
            ShowRadioAction() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                HomeActivity homeActivity = (HomeActivity) obj;
                changeStatus(HomeBridge.this, homeActivity, true, false);
                recordOrRemoveFragment(HomeBridge.this, "TAG_RADIO" + type, true);
                return Unit.INSTANCE;
            }
        }
        ctxWrapper(new ShowRadioAction());
    }

    public final void showSearch() {
        final class ShowSearchAction extends Lambda implements Function1 {
            ShowSearchAction() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                HomeActivity homeActivity = (HomeActivity) obj;
                handleShow(HomeBridge.this, homeActivity, new ShowSearchBlock(homeActivity));
                changeStatus(HomeBridge.this, homeActivity, true, true);
                recordOrRemoveFragment(HomeBridge.this, "TAG_SEARCH", true);
                return Unit.INSTANCE;
            }
        }
        ctxWrapper(new ShowSearchAction());
    }

    public final void showOrHideScoutPlayer(boolean isShow) {
        final class ScoutPlayerAction extends Lambda implements Function1 {
            ScoutPlayerAction() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                HomeActivity homeActivity = (HomeActivity) obj;
                changeStatus(HomeBridge.this, homeActivity, isShow, false);
                recordOrRemoveFragment(HomeBridge.this, "TAG_SCOUT", isShow);
                return Unit.INSTANCE;
            }
        }
        ctxWrapper(new ScoutPlayerAction());
    }

    public final void showResult() {
        ctxWrapper(new ShowResultAction(this));
    }

    public final void hideResult() {
        ctxWrapper(new HideResultAction(this));
    }

    public final void dismissSearch() {
        ctxWrapper(new ClearSearchAction(this));
    }

    public final void hideRadio(int type) {
        ctxWrapper(new HideRadioAction(this, type));
    }

    public final void showOrTempHideBottomNavi(boolean isShow) {
        ctxWrapper(new ToggleBottomNaviAction(isShow));
    }

    // The status bar font darkness is kept as a stack; hiding a page restores the state below it.
    public static final void changeStatus(HomeBridge homeBridge, HomeActivity homeActivity, boolean isShow, boolean isDark) {
        Boolean currentDark;
        Logger.Companion.i("HomeBridge", "changeStatus isShow:" + isShow + " isDark:" + isDark);
        if (isShow) {
            if (homeBridge.stackStatus.isEmpty()) {
                currentDark = Boolean.TRUE;
            } else {
                currentDark = homeBridge.stackStatus.peek();
            }
            if (!Intrinsics.areEqual(Boolean.valueOf(isDark), currentDark)) {
                ImmersionBar.with(homeActivity).statusBarDarkFont(isDark, 0.2f).init();
            }
            homeBridge.stackStatus.push(Boolean.valueOf(isDark));
            return;
        }
        if (homeBridge.stackStatus.size() <= 0) {
            Logger.Companion.e("HomeBridge", "changeStatus error. for stackStatus.size < 1");
            return;
        }
        homeBridge.stackStatus.pop();
        Boolean restoredDark = homeBridge.stackStatus.isEmpty() ? Boolean.TRUE : homeBridge.stackStatus.peek();
        if (!Intrinsics.areEqual(Boolean.valueOf(isDark), restoredDark)) {
            ImmersionBar statusBarDarkFont = ImmersionBar.with(homeActivity).statusBarDarkFont(restoredDark.booleanValue(), 0.2f);
            statusBarDarkFont.init();
        }
    }

    public static final void recordOrRemoveFragment(HomeBridge homeBridge, String tag, boolean show) {
        if (show) {
            homeBridge.fragmentTagList.add(tag);
        } else {
            homeBridge.fragmentTagList.remove(tag);
        }
    }

    public static final void handleShow(HomeBridge homeBridge, HomeActivity homeActivity, Function0 showBlock) {
        showBlock.invoke();
    }

    public static final void handleHide(HomeBridge homeBridge, HomeActivity homeActivity, Function0 hideBlock) {
        hideBlock.invoke();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
