package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.blackkey.common.log.Logger;

public class PlayerFrameLayout extends FrameLayout {

    private int mHeight;

    /**
     * Scroller to do sliding
     */
    private Scroller scroller;
    /**
     * Gesture detector
     */
    private GestureDetector gestureDetector;

    private int downRawX;
    private int downRawY;

    /**
     * It means whether there is a sliding operation
     */
    private boolean dragging;
    /**
     * It means it is scrolling to the finish position
     */
    private boolean scrollingToFinish;
    /**
     * It means whether it is already at the top
     */
    private boolean atTop;


    /**
     * Max velocity for fling
     */
    private int maxFlingVelocity;
    /**
     * The threshold of velocity for fling to finish
     */
    private int flingVelocityThreshold;
    /**
     * Listener notified when the panel has been scrolled out
     */
    private OnHideListener scrollChangeListener;
    private int touchSlop;
    private boolean ignoreTouch = false;
    private VelocityTracker velocityTracker;
    private int activePointerId = -1;
    private boolean slideEnabled;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null) {
                return false;
            }

            // Upward flings are rejected. A true result needs more than 300 px of downward travel,
            // nonzero vertical velocity and a listener.
            if (e1.getY() > e2.getY()) {
                return false;
            }

            if (Math.abs(e1.getY() - e2.getY()) > 300 && Math.abs(velocityY) > 0) {
                if (scrollChangeListener != null) {
                    return true;
                }
            }

            return false;

        }
    };

    public PlayerFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context mContext) {
        scroller = new Scroller(mContext, new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Pixels per second, compared with the velocity from computeCurrentVelocity(1000, ...).
        flingVelocityThreshold = 5000;

        atTop = true;
        slideEnabled = true;
        gestureDetector = new GestureDetector(mContext, gestureListener);

    }

    public void setSlideEnable(boolean enable) {
        slideEnabled = enable;
    }


    /**
     * Set the listener which is notified when the panel has been scrolled out
     *
     * @param listener The Listener
     */
    public void setOnScrollChangeListener(OnHideListener listener) {
        this.scrollChangeListener = listener;
    }


    /**
     * Listener to notify of the event that the panel has been scrolled out
     */
    public interface OnHideListener {
        void onHide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchListener {
    }

    private OnDispatchTouchListener dispatchTouchListener;

    /**
     * Set the dispatch touch listener
     *
     * @param listener The Listener
     */
    public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
        this.dispatchTouchListener = listener;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mHeight only changes on a layout change and stays 0 before the first layout, which puts
        // the release midpoint at 0.
        if (changed) {
            mHeight = getHeight();
        }
    }

    /**
     * Intercepts the TouchEvent for vertical sliding.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            // This is reset before the slideEnabled and scrollingToFinish checks so a skipped
            // gesture never carries over into the next one.
            ignoreTouch = false;
        }

        if (!slideEnabled) {
            return false;
        }

        if (scrollingToFinish) {
            return false;
        }

        // Ending the gesture recycles the tracker, so a new one is obtained on the next event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (velocityTracker != null) {
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
            }
            dragging = false;
            atTop = true;
            return false;
        } else if (action == MotionEvent.ACTION_DOWN || !dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                final int x = (int) ev.getRawX();
                final int y = (int) ev.getRawY();
                final int dx = x - downRawX;
                final int dy = y - downRawY;
                // if the sliding distance is large enough, and X sliding distance is small enough
                // take it over, and start to slide
                if (Math.abs(dy) > touchSlop && Math.abs(dx) < Math.abs(dy)) {

                    dragging = true;
                    // The parent is asked not to steal the vertical drag. A scrollable child under
                    // the finger can still cancel the takeover below.
                    requestDisallowIntercept(true);
                    // to give a chance for child views to handle the event,
                    // if any one of them can scroll, don't intercept
                    boolean shouldNotIntercept = canScrollInTree(this,
                            false, dy, (int) ev.getX(), (int) ev.getY());
                    if (dy != 0 && shouldNotIntercept) {
                        dragging = false;
                    }
                }

            } else if (action == MotionEvent.ACTION_DOWN) {
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                dragging = false;
                // Velocity is later read for this pointer id, taken from the first pointer of the
                // gesture.
                activePointerId = ev.getPointerId(0);
                // a running slide animation is stopped and the gesture is taken over
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    // Catching the panel mid-animation makes this down event intercepted, so this
                    // view keeps the gesture.
                    dragging = true;
                }
            }

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            return dragging;
        } else {
            return true;
        }
    }

    /**
     * Handle the touch event for vertical sliding
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already in progress is allowed to finish even after sliding has been disabled.
        if (!slideEnabled && !dragging) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        boolean consumed = false;
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
            activePointerId = ev.getPointerId(0);
            consumed = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            consumed = true;
            if (dragging) {
                dragging = false;
                // Check if it exited early or not and decide where the view should stop
                // if it should go back to original position or scroll to finish
                int midPosition = -(int) (mHeight * 0.5f);
                // Scroll offsets are negative when the panel is pulled down, so with mHeight 1000
                // the midpoint is -500 and a release at scrollY -500 or lower finishes the hide.
                if (getScrollY() <= midPosition) {
                    scrollingToFinish = true;
                    Logger.Companion.i("AnimationController", "[scrollToFinish]");
                    // Distance to a scrollY of exactly -height; from -600 with height 1000 this is
                    // -400, ending at -1000 where onScrollChanged reports the hide.
                    int finalDy = -(getScrollY() + getHeight());
                    scroller.startScroll(0, getScrollY(), 0, finalDy, 200);

                    postInvalidate();
                } else {
                    scrollingToFinish = false;
                    Logger.Companion.i("AnimationController", "[scrollToOriginal]");
                    int finalDy = -getScrollY();
                    // Returning to the origin uses 300 ms, slower than the 200 ms finish.
                    scroller.startScroll(0, getScrollY(), 0, finalDy, 300);
                    postInvalidate();
                    atTop = true;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A single-pass loop used so that break can leave the move handling early; consumed is
            // set true afterwards either way.
            do {
                if (scrollingToFinish) {
                    break;
                }

                if (ignoreTouch) {
                    break;
                }
                final int x = (int) ev.getRawX();
                final int y = (int) ev.getRawY();
                final int dx = x - downRawX;
                // downRawX/Y are replaced on every move while dragging, so then dy is the step since
                // the previous event; before dragging starts it is measured from the down point.
                final int dy = y - downRawY;
                if (!dragging) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dx) < Math.abs(dy)) {
                        dragging = true;
                        requestDisallowIntercept(true);
                        boolean shouldNotIntercept = canScrollInTree(this, false, dy, (int) ev.getX(), (int) ev.getY());
                        if (dy != 0 && shouldNotIntercept) {
                            dragging = false;
                        }
                    }
                }
                if (dragging) {
                    downRawX = x;
                    downRawY = y;
                    // slide down
                    if (dy > 0) {
                        // Units of 1000 give pixels per second, capped at maxFlingVelocity. If
                        // that cap is below flingVelocityThreshold (5000), the immediate finish
                        // can never trigger.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocity = velocityTracker.getYVelocity(activePointerId);
                        // decide whether is an fling down
                        // if yes, finish the panel directly
                        // if not, move the panel with the pointer
                        if (velocity >= flingVelocityThreshold) {
                            scrollingToFinish = true;
                            dragging = false;
                            // The rest of this gesture's moves are skipped until the next down, up
                            // or cancel clears the flag.
                            ignoreTouch = true;
                            Logger.Companion.i("AnimationController", "[scrollToFinishImmediately]");
                            int finalDy = -(getScrollY() + getHeight());
                            scroller.startScroll(0, getScrollY(), 0, finalDy, 200);
                            postInvalidate();
                            consumed = true;
                            break;
                        }

                        scrollBy(0, -dy);
                        // Once the panel has moved down, upward moves are allowed to pull it back.
                        atTop = false;
                    } else {
                        // scroll up
                        // scroll to the top
                        if (!atTop) {
                            int currentY = getScrollY();
                            // if the panel is above the original position
                            // don't continue
                            if (currentY > 0) {
                                break;
                            }
                            // From currentY -20, a step of dy -30 would give +10, above the
                            // origin.
                            int currentDy = dy;
                            // a move that would pass the original position is not applied
                            if (currentY - currentDy > 0) {
                                currentDy = 0;
                            }
                            scrollBy(0, -currentDy);
                            consumed = true;
                            break;
                        }
                    }
                }
            } while (false);

            consumed = true;
        } else {
            consumed = true;
        }

        return consumed;
    }

    private void requestDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Check if any of the child views under the touch point can scroll
     * vertically in the given direction
     *
     * @param direction the vertical scroll up or down (比如说直接向上向下在列表中滑动)
     * @return true if any children views can be scrolled.
     */
    private boolean canScrollInTree(View child, boolean isNeedTouchCheck, int direction, int touchX, int touchY) {
        if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            int groupOffsetX = child.getScrollX();
            int groupOffsetY = child.getScrollY();
            int childCount = group.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                // The touch point is shifted by the group's own scroll offset, and is then made
                // relative to the child's left and top before recursing.
                boolean isDirectHit = touchX + groupOffsetX >= c.getLeft() &&
                        touchX + groupOffsetX < c.getRight() &&
                        touchY + groupOffsetY >= c.getTop() &&
                        touchY + groupOffsetY < c.getBottom();
                if (isDirectHit) {
                    boolean isChildScrolling = canScrollInTree(c, true, direction, touchX + groupOffsetX - c.getLeft(), touchY + groupOffsetY - c.getTop());
                    if (isChildScrolling) {
                        return true;
                    }
                }
            }
        }
        // The root is never tested itself, only hit descendants. A downward finger (dy > 0) asks
        // canScrollVertically with a negative value, meaning whether the child can still scroll
        // toward its top.
        return isNeedTouchCheck && child.canScrollVertically(-direction);
    }

    /**
     * {@inheritDoc}
     * Update the panel position if sliding animation is in progress
     */
    @Override
    public void computeScroll() {
        // Each animation step goes through scrollTo, so onScrollChanged sees the finish animation
        // reach -height and calls onHide.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Reset the sliding offset for the panel
     * <p>
     * When the panel is at non-origin position (scrolled down),
     * reset it to the origin position
     */
    public final void resetScrollPosition() {
        // Jumps without animation and does not stop a running scroller.
        if (getScrollY() != 0) {
            scrollTo(0, 0);
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // ================================================================
        // Maybe scrolled to the finish position
        // ================================================================
        if (t < oldt && t <= -getHeight()) {
            if (scrollingToFinish || dragging) {
                scrollingToFinish = false;
                if (scrollChangeListener != null) {
                    scrollChangeListener.onHide();
                }
            }
            //================================================================
            // Maybe scrolled back to the original position
            //================================================================
        } else if (t > oldt && t >= 0 && (scrollingToFinish || dragging)) {
            scrollingToFinish = false;

        }
    }

}
