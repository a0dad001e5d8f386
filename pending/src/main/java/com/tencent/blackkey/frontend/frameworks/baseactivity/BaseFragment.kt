/*
 * An abstract base fragment that can keep and reuse its content view across view re-creation, and
 * tells the host activity's plugin listeners about each lifecycle step. It can also put a
 * placeholder stub in place of the real view for a lazy loader. An internal subject records
 * whether the enter transition has finished, and it is published as afterTransition. The media
 * path node travels in the arguments and the portal source in the saved state. Back presses pop
 * the child back stack first, then the parent back stack. An options menu listener sends menu
 * clicks to this fragment and then to its children.
 */
package com.tencent.blackkey.frontend.frameworks.baseactivity

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.viewpager.widget.ViewPager
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.backend.frameworks.statistics.path.MediaPathNode
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo
import com.tencent.blackkey.backend.frameworks.statistics.path.PortalSource
import com.tencent.blackkey.backend.usecases.media.path.MediaPathIntercept
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.utils.SimpleTransitionListener
import com.tencent.blackkey.frontend.fragment.FragmentPlugin
import com.tencent.blackkey.platform.R
import com.tencent.portal.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class BaseFragment : Fragment(), ITracker.Scene {

    companion object {
        private const val SAVE_INSTANCE_KEY_MEDIA_NODE = "SAVE_INSTANCE_KEY_MEDIA_NODE"
        private const val SAVE_INSTANCE_KEY_PORTAL_SOURCE = "SAVE_INSTANCE_KEY_PORTAL_SOURCE"
        private const val TAG = "BaseFragment"

        /**
         * Resolved once, on first use; if the lookup throws, this stays null and forceRemoveParent
         * falls back to viewParentField.
         */
        private val viewAssignParentMethod: Method? by lazy {
            try {
                View::class.java.getDeclaredMethod("assignParent", ViewParent::class.java).also {
                    it.isAccessible = true
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Second fallback for clearing a view's parent reference; null if the field cannot be
         * found or made accessible.
         */
        private val viewParentField: Field? by lazy {
            try {
                View::class.java.getDeclaredField("mParent").also {
                    it.isAccessible = true
                }
            } catch (e: Exception) {
                null
            }
        }

        // 将view从其父容器中移除
        fun forceRemoveParent(view: View) {
            // A view with no ViewGroup parent needs nothing done. This matters because Android's
            // addView throws if the child still has a parent, so a reused cached view must be
            // detached first.
            val parent = view.parent as? ViewGroup ?: return
            if (parent.indexOfChild(view) >= 0) {
                parent.removeView(view)
            } else {
                // The parent no longer lists the view (e.g. while it animates out), so the view's
                // own parent reference is cleared directly.
                try {
                    val method = viewAssignParentMethod
                    // Tries the method first and the field only when the method was not found; if
                    // both are null, nothing happens and the view keeps its parent.
                    if (method != null) method.invoke(view, null as ViewParent?) else viewParentField?.set(view, null)
                } catch (e: Exception) {
                    Logger.e(TAG, "[forceRemoveParent] ex: ", e)
                }
            }
        }
    }

    private val managedViewPagers = mutableListOf<WeakReference<ViewPager>>()

    private val optionMenuListener = OptionMenuListener()

    protected var isFirstStart = true
        private set
    private val mainHandler = Handler(Looper.getMainLooper())

    // 跟踪Transition的完成时刻。这个变量只在内部使用，不应该对外暴露。
    private val afterTransitionSubject = BehaviorSubject.create<Boolean>()

    /**
     * Removes itself on the first end event, so each observed transition reports completion
     * exactly once.
     */
    private val transitionListener = object : SimpleTransitionListener() {
        override fun onTransitionEnd(transition: Transition) {
            super.onTransitionEnd(transition)
            transition.removeListener(this)

            afterTransitionSubject.onNext(true)
        }
    }

    // transition结束后，在主线程上延迟10ms发出。
    val afterTransition = afterTransitionSubject
            .distinctUntilChanged()
            .delay(10, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())

    open val canPlayAudio = true

    protected open val showStatusBar = true
    open val showVinyl = true

    /**
     * When true, onCreateView builds the view once and returns the same instance on every later
     * call until onDestroy clears it.
     */
    protected open var retainView = true
    private var cachedViewBg: Drawable? = null
    private var cachedView: View? = null
    private var isViewCached = false

    private var loading: Dialog? = null

    private var lazyLoader: InViewPager? = null

    /**
     * Set in onCreate: it starts true for a fragment with no parent fragment and false for a child
     * fragment.
     */
    lateinit var focused: MutableLiveData<Boolean>
    var quited = false
        private set
    private var source: PortalSource? = null
    var playExtraInfoParser: ((PortalSource) -> PlayExtraInfo)? = null
    lateinit var mediaPathNode: MediaPathNode

    init {
        // Assigning arguments calls the overridden setArguments, which always sets mediaPathNode,
        // so the check below only guards against that override changing.
        arguments = Bundle()
        if (!this::mediaPathNode.isInitialized) {
            throw IllegalStateException("mediaPathNode must be set after setArguments")
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args ?: Bundle())
        val annotation = javaClass.getAnnotation(MediaPathIntercept::class.java)
        // A restored node in the arguments wins; otherwise a new node is built from the class's
        // MediaPathIntercept pathType, or 0 when the annotation is absent.
        mediaPathNode = args?.getParcelable<MediaPathNode>(SAVE_INSTANCE_KEY_MEDIA_NODE) ?: MediaPathNode(null, annotation?.pathType ?: 0, 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::mediaPathNode.isInitialized) {
            // The node goes into the arguments rather than outState, so it comes back through
            // setArguments when the fragment is re-created with its saved arguments.
            arguments!!.putParcelable(SAVE_INSTANCE_KEY_MEDIA_NODE, mediaPathNode)
        }
        source?.let {
            outState.putParcelable(SAVE_INSTANCE_KEY_PORTAL_SOURCE, it)
        }
    }

    inner class OptionMenuListener : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // any stops at the first child that handles the item, so only one child can consume a
            // click.
            if (!onOptionsItemSelected(item) && !this@BaseFragment.childFragmentManager.fragments.any { it.onOptionsItemSelected(item) }) {
                return false
            }
            return true
        }
    }

    private fun popBackStackToLastValid(): Boolean {
        try {
            val fm = fragmentManager ?: return false

            val stackFragments = mutableListOf<Fragment>()
            for (i in 0 until fm.backStackEntryCount) {
                // Entries whose name finds no fragment by tag are skipped, so stackFragments can
                // be shorter than the back stack.
                val fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(i).name) ?: continue
                stackFragments.add(fragment)
            }

            val reversedFragments = stackFragments.reversed()
            // Matches only a quited BaseFragment directly below the top entry. For a stack A, B, C
            // with B quited, the reversed list is C, B, A; B sits at index 1, so B's tag is used.
            val lastQuit = reversedFragments.firstOrNull {
                it is BaseFragment && it.quited && reversedFragments.indexOf(it) == 1
            }

            // With no match, the call gets a null tag and flag 0; with a match, it gets that
            // fragment's tag and the inclusive flag, so its own entry is popped too.
            return safePopBackStack(fm, true, lastQuit?.tag, if (lastQuit == null) 0 else FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Throwable) {
            Logger.e(TAG, "[finish] ex: ", e)
        }
        return false
    }

    fun handleBackPressed(): Boolean {
        try {
            // The child manager is tried first; the parent's back stack is used only when that
            // returns false. Any exception yields false.
            if (!safePopBackStack(childFragmentManager, false, null, 0)) {
                return popBackStackToLastValid()
            }
            return true
        } catch (e: Throwable) {
            Logger.e(TAG, "[onBackPressed] ex: ", e)
        }
        return false
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        isFirstStart = true

        focused = if (parentFragment == null) {
            MutableLiveData<Boolean>().also { it.value = true }
        } else {
            MutableLiveData<Boolean>().also { it.value = false }
        }

        // Listeners are iterated while holding the lock on the list itself. If the activity is not
        // a BaseActivity, no notification happens.
        getFragmentPlugin()?.let { plugin ->
            synchronized(plugin.listeners) {
                for (listener in plugin.listeners) {
                    listener.onFragmentCreate(this)
                }
            }
        }
    }

    abstract fun createContentView(): View

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // early drop for lazy loader
        if (lazyLoader != null && !lazyLoader!!.showing && cachedView == null) {
            // Saves the inflater and state on the loader so it can build the real view later, and
            // returns the stub as this fragment's view.
            lazyLoader?.apply {
                this.inflater = inflater
                this.savedInstanceState = savedInstanceState
                myView = inflater.inflate(R.layout.common_lazy_stub, container, false) as ViewGroup
                return myView
            }
            return null
        }
        // On reuse, isViewCached makes onViewCreated skip its one-time setup. Any cached
        // background is applied again before the view is detached from its old container.
        if (retainView) {
            cachedView.let {
                if (it == null) {
                    cachedView = createContentView()
                    isViewCached = false
                } else {
                    isViewCached = true
                    cachedViewBg?.let { c -> it.background = c }
                    forceRemoveParent(it)
                }
                return cachedView
            }
        } else {
            return createContentView()
        }
    }

    @CallSuper
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rebuild from cachedView.
        if (isViewCached || lazyLoader?.showing == false) {
            // A reused cached view or a lazy stub still showing has already been set up, or is not
            // the real view yet.
            return
        }
        if (savedInstanceState == null) {
            val route = javaClass.getAnnotation(Route::class.java)
            val url = route?.url
            if (url != null) {
                // The parser is registered under the route url before the source is created from
                // the current arguments.
                playExtraInfoParser?.let { PortalSource.register(url, it) }
                source = PortalSource.create(url, arguments ?: Bundle())
            }
            // If neither a shared element nor an enter transition is set, nothing is emitted here.
            observeTransition()
        } else {
            source = savedInstanceState.getParcelable<PortalSource>(SAVE_INSTANCE_KEY_PORTAL_SOURCE)
            // After restoration, no enter transition is awaited, so completion is reported at
            // once.
            afterTransitionSubject.onNext(true)
        }
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        getFragmentPlugin()?.let { plugin ->
            synchronized(plugin.listeners) {
                for (listener in plugin.listeners) {
                    listener.onFragmentStart(this)
                }
            }
        }

        // onCreate sets this back to true, so each creation gets exactly one first start; subclass
        // code that runs after super.onStart sees false.
        if (isFirstStart) {
            isFirstStart = false
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        getFragmentPlugin()?.let { plugin ->
            synchronized(plugin.listeners) {
                for (listener in plugin.listeners) {
                    listener.onFragmentResume(this)
                }
            }
        }

        // Only a top-level fragment updates the activity's status bar flag, derived from
        // showStatusBar.
        if (parentFragment == null) {
            (activity as? BaseActivity)
                    ?.shouldHideStatusBar = !showStatusBar

        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        getFragmentPlugin()?.let { plugin ->
            synchronized(plugin.listeners) {
                for (listener in plugin.listeners) {
                    listener.onFragmentPause(this)
                }
            }
        }
    }

    @CallSuper
    override fun onStop() {
        // Runs before super.onStop, and only while the fragment is being removed, is not detached,
        // has no shared element enter transition and has at least one visible child.
        if (isRemoving && !isDetached && sharedElementEnterTransition == null) {
            if (childFragmentManager.fragments.any { it.isVisible }) {
                try {
                    cachedView?.let { doPrintAfterImage(it) }
                } catch (e: Throwable) {
                    Logger.logWithThrowable(TAG, e, "failed to printAfterImage")
                }
            }
        }
        super.onStop()
        getFragmentPlugin()?.let { plugin ->
            synchronized(plugin.listeners) {
                for (listener in plugin.listeners) {
                    listener.onFragmentStop(this)
                }
            }
        }
    }

    /**
     * The default produces nothing; subclasses may override it to capture the root view.
     */
    protected open fun doPrintAfterImage(rootView: View): Bitmap? = null

    @CallSuper
    override fun onDestroy() {
        // Drops every pending callback and message on the main-thread handler before teardown.
        mainHandler.removeCallbacksAndMessages(null)
        getFragmentPlugin()?.let { plugin ->
            synchronized(plugin.listeners) {
                for (listener in plugin.listeners) {
                    listener.onFragmentDestroy(this)
                }
            }
        }

        loading?.dismiss()
        if (cachedView != null) {
            val toSuspend = mutableListOf<RecyclerView>()
            // Breadth-first walk over the cached view tree, collecting each RecyclerView at any
            // depth.
            val bfs = mutableListOf(cachedView)
            while (!bfs.isEmpty()) {
                val header = bfs.removeAt(0)!!
                if (header is RecyclerView) toSuspend += header
                if (header is ViewGroup) {
                    for (i in 0 until header.childCount) {
                        bfs += header.getChildAt(i)
                    }
                }
            }

            // Clearing the adapters and then detaching the root means the view tree no longer
            // holds its adapters or its container once the cache is dropped.
            toSuspend.forEach { it.adapter = null }
            forceRemoveParent(cachedView!!)
        }
        cachedView = null
        // Unregisters the loader from its pager and clears its owner.
        lazyLoader?.apply {
            viewPager?.removeOnPageChangeListener(this@apply)
            owner = null
        }
        // mapNotNull first builds a separate list of live pagers, so removing entries from
        // managedViewPagers inside forEach does not alter the list being iterated. Only references
        // to live pagers are removed.
        managedViewPagers
                .mapNotNull { ref -> ref.get() }
                .forEach { pager -> managedViewPagers.removeAll { it.get() == pager } }
        super.onDestroy()
    }

    private fun getFragmentPlugin(): FragmentPlugin? {
        return (activity as? BaseActivity)?.fragmentPlugin
    }

    override fun setEnterTransition(transition: Any?) {
        (enterTransition as? Transition)?.removeListener(transitionListener)
        // The listener is first removed from the old enter transition, so a replaced transition
        // cannot report completion.
        super.setEnterTransition(transition)
        observeTransition()
    }

    private fun observeTransition() {
        // A shared element enter transition takes priority over the plain enter transition.
        val t = (sharedElementEnterTransition as? Transition) ?: (enterTransition as? Transition)
        if (t != null) {
            // Emits false before the listener is attached, so distinctUntilChanged lets the later
            // true through again after an earlier completion.
            afterTransitionSubject.onNext(false)
            t.removeListener(transitionListener)
            t.addListener(transitionListener)
        }
    }
}
