/*
 * Wraps a single content view and shows one of content, loading, empty or error at a time: each
 * state change first hides every known view through dismissAll and then reveals one. The content
 * is the first child, found after XML inflation or placed by wrap, and the default loading and
 * empty views are added after it. States arrive either from direct calls such as showLoading or
 * from a LiveData of PageState observed against the hosting activity. By default the error and
 * empty states share one EmptyView instance, switched between a hint mode and a refresh mode.
 */
package com.tencent.qqmusicrecognition.base.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.extensions.setVisible

class EmptyFrameLayout : FrameLayout {

    private var contentView: View? = null
    private var loadingView: View? = null
    private var emptyView: View? = null
    /**
     * Starts as the same object as emptyView, so hiding one hides the other until setErrorView
     * replaces it.
     */
    private var errorView: View? = null
    private var refreshListener: OnClickListener? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Only index 0 is treated as content, and it is read before the default views are appended
        // so it cannot be one of them.
        contentView = getChildAt(0)

        setupDefaultView()
    }

    private fun setupDefaultView() {
        loadingView = LayoutInflater.from(context)
            .inflate(R.layout.layout_default_page_loading, this, false)
        emptyView = EmptyView(context)
        errorView = emptyView
        addView(loadingView)
        addView(emptyView)
    }


    fun bindLiveData(pageStateLive: MutableLiveData<PageState>) {
        // Observation is tied to the activity lifecycle; if the context is not an
        // AppCompatActivity the method returns without observing anything.
        val activity = context as? AppCompatActivity ?: return
        pageStateLive.observe(activity, object : Observer<PageState> {
            override fun onChanged(value: PageState?) {
                when (value) {
                    PageState.LOADING -> {
                        showLoading()
                    }
                    PageState.ERROR -> {
                        dismissAll()
                        (errorView as? EmptyView)?.let {
                            // The listener is read when ERROR arrives, so setRefreshListener must
                            // run before that state for the refresh click to reach it.
                            it.setRefreshClick(refreshListener)
                            it.showEmptyWithRefresh()
                        }

                        errorView?.setVisible(true)

                    }
                    PageState.EMPTY -> {
                        dismissAll()
                        (emptyView as? EmptyView)?.showEmptyHint()

                        emptyView?.setVisible(true)
                    }
                    PageState.CONTENT -> {
                        dismissAll()
                        contentView?.setVisible(true)
                    }
                    null -> Unit
                }
            }
        })
    }


    fun showLoading() {
        dismissAll()
        loadingView?.setVisible(true)
    }

    fun setLoadingView(view: View) {
        loadingView?.let { removeView(it) }
        loadingView = view
        // Removing first avoids adding the same view twice if it is already a child of this
        // layout.
        removeView(view)
        addView(view)
    }

    fun setEmptyViewId(id: Int) {
        val view= LayoutInflater.from(context).inflate(id,this,false)
        setEmptyView(view)
    }

    fun setEmptyView(view: View) {
        emptyView = view
        removeView(view)
        addView(view)

        view.setVisible(false)
    }

    fun setErrorView(view: View) {
        errorView = view
        removeView(view)
        addView(view)
    }


    private fun dismissAll() {
        loadingView?.setVisible(false)
        emptyView?.setVisible(false)
        errorView?.setVisible(false)
        contentView?.setVisible(false)
    }

    fun setRefreshListener(refreshListener: OnClickListener) {
        this.refreshListener = refreshListener
    }


    companion object {
        fun wrap(content: View): EmptyFrameLayout {
            val contentParent = content.parent
            val parent = contentParent as? ViewGroup
            val layoutParams = content.layoutParams
            val context = content.context
            val wrapper = EmptyFrameLayout(context)
            // Take the content's place in its parent, if it has one.
            val index: Int
            // For example, content at index 2 of its parent leaves the wrapper at index 2 with the
            // content's old layout params; without a parent the wrapper stays detached.
            index = if (parent != null) {
                parent.indexOfChild(content)
            } else {
                -1
            }
            if (parent != null) {
                parent.removeView(content)
            }
            if (parent != null) {
                parent.addView(wrapper, index, layoutParams)
            }
            wrapper.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            wrapper.contentView = content
            // Called directly because onFinishInflate does not run for a layout built in code;
            // contentView is set first so dismissAll and the CONTENT state can reach it.
            wrapper.setupDefaultView()
            return wrapper
        }
    }

}
