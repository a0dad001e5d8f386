/*
 * Lays out child views left to right and starts a new line when the next child would run past the
 * width inside the padding, with an optional cap on the number of lines. onMeasure runs this
 * wrapping to size the layout from the line heights and the widest line. onLayout runs the same
 * wrapping to fill curAllViews and lineHeights, hides children beyond the limit and positions the
 * rest. When folding is enabled, an inflated toggle view is inserted on the last placed line;
 * tapping it flips mIsFolded, which switches the limit between one line and maxLines, and requests
 * a new layout.
 */
package com.tencent.qqmusicrecognition.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import kotlin.math.ceil
import kotlin.math.max

class SearchFlowLayout : ViewGroup {
    companion object {}

    /**
     * Children grouped by line as built by the last onLayout; entry j pairs with lineHeights[j].
     */
    private val curAllViews = mutableListOf<MutableList<View>>()
    /**
     * Height of each line: the tallest child on it, including that child's vertical margins.
     */
    private val lineHeights = mutableListOf<Int>()

    private var mVisibilityChangedListener: VisibilityChangedListener? = null
    /**
     * Visibility passed to the previous onVisibilityChanged call.
     */
    private var mLastVisibility = View.GONE

    /**
     * Toggle view, inflated lazily by getFoldUnFoldView only when mCanFold is set, and cleared by
     * removeAllViews.
     */
    private var mFoldUnFoldView: View? = null
    private var mIsFolded = true

    private var mFoldListener: FoldListener? = null

    /**
     * Read from sfl_max_lines; zero or less means neither pass applies a line limit.
     */
    private var maxLines = 0
    /**
     * Line counter shared by both passes, reset to zero at the start of each.
     */
    private var actualLines = 0
    private var mCanFold = false

    /**
     * Effective limit for both passes. For example, with maxLines 3 and mCanFold true, this gives
     * 1 while folded and 3 once unfolded.
     */
    private val maxLineLimit
        get() = if (mIsFolded && mCanFold) {
            1
        } else {
            maxLines
        }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        // Both attributes default to off: no line limit and no folding. recycle returns the
        // TypedArray after reading.
        context.obtainStyledAttributes(attrs, R.styleable.SearchFlowLayout).run {
            maxLines = getInt(R.styleable.SearchFlowLayout_sfl_max_lines, 0)
            mCanFold = getBoolean(R.styleable.SearchFlowLayout_sfl_can_fold, false)
            Logger.w("ExtendFlowLayout", "FlowLayout maxLines: $maxLines")
            recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        Logger.w("ExtendFlowLayout", "constructor attrs")
    }

    constructor(context: Context) : this(context, null) {
        Logger.w("ExtendFlowLayout", "constructor no arg")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // The toggle is taken out of the child list so that the wrapping below only counts
        // ordinary items. It is added back to the last line further down.
        var foldUnfoldView = getFoldUnFoldView()
        removeView(foldUnfoldView)
        curAllViews.clear()
        lineHeights.clear()
        actualLines = 0

        var lineViews = mutableListOf<View>()
        var i = 0
        val childCount = childCount
        // Row width available to children once horizontal padding is removed.
        val myWidth = width - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0

        val limit = maxLineLimit
        var breaked = false
        while (i < childCount) {
            val child: View = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            var childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // A child wider than the row counts as exactly one row wide, so it occupies a line by
            // itself.
            if (childWidth > myWidth) {
                childWidth = myWidth
            }
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // Wrap: the finished line is stored, and this child opens a new line with its own
            // height and a width counter reset to zero.
            if (lineWidth + childWidth > myWidth) {
                lineHeights.add(lineHeight)
                curAllViews.add(lineViews)
                lineViews = mutableListOf()
                actualLines++
                lineHeight = childHeight
                lineWidth = 0
            }
            // Children hidden by an earlier pass with a smaller limit are shown again here.
            child.visibility = View.VISIBLE
            lineViews.add(child)

            lineHeight = max(lineHeight, childHeight)
            lineWidth += childWidth

            // The loop stops as soon as the number of completed lines reaches the limit. The child
            // that opened the extra line was added to lineViews, but that list is never stored.
            // Example: limit 1, a 150px row and three 60px children. The third child wraps,
            // actualLines becomes 1, and the loop breaks with i at 2.
            if (actualLines > 0 && limit > 0 && actualLines >= limit) {
                breaked = true
                break
            }
            i++
        }

        // Without an early stop, the last line is still open and must be stored here.
        if (!breaked) {
            lineHeights.add(lineHeight)
            curAllViews.add(lineViews)
            actualLines++
        }

        // The child that opened the line beyond the limit is hidden too
        for (t in i until childCount) {
            getChildAt(t).visibility = View.GONE
        }

        val lineNum = curAllViews.size
        // Number of lines to position, never more than the limit when a limit applies.
        val realLimit = if (limit > 0 && lineNum > limit) limit else lineNum
        var changedCount = 0
        var curTop = paddingTop
        var foldUnfoldViewWidth = 0
        // Toggle width including margins; stays 0 when folding is off.
        if (mCanFold && foldUnfoldView != null) {
            val lp = foldUnfoldView.layoutParams as MarginLayoutParams
            foldUnfoldViewWidth = foldUnfoldView.measuredWidth + lp.leftMargin + lp.rightMargin
        }
        for (j in 0 until realLimit) {
            lineViews = curAllViews[j]
            lineHeight = lineHeights[j]
            // Running count of ordinary children placed so far. It also serves as the child index
            // where the toggle is inserted.
            changedCount += lineViews.size
            // True only when a single line holds every child. In that case there is nothing to
            // unfold, so no toggle is added.
            val allVisible = 1 == realLimit && childCount <= changedCount
            if (mCanFold && j == realLimit - 1 && !allVisible) {
                var lineUsedWidth = 0
                var index = 0
                while (index < lineViews.size) {
                    val view = lineViews[index]
                    val lp = view.layoutParams as MarginLayoutParams
                    lineUsedWidth += view.measuredWidth + lp.leftMargin + lp.rightMargin
                    index++
                }

                // If the space left on the line is narrower than the toggle and the line has at
                // least two items, the toggle replaces the last item at that item's child index.
                // Otherwise the toggle is appended after the last item. Example: myWidth 300,
                // items use 260, toggle 50: the free 40 is less than 50, so the last item is
                // hidden.
                if (myWidth - lineUsedWidth < foldUnfoldViewWidth && lineViews.size >= 2) {
                    //最后一个view替换成折叠view
                    val view = lineViews[lineViews.size - 1]
                    lineViews.remove(view)
                    view.visibility = View.GONE

                    lineViews.add(foldUnfoldView!!)
                    addView(foldUnfoldView, changedCount - 1)
                } else {
                    lineViews.add(foldUnfoldView!!)
                    addView(foldUnfoldView, changedCount)
                }
            }

            val childNum = lineViews.size
            var curLeft = paddingLeft
            var k = 0
            while (k < childNum) {
                val view = lineViews[k]
                // This also makes the newly added toggle visible.
                view.visibility = View.VISIBLE
                val lp = view.layoutParams as MarginLayoutParams
                val left = curLeft + lp.leftMargin
                val top = curTop + lp.topMargin
                var childWidth = view.measuredWidth
                // 只有一个view的时候，需要设置width
                if (lineViews.size == 1 && view is TextView) { //借用一下TextView的方法获取宽度
                    // The width becomes the pixel width of the text, ellipsized to fit the
                    // measured width, plus horizontal padding. lp.width is only changed when that
                    // result is narrower than the measured width.
                    val allMeasuredWidth = childWidth
                    childWidth = ceil(
                        view.paddingLeft + view.paddingRight.toDouble() + view.paint.measureText(
                            TextUtils.ellipsize(
                                view.text.toString(),
                                view.paint,
                                (allMeasuredWidth - view.paddingLeft - view.paddingRight).toFloat(),
                                TextUtils.TruncateAt.END
                            ).toString()
                        )
                    ).toInt()
                    if (childWidth < allMeasuredWidth) {
                        lp.width = childWidth
                    } else {
                        childWidth = allMeasuredWidth
                    }
                } else {
                    //这里需要处理某个item特别长的情况
                    if (mCanFold && j == realLimit - 1 && lineViews.size == 2 && foldUnfoldView === lineViews[lineViews.size - 1] && lp.leftMargin + childWidth + lp.rightMargin + foldUnfoldViewWidth > myWidth) {
                        val oldWidth = lp.width
                        lp.width = myWidth - foldUnfoldViewWidth - lp.leftMargin - lp.rightMargin
                        childWidth = lp.width
                        view.layoutParams = lp
                        measureChild(view, childWidth, view.measuredHeight)
                        lp.width = oldWidth
                    }
                }
                // Each child sits inside its left and top margins; curLeft then advances by the
                // width plus both horizontal margins.
                view.layout(left, top, left + childWidth, top + view.measuredHeight)
                curLeft += childWidth + lp.leftMargin + lp.rightMargin
                k++
            }
            // Lines stack downward by their stored heights.
            curTop += lineHeight
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The toggle is measured on its own, outside the child list, so onLayout can read its
        // measured width.
        val foldUnfoldView = getFoldUnFoldView()
        if (foldUnfoldView != null) {
            removeView(foldUnfoldView)
            measureChild(foldUnfoldView, widthMeasureSpec, heightMeasureSpec)
        }
        var maxLineWidth = 0
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var totalHeight = 0
        var lineHeight = 0
        var lineWidth = 0
        actualLines = 0
        var i = 0
        val limit = maxLineLimit
        val childCount = childCount

        val myWidth = widthSize - paddingLeft - paddingRight

        var breaked = false
        while (i < childCount) {
            val child: View = getChildAt(i)
            // Every child the loop reaches is measured, including the one that opens the line
            // beyond the limit.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val lp = child.layoutParams as MarginLayoutParams
            var childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if (childWidth > myWidth) {
                childWidth = myWidth
            }
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Unlike onLayout, the wrapping child's width is counted immediately as the start of
            // the new line.
            if (lineWidth + childWidth > myWidth) {
                totalHeight += lineHeight
                maxLineWidth = max(maxLineWidth, lineWidth)
                actualLines++
                lineHeight = childHeight
                lineWidth = childWidth
            } else {
                lineHeight = max(lineHeight, childHeight)
                lineWidth += childWidth
            }

            // When the loop breaks here, the line just opened is never added to totalHeight, so
            // the height covers only the lines within the limit. Example: with limit 1, the child
            // that wraps sets actualLines to 1, and totalHeight holds only the first line.
            if (actualLines > 0 && limit > 0 && actualLines >= limit) {
                breaked = true
                break
            }

            i++
        }

        if (!breaked) {
            maxLineWidth = max(maxLineWidth, lineWidth)
            totalHeight += lineHeight
        }
        // With an EXACTLY spec the parent's size is kept; otherwise the size wraps the content
        // plus padding.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) widthSize else paddingLeft + maxLineWidth + paddingRight,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else paddingTop + totalHeight + paddingBottom
        )

    }

    /**
     * XML layout params are created as MarginLayoutParams, which both passes cast to.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Returns the live list, whose contents are replaced on the next onLayout.
     */
    fun getCurAllViews(): List<List<View>> {
        return curAllViews
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        mVisibilityChangedListener?.let {
            if (mLastVisibility != View.VISIBLE && visibility == View.VISIBLE) {//变为显示
            }
        }
        mLastVisibility = visibility
    }


    interface FoldListener {

    }

    interface VisibilityChangedListener {

    }

    fun setVisibilityChangedListener(visibilityChangedListener: VisibilityChangedListener) {
        this.mVisibilityChangedListener = visibilityChangedListener
    }

    fun setFoldListener(clickListener: FoldListener) {
        this.mFoldListener = clickListener
    }

    /**
     * The toggle is inflated only once. Passing this as parent supplies layout params without
     * attaching the view. Each click flips mIsFolded, swaps the icon and calls requestLayout, so
     * both passes run again with the new maxLineLimit.
     */
    private fun getFoldUnFoldView(): View? {
        if (mFoldUnFoldView == null && mCanFold) {
            mFoldUnFoldView =
                LayoutInflater.from(context).inflate(R.layout.search_fold_unfold_item, this, false)
            var imgView = mFoldUnFoldView?.findViewById<ImageView>(R.id.search_fold_unfold_img)
            mIsFolded = true
            mFoldUnFoldView?.setOnClickListener {
                mIsFolded = !mIsFolded
                imgView?.setImageResource(if (mIsFolded) R.drawable.search_fold else R.drawable.search_unfold)
                requestLayout()
                mFoldListener?.let {
                    mIsFolded
                }
            }
            imgView?.setImageResource(if (mIsFolded) R.drawable.search_fold else R.drawable.search_unfold)
        }

        return mFoldUnFoldView
    }

    /**
     * With the reference cleared, the next getFoldUnFoldView call inflates a fresh toggle.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        mFoldUnFoldView = null
    }

}
