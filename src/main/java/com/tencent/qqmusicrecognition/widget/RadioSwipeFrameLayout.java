package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.blackkey.common.log.Logger;
import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0j\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b!\u0018\0 M2\u00020\u0001:\u0003MNOB\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0019\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007B!\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ0\u0010$\u001a\u00020\u000f2\u0006\u0010%\u001a\u00020&2\u0006\u0010'\u001a\u00020\u000f2\u0006\u0010(\u001a\u00020\t2\u0006\u0010)\u001a\u00020\t2\u0006\u0010*\u001a\u00020\tH\u0004J\b\u0010+\u001a\u00020,H\u0016J\u0012\u0010-\u001a\u00020\u000f2\b\u0010.\u001a\u0004\u0018\u00010/H\u0016J\u0006\u00100\u001a\u00020,J\u0010\u00101\u001a\u00020,2\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\u0010\u00102\u001a\u00020\u000f2\u0006\u0010.\u001a\u00020/H\u0016J0\u00103\u001a\u00020,2\u0006\u00104\u001a\u00020\u000f2\u0006\u00105\u001a\u00020\t2\u0006\u00106\u001a\u00020\t2\u0006\u00107\u001a\u00020\t2\u0006\u00108\u001a\u00020\tH\u0014J(\u00109\u001a\u00020,2\u0006\u00105\u001a\u00020\t2\u0006\u00106\u001a\u00020\t2\u0006\u0010:\u001a\u00020\t2\u0006\u0010;\u001a\u00020\tH\u0014J\u0010\u0010<\u001a\u00020\u000f2\u0006\u0010=\u001a\u00020/H\u0016J\b\u0010>\u001a\u00020,H\u0002J\u0010\u0010?\u001a\u00020,2\u0006\u0010@\u001a\u00020\u000fH\u0002J\b\u0010A\u001a\u00020,H\u0002J\b\u0010B\u001a\u00020,H\u0002J\u0006\u0010C\u001a\u00020,J\b\u0010D\u001a\u00020,H\u0002J\u0010\u0010E\u001a\u00020,2\b\u0010F\u001a\u0004\u0018\u00010\u0019J\u0010\u0010G\u001a\u00020,2\b\u0010H\u001a\u0004\u0018\u00010\u001bJ\u000e\u0010I\u001a\u00020,2\u0006\u0010J\u001a\u00020\u000fJ\u0006\u0010K\u001a\u00020,J\u0006\u0010L\u001a\u00020,R\u000e\u0010\u000b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u0019X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001a\u001a\u0004\u0018\u00010\u001bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001c\u001a\u0004\u0018\u00010\u001dX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u001fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\"\u001a\u0004\u0018\u00010#X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006P"}, d2 = {"Lcom/tencent/qqmusicrecognition/widget/RadioSwipeFrameLayout;",
        "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs",
        "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defStyleAttr", "",
        "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mActivePointerId", "mDetector",
        "Landroid/view/GestureDetector;", "mHasImmediatelyFinish", "", "mHeight", "mIsBeingDragging", "mIsFinishing",
        "mIsOriginal", "mIsSlideEnable", "mLastX", "mLastY", "mMaximumVelocity", "mOnDispatchListener",
        "Lcom/tencent/qqmusicrecognition/widget/RadioSwipeFrameLayout$OnDispatchListener;",
        "mOnScrollStateChangeListener",
        "Lcom/tencent/qqmusicrecognition/widget/RadioSwipeFrameLayout$OnScrollStateChangeListener;", "mScroller",
        "Landroid/widget/Scroller;", "mSimpleGestureListener", "Landroid/view/GestureDetector$SimpleOnGestureListener;",
        "mSlideFinishVelocity", "mTouchSlop", "mVelocityTracker", "Landroid/view/VelocityTracker;", "canScroll", "v",
        "Landroid/view/View;", "checkV", "dy", "x", "y", "computeScroll", "", "dispatchTouchEvent", "ev",
        "Landroid/view/MotionEvent;", "hide", "init", "onInterceptTouchEvent", "onLayout", "changed", "l", "t", "r",
        "b", "onScrollChanged", "oldl", "oldt", "onTouchEvent", "event", "releaseVelocityTracker",
        "requestParentDisallowInterceptTouchEvent", "disallowIntercept", "resetTouchState", "scrollToFinish",
        "scrollToFinishImmediately", "scrollToOriginal", "setOnDispatchTouchListener", "listener",
        "setOnScrollChangeListener", "onScrollStateChangeListener", "setSlideEnable", "slideEnable", "show",
        "showWithNoAnim", "Companion", "OnDispatchListener", "OnScrollStateChangeListener", "app_release"})
public final class RadioSwipeFrameLayout extends FrameLayout {
    public static final RadioSwipeFrameLayout.Companion Companion = new RadioSwipeFrameLayout.Companion((byte) 0);
    private Scroller scroller = new Scroller(getContext());
    private int mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    private boolean isSlideEnable;
    private int lastX;
    private int lastY;
    private RadioSwipeFrameLayout.OnScrollStateChangeListener onScrollStateChangeListener;
    private boolean isBeingDragged;
    private RadioSwipeFrameLayout.OnDispatchListener onDispatchListener;
    // Pixels per second, compared with the velocity from computeCurrentVelocity(1000, ...), as in PlayerFrameLayout
    private int slideFinishVelocity = 5000;
    private boolean isFinishing;
    private boolean hasImmediatelyFinish;
    private boolean isOriginal;
    private int mHeight;
    private int activePointerId;
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private VelocityTracker velocityTracker;

    public final void setSlideEnable(boolean slideEnable) {
        this.isSlideEnable = slideEnable;
    }

    public final void setOnScrollChangeListener(RadioSwipeFrameLayout.OnScrollStateChangeListener listener) {
        this.onScrollStateChangeListener = listener;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public final void setOnDispatchTouchListener(RadioSwipeFrameLayout.OnDispatchListener listener) {
        this.onDispatchListener = listener;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            this.mHeight = this.getHeight();
        }

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int act = ev.getAction() & MotionEvent.ACTION_MASK;
        if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_CANCEL || act == MotionEvent.ACTION_UP) {
            this.hasImmediatelyFinish = false;
        }

        if (!this.isSlideEnable) {
            return false;
        } else if (this.isFinishing) {
            return false;
        } else if (act != MotionEvent.ACTION_CANCEL && act != MotionEvent.ACTION_UP) {
            if (act != MotionEvent.ACTION_DOWN && this.isBeingDragged) {
                return true;
            } else {
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }

                this.velocityTracker.addMovement(ev);
                switch(act) {
                    case MotionEvent.ACTION_DOWN:
                        this.lastX = (int)ev.getRawX();
                        this.lastY = (int)ev.getRawY();
                        this.isBeingDragged = false;
                        this.activePointerId = ev.getPointerId(0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int)ev.getRawX();
                        int y = (int)ev.getRawY();
                        int dx = x - this.lastX;
                        int dy = y - this.lastY;
                        int dxAbs = Math.abs(dx);
                        int dyAbs = Math.abs(dy);
                        Logger.Companion.i("SwipeFrameLayout", "[onInterceptTouchEvent] delta x " + dx + ", delta y " + dy);
                        // A clear downward move takes over the gesture unless a child can still scroll
                        if (dy > 0 && dyAbs > this.touchSlop && dxAbs < dyAbs && !this.canScroll(this, false, dy, (int)ev.getX(), (int)ev.getY())) {
                            this.isBeingDragged = true;
                            this.requestParentDisallowInterceptTouchEvent(true);
                            return true;
                        }
                        return false;
                    default:
                        break;
                }

                Logger.Companion.i("SwipeFrameLayout", "[onInterceptTouchEvent] slide enable: " + this.isSlideEnable + ", being drag: " + this.isBeingDragged);
                return this.isBeingDragged;
            }
        } else {
            if (this.velocityTracker != null) {
                this.velocityTracker.clear();
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }

            this.isBeingDragged = false;
            this.isOriginal = true;
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Logger.Companion.i("SwipeFrameLayout", "[onTouchEvent] slide enable: " + this.isSlideEnable + ", being drag: " + this.isBeingDragged);
        if (this.isSlideEnable || this.isBeingDragged) {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            this.velocityTracker.addMovement(event);
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.lastX = (int)event.getRawX();
                    this.lastY = (int)event.getRawY();
                    this.activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (this.isBeingDragged) {
                        this.isBeingDragged = false;
                        // Released past half the height: finish, otherwise go back
                        if (this.getScrollY() <= (int)(-this.mHeight * 0.5F)) {
                            this.isFinishing = true;
                            Logger.Companion.i("AnimationController", "[scrollToFinish]");
                            int absTop = -(this.getScrollY() + this.getHeight());
                            this.scroller.startScroll(0, this.getScrollY(), 0, absTop, 200);
                            this.postInvalidate();
                        } else {
                            this.isFinishing = false;
                            Logger.Companion.i("AnimationController", "[scrollToOriginal]");
                            int absTop = -this.getScrollY();
                            this.scroller.startScroll(0, this.getScrollY(), 0, absTop, 300);
                            this.postInvalidate();
                            this.isOriginal = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.isFinishing && !this.hasImmediatelyFinish) {
                        int x = (int)event.getRawX();
                        int y = (int)event.getRawY();
                        int xMove = x - this.lastX;
                        int yMove = y - this.lastY;
                        if (!this.isBeingDragged) {
                            int dxAbs = Math.abs(xMove);
                            int dyAbs = Math.abs(yMove);
                            if (dyAbs > this.touchSlop && dxAbs < dyAbs) {
                                this.isBeingDragged = true;
                                this.requestParentDisallowInterceptTouchEvent(true);
                                boolean canVerScroll = this.canScroll(this, false, yMove, (int)event.getX(), (int)event.getY());
                                Logger.Companion.i("SwipeFrameLayout", "[onTouchEvent] being drag is true, abs x: " + dxAbs + ", abs y: " + dyAbs + ", touch slop: " + this.touchSlop + ", canScroll: " + canVerScroll);
                                // Leave the gesture to a child that can still scroll
                                if (yMove != 0 && canVerScroll) {
                                    this.isBeingDragged = false;
                                }
                            }
                        }

                        if (this.isBeingDragged) {
                            this.lastX = x;
                            this.lastY = y;
                            if (yMove > 0) {
                                this.velocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
                                float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                                if (yVelocity >= (float)this.slideFinishVelocity) {
                                    this.isFinishing = true;
                                    this.isBeingDragged = false;
                                    this.hasImmediatelyFinish = true;
                                    Logger.Companion.i("AnimationController", "[scrollToFinishImmediately]");
                                    int absTop = -(this.getScrollY() + this.getHeight());
                                    this.scroller.startScroll(0, this.getScrollY(), 0, absTop, 200);
                                    this.postInvalidate();
                                    return true;
                                }

                                this.scrollBy(0, -yMove);
                                this.isOriginal = false;
                            } else if (!this.isOriginal) {
                                int currTargetY = this.getScrollY();
                                if (currTargetY <= 0) {
                                    int newTargetY = currTargetY - yMove;
                                    this.scrollBy(0, newTargetY > 0 ? 0 : -yMove);
                                }
                            }
                        }
                    }
            }

            return true;
        } else {
            return false;
        }
    }

    private final void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

    }

    private boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        ViewGroup group;
        int childCount;
        if (v instanceof ViewGroup) {
            group = (ViewGroup)v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            childCount = group.getChildCount();

            // Children are checked from the topmost one down
            for (int index = childCount - 1; index >= 0; index--) {
                View child = group.getChildAt(index);
                int childX = x + scrollX;
                int childY = y + scrollY;
                boolean innerCanScroll = childX >= child.getLeft() && childX < child.getRight()
                        && childY >= child.getTop() && childY < child.getBottom()
                        && this.canScroll(child, true, dy, childX - child.getLeft(), childY - child.getTop());
                if (innerCanScroll) {
                    Logger.Companion.i("SwipeFrameLayout", "[canScroll] child count: " + childCount + ", target view group: " + group + ", inner canScroll: true");
                    return true;
                }

                Logger.Companion.i("SwipeFrameLayout", "[canScroll] child count: " + childCount + ", target view group: " + group + ", inner canScroll: false, ready to go outside");
            }
        } else {
            group = null;
            childCount = 0;
        }

        boolean canScrollVertically = v.canScrollVertically(-dy);
        boolean outerCanScroll = checkV && canScrollVertically;
        Logger.Companion.i("SwipeFrameLayout", "[canScroll] child count: " + childCount + ", target view group: " + group + ", outer canScroll: " + outerCanScroll + ", checkV: " + checkV + ", canScrollVer: " + canScrollVertically);
        return outerCanScroll;
    }

    @Override
    public final void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(0, this.scroller.getCurrY());
            this.postInvalidate();
        }

    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t < oldt && t <= -this.getHeight() && (this.isFinishing || this.isBeingDragged)) {
            this.isFinishing = false;
        } else if (t > oldt && t >= 0 && (this.isFinishing || this.isBeingDragged)) {
            this.isFinishing = false;
        }

    }

    public RadioSwipeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004"}, d2 = {"Lcom/tencent/qqmusicrecognition/widget/RadioSwipeFrameLayout$OnDispatchListener;",
            "", "onDispatch", "", "app_release"})
    public interface OnDispatchListener {
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&J\b\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/widget/RadioSwipeFrameLayout$OnScrollStateChangeListener;",
            "", "onDownFling", "", "onHide", "onScrollChange", "scrollY", "", "onShow", "app_release"})
    public interface OnScrollStateChangeListener {
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/widget/RadioSwipeFrameLayout$Companion;",
            "", "()V", "DEFAULT_MINIMUM_SLIDE_FINISH_VELOCITY", "", "SLIDE_FINISH_PARTITION", "", "TAG", "",
            "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
