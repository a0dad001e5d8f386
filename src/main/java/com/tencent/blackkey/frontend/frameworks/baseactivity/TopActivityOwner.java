package com.tencent.blackkey.frontend.frameworks.baseactivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;


import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv={1, 1, 16}, d1="\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J \u0010\u0010\u001a\u00020\u00112\u0016\u0010\u0012\u001a\u0012\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\r0\fj\u0002`\u000eH\u0002J(\u0010\u0013\u001a\u00020\r2\b\b\u0002\u0010\u0014\u001a\u00020\u00112\u0016\u0010\u0012\u001a\u0012\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\r0\fj\u0002`\u000eR\u0013\u0010\u0005\u001a\u0004\u0018\u00010\u00068F\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR*\u0010\t\u001a\u001e\u0012\u001a\u0012\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\r0\fj\u0002`\u000e0\u000b0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u000f\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2={"Lcom/tencent/blackkey/frontend/frameworks/baseactivity/TopActivityOwner;", "", "application", "Landroid/app/Application;", "(Landroid/app/Application;)V", "activity", "Landroid/app/Activity;", "getActivity", "()Landroid/app/Activity;", "jobs", "Ljava/util/ArrayDeque;", "Ljava/lang/ref/WeakReference;", "Lkotlin/Function1;", "", "Lcom/tencent/blackkey/frontend/frameworks/baseactivity/ActivityJob;", "top", "execute", "", "job", "post", "allowLoss", "platform_release"}) public final class TopActivityOwner
{
	WeakReference<Activity> activityRef;
	ArrayDeque<WeakReference<Function1<Activity, Unit>>> jobs;

	public TopActivityOwner(Application application)
	{
		Intrinsics.checkParameterIsNotNull(application, "application");
		this.jobs = new ArrayDeque();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityPaused(Activity activity) { }

			@Override
			public void onActivityResumed(Activity activity)
			{
				TopActivityOwner.this.activityRef = new WeakReference(activity);
				// run the jobs that were waiting for a usable activity
				while (!TopActivityOwner.this.jobs.isEmpty()) {
					Function1<Activity, Unit> job = TopActivityOwner.this.jobs.pop().get();
					if (job != null) {
						TopActivityOwner.this.execute(job);
					}
				}
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
				TopActivityOwner.this.activityRef = new WeakReference(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				TopActivityOwner.this.activityRef = new WeakReference(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

			@Override
			public void onActivityStopped(Activity activity) { }

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				WeakReference current = TopActivityOwner.this.activityRef;
				if (activity == (current != null ? (Activity)current.get() : null))
				{
					current = TopActivityOwner.this.activityRef;
					if (current != null) {
						current.clear();
					}
				}
			}
		});
	}

	public final Activity getActivity()
	{
		WeakReference ref = this.activityRef;
		return ref != null ? (Activity)ref.get() : null;
	}

	public final void post(boolean allowLoss, Function1<? super Activity, Unit> job)
	{
		Intrinsics.checkParameterIsNotNull(job, "job");
		if ((execute(job)) || (allowLoss)) {
			return;
		}
		// Queued on the main thread: at once when already there, else posted to it (what
		// DelayKt.runOnUiDelayed(null, 0, ...) does; DelayKt waits for the frontend BaseActivity).
		Runnable enqueue = () -> TopActivityOwner.this.jobs.add(new WeakReference(job) {
			// keeps the job reachable until an activity runs it
			final Object pending = job;
		});
		if (Looper.myLooper() == Looper.getMainLooper()) {
			enqueue.run();
		} else {
			new Handler(Looper.getMainLooper()).post(enqueue);
		}
	}

	final boolean execute(Function1<? super Activity, Unit> job)
	{
		WeakReference<Activity> ref = this.activityRef;
		Activity activity;
		if (ref != null)
		{
			activity = ref.get();
		}
		else
		{
			activity = null;
		}
		if (activity != null && !activity.isFinishing())
		{
			job.invoke(activity);
			return true;
		}
		return false;
	}
}
