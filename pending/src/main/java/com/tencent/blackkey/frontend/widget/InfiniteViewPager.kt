/*
 * Shows the adapter's three pages stacked vertically in a scroll view and lets the user swipe
 * between them without end by keeping the shown page in the middle slot. The adapter observer
 * builds the three children and scrolls to the middle one. Touch handling snaps a slow drag to the
 * nearest page, or moves one page on a fast fling. A move onto the top or bottom page sets
 * pendingSwipe. Once scrolling has been still for 100 ms, the delayed IDLE state makes
 * recenterViews move the far page to the other end, so the shown page is index 1 again and the
 * content does not jump.
 */
package com.tencent.blackkey.frontend.widget

import android.content.Context
import android.database.DataSetObserver
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager.SCROLL_STATE_DRAGGING
import androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE
import androidx.viewpager.widget.ViewPager.SCROLL_STATE_SETTLING
import com.tencent.blackkey.common.utils.Event
import com.tencent.blackkey.frontend.text.childViews

class InfiniteViewPager protected constructor(context: Context) : NestedScrollView(context) {
    interface OnPageChangeListener

    interface OnAdapterChangeListener

    var onPageChangeListener = Event<OnPageChangeListener>()
        private set

    var adapterEvent = Event<OnAdapterChangeListener>()
        private set

    // Delivers the delayed SCROLL_STATE_IDLE that onScrollChanged posts.
    private val innerHandler = Handler(Looper.getMainLooper()) { msg ->
        setScrollState(msg.obj as Int)
        true
    }
    private val adapterObserver = AdapterObserver(this)

    /**
     * DRAGGING while a finger moves the content, SETTLING while it moves on its own, and IDLE only
     * when the delayed message from onScrollChanged arrives or a release is already aligned.
     */
    private var scrollState = SCROLL_STATE_IDLE

    private var _currentItem = 0

    var currentItem: Int
        get() = _currentItem
        set(value) {
            // Setting the same index does nothing, so there is no dispatch and no scroll.
            if (_currentItem == value) {
                return
            }
            _currentItem = value
            onPageChangeListener.dispatch {  }
            val offset = getItemOffset(_currentItem)
            // No scroll will follow to bring the IDLE state, so the views are recentered at once.
            if (offset == scrollY) {
                recenterViews()
            } else {
                pendingSwipe = true
                smoothScrollTo(0, offset)
            }
        }

    var adapter: PagerAdapter? = null
        set(value) {
            if (field == value) return
            field = value
            // The old adapter stops notifying this pager before the views it made are cleared.
            mAdapter?.unregisterDataSetObserver(adapterObserver)
            val oldAdapter = mAdapter
            mAdapter = value
            mContainer.removeAllViews()
            adapterEvent.dispatch { }

            value?.apply {
                registerDataSetObserver(adapterObserver)
                // This reaches adapterObserver, which builds the pages; an empty adapter leaves
                // the container empty.
                if(count != 0) notifyDataSetChanged()
            }
        }

    /**
     * Holds the velocity passed to fling during the current ACTION_UP; onTouchEvent reads it and
     * then resets it to 0.
     */
    private var flingVelocity = 0

    // The scroll view's single child; the pages stack in it top to bottom.
    private val mContainer = LinearLayout(context).also {
        it.orientation = LinearLayout.VERTICAL
        addView(it)
    }
    private var mAdapter: PagerAdapter? = null

    /**
     * These are container children 0, 1 and 2, read again after every rebuild and every recenter.
     */
    private var backwardView: View? = null
    private var centerView: View? = null
    private var forwardView: View? = null

    private var MSG_SET_SCROLL_STATE = 0

    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL. It picks DRAGGING or SETTLING in
     * onScrollChanged and blocks automatic scrolls to the middle page while a finger is down.
     */
    private var mTouching = false

    private var pendingSwipe: Boolean = false

    private fun setScrollState(scrollState: Int) {
        if( this.scrollState == scrollState )
            return
        this.scrollState = scrollState
        if( this.scrollState == SCROLL_STATE_IDLE && pendingSwipe) {
            recenterViews()
            pendingSwipe = false
        }
        onPageChangeListener.dispatch {  }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Each page is sized to the viewport, so page offsets are multiples of height.
        if (changed) {
            for (child in mContainer.childViews) {
                val lp = child.layoutParams
                lp.width = width
                lp.height = height
                child.layoutParams = lp
            }
        }
        // With pages one height tall, scrollY equal to height shows the middle page; this is
        // skipped while touching or moving.
        if (!mTouching && scrollState == SCROLL_STATE_IDLE) {
            scrollTo(0, height)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While settling, neither this method nor onTouchEvent takes the gesture.
        if (scrollState == SCROLL_STATE_SETTLING) {
            return false
        }
        when {
            // When a child consumes the DOWN, only this method sees it, so mTouching is set here.
            ev.actionMasked == MotionEvent.ACTION_DOWN -> mTouching = true
            ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL -> mTouching = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (scrollState == SCROLL_STATE_SETTLING) {
            return false
        }

        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            mTouching = false
            if( scrollState == SCROLL_STATE_DRAGGING ) {
                setScrollState(SCROLL_STATE_SETTLING)
            }
            // Drops any pending IDLE message so it cannot fire before the snap below starts.
            innerHandler.removeMessages(MSG_SET_SCROLL_STATE, null)
            // This must run first, because on ACTION_UP it is what calls fling, which fills
            // flingVelocity for the checks below.
            val retValue = super.onTouchEvent(ev)
            when {
                // A positive velocity means scrolling toward larger scrollY, which is the page
                // below. A fast fling moves one page however short the drag was.
                flingVelocity > 1000 -> currentItem++
                flingVelocity < -1000 -> currentItem--
                else -> {
                    // A slow release snaps to the page that holds most of the viewport.
                    val item = getCurrentMainItemPosition()
                    if (item != currentItem) {
                        currentItem = item
                    } else {
                        val offset = getItemOffset(item)
                        // Already aligned, so no scroll step will post IDLE; it is set here.
                        if (scrollY == offset) {
                            setScrollState(SCROLL_STATE_IDLE)
                        } else {
                            // The target is the same page, so pendingSwipe stays false and nothing
                            // is recentered.
                            smoothScrollTo(0, offset)
                        }
                    }
                }
            }
            flingVelocity = 0
            if (retValue) {
                return true
            }
        }

        return super.onTouchEvent(ev)
    }

    override fun fling(velocityY: Int) {
        flingVelocity = velocityY
        super.fling(velocityY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Every scroll step cancels and posts the IDLE message again, so IDLE arrives 100 ms after
        // the last step of a settle. No message is posted while dragging.
        setScrollState( if(mTouching) SCROLL_STATE_DRAGGING else SCROLL_STATE_SETTLING )
        innerHandler.removeMessages(MSG_SET_SCROLL_STATE, null)
        if (scrollState == SCROLL_STATE_SETTLING) {
            val msg = innerHandler.obtainMessage(MSG_SET_SCROLL_STATE, SCROLL_STATE_IDLE)
            innerHandler.sendMessageDelayed(msg, 100)
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    val views: List<View>
        get() = mContainer.childViews

    // Moves the outer page to the other end so the current page is the middle one again.
    private fun recenterViews() {

        if (currentItem == 1) {
            return
        }

        val fw  = forwardView
        val bw = backwardView
        if (fw == null || bw == null) {
            return
        }

        // On the top page, the bottom view moves to the top; on the bottom page, the top view
        // moves to the bottom.
        if (currentItem == 0) {
            mContainer.removeView(fw)
            mContainer.addView(fw, 0)
        } else if (currentItem == 2) {
            mContainer.removeView(bw)
            mContainer.addView(bw)
        }

        backwardView = mContainer.getChildAt(0)
        centerView = mContainer.getChildAt(1)
        forwardView = mContainer.getChildAt(2)
        // This is set directly, because the setter would dispatch and scroll again. Example with
        // 1000-px pages: the page at index 2 was at scrollY 2000; after the top view moves to the
        // end, that page is child 1, and scrolling to 1000 keeps it on screen.
        _currentItem = 1
        scrollTo(0, getItemOffset(currentItem))
    }

    private fun getCurrentMainItemPosition(): Int {
        val currentScroll = scrollY
        val halfHeight = height / 2
        // Example with 1000-px pages: scrollY 400 gives 0. scrollY 1600 fails at i=2 (-400),
        // passes at i=1 (600 > 500) and gives 2. scrollY 1400 first passes at i=0 and gives 1.
        if( currentScroll < halfHeight ) {
            return 0
        }
        for( i in views.indices.reversed() ) {
            val itemOffset = currentScroll - getItemOffset(i)
            if( itemOffset > halfHeight ) {
                return i + 1
            }
        }
        return views.size - 1
    }

    /**
     * Sums the heights of the children above index; a missing child counts as 0. Before layout all
     * heights are 0, so every offset is 0.
     */
    private fun getItemOffset(index: Int): Int {
        if( index == 0 )
            return 0
        var offset = 0
        for( i in 0 until index) {
            offset += mContainer.getChildAt(i)?.height ?: 0
        }
        return offset
    }

    class AdapterObserver(private val pager: InfiniteViewPager) : DataSetObserver() {
        override fun onChanged() {
            pager.mContainer.removeAllViews()
            val adapter = pager.mAdapter ?: return
            // Only an adapter of exactly three pages is shown; any other count leaves the pager
            // empty.
            if (adapter.count != 3) {
                return
            }
            val count = adapter.count
            for (i in 0 until count) {
                // The getChildAt reads below rely on instantiateItem having added each view to
                // mContainer.
                val child = adapter.instantiateItem(pager.mContainer, i) as View
                val lp = child.layoutParams
                lp.width = pager.width
                lp.height = pager.height
                child.layoutParams = lp
            }
            pager.backwardView = pager.mContainer.getChildAt(0)
            pager.centerView = pager.mContainer.getChildAt(1)
            pager.forwardView = pager.mContainer.getChildAt(2)
            // Deferred with post so it runs after this call returns, since getItemOffset reads
            // child heights that new children lack until laid out. It is skipped while a finger is
            // down.
            pager.post {
                if (!pager.mTouching) {
                    pager._currentItem = 1
                    pager.scrollTo(0, pager.getItemOffset(pager.currentItem))
                }
            }
        }
    }
}
