/*
 * Launcher factory named activity. Its launchers load the destination's realPath as a class and
 * start it with an explicit intent, optionally with a pair of transition animations. Without
 * needResult, the start is handed to a TaskExecutor and SUCCESS is returned at once. With
 * needResult, a code is taken from a counter starting at 500 and a PortalDelegateFragment is found
 * or added on the host FragmentActivity. The stream waits for that fragment to attach, starts the
 * activity on the main thread, emits the matching results, and removes the fragment after a
 * SUCCESS.
 */
package com.tencent.portal.internal.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.tencent.portal.Launcher;
import com.tencent.portal.PortalException;
import com.tencent.portal.Request;
import com.tencent.portal.Response;
import com.tencent.portal.TaskExecutor;
import com.tencent.portal.internal.PortalDelegateFragment;

public final class ActivityLauncherFactory implements Launcher.LauncherFactory {

  @Override
  public final Launcher createLauncher(Request request) {
    return new ActivityLauncher(request);
  }

  @Override
  public final String name() {
    return "activity";
  }

  static final class ActivityLauncher implements Launcher {
    /**
     * Shared by all activity launchers; each needResult launch takes the next value (500, 501, and
     * so on), and results are matched back to their launch by that code.
     */
    private static int requestCodeCounter = 500;

    private Request request;

    ActivityLauncher(Request request) {
      this.request = request;
    }

    private static Observable<Response> error(Throwable error) {
      return Observable.just(Response.builder(Response.Status.FAILED).setError(error).build());
    }

    @SuppressWarnings({"ConstantConditions", "ConstantIfStatement"})
    @Override
    public final Observable<Response> launch() {

      if (request.destination == null || TextUtils.isEmpty(request.destination.realPath)) {
        return error(new PortalException("request.destination() == null"));
      }

      if (TextUtils.isEmpty(request.destination.realPath)) {
        return error(new PortalException("request.destination().realPath() == null"));
      }

      final String destination = request.destination.realPath;
      final Context c = request.context;
      final Bundle extra = request.extras;
      final int f = request.flags;
      int enterAnim = 0;
      // Animations are used only when exactly two ids are given and both are nonzero. For example,
      // {a, 0} or a three-element array gives no animation because animate stays false.
      if (request.animations != null && request.animations.length == 2) {
        enterAnim = request.animations[0];
      }
      int exitAnim = 0;
      if (request.animations != null && request.animations.length == 2) {
        exitAnim = request.animations[1];
      }
      final boolean animate = enterAnim != 0 && exitAnim != 0;
      final int requestCode = request.needResult ? requestCodeCounter++ : 0;

      final Class<?> clazz;
      try {
        // realPath must be a fully qualified class name. If the lookup fails, the result is a
        // FAILED Response rather than an exception.
        clazz = Class.forName(destination);
      } catch (Exception e) {
        return error(new PortalException("error while create class from " + destination));
      }

      if (clazz == null) {
        return error(new PortalException("clazz == null"));
      }

      Intent i = new Intent(c, clazz);

      if (extra != null) {
        i.putExtras(extra);
      }

      i.setFlags(f);

      // Android requires NEW_TASK when an activity is started from a context that is not an
      // Activity. setFlags above has already replaced any earlier flags.
      if (!(c instanceof Activity)) {
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      final Intent intent = i;

      if (requestCode > 0) {
        if (!(c instanceof FragmentActivity)) {
          return error(new PortalException("can not call startActivityForResult from non-FragmentActivity"));
        }

        FragmentActivity activity = (FragmentActivity) c;
        final PortalDelegateFragment delegate;

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // This tag differs from the action launcher's, so the two launcher kinds keep separate
        // delegates on the same activity.
        PortalDelegateFragment f1 = (PortalDelegateFragment) fragmentManager.findFragmentByTag("PortalDelegateFragment_");
        Log.i("ActivityLauncherFactory", "launch: fragment = " + f1);

        if (f1 == null) {
          Log.i("ActivityLauncherFactory", "launch: fragment = null");
          delegate = PortalDelegateFragment.create();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.add(delegate, "PortalDelegateFragment_");
          transaction.commit();
        } else {
          if (f1.isDetached()) {
            Log.i("ActivityLauncherFactory", "launch: fragment = isDetached");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.attach(f1);
            transaction.commit();
          }

          delegate = f1;
        }

        final int finalEnterAnim = enterAnim;
        final int finalExitAnim = exitAnim;
        // The BehaviorSubject replays true if the fragment is already attached. observeOn moves
        // startActivityForResult and overridePendingTransition onto the main thread.
        return delegate.attachSubject.filter(new Predicate<Boolean>() {
          @Override
          public boolean test(Boolean attached) throws Exception {
            return attached;
          }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<Boolean, Observable<Response>>() {
          @Override
          public Observable<Response> apply(Boolean attached) throws Exception {
            // When options are given, the animations are not applied. Without options, the pending
            // transition is overridden right after the start, because Android applies it only
            // immediately after a start call. Here c is a FragmentActivity, so the cast holds.
            if (request.options != null) {
              delegate.startActivityForResult(intent, requestCode, request.options);
            } else {
              delegate.startActivityForResult(intent, requestCode);
              if (animate) {
                ((Activity) c).overridePendingTransition(finalEnterAnim, finalExitAnim);
              }
            }
            Log.i("ActivityLauncherFactory", "call: startActivityForResult: " + Thread.currentThread());
            return delegate.responseSubject;
          }
        }, false).filter(new Predicate<Response>() {
          @Override
          public boolean test(Response response) throws Exception {
            // The delegate serves every activity launch on this host, so results for other request
            // codes are dropped.
            return response.requestCode == requestCode;
          }
        }).doOnNext(new Consumer<Response>() {
          @Override
          public void accept(Response response) throws Exception {
            // After a SUCCESS result, and the delegate publishes every result as SUCCESS, the
            // delegate is removed. commitAllowingStateLoss lets the removal go ahead even after
            // the activity has saved its state.
            if (response.status == Response.Status.SUCCESS || response.status == Response.Status.SUCCESS) {
              fragmentManager.beginTransaction().remove(delegate).commitAllowingStateLoss();
            }
          }
        });

      } else {
        final boolean finalAnimate = animate;
        final int finalEnterAnim1 = enterAnim;
        final int finalExitAnim1 = exitAnim;
        // The start is handed to TaskExecutor, and SUCCESS below is returned without waiting for
        // the start to happen.
        new TaskExecutor().execute(new Runnable() {
          @Override
          public void run() {
            if (request.options != null) {
              c.startActivity(intent, request.options);
            } else {
              c.startActivity(intent);
              // Only an Activity context can override the transition; other contexts start without
              // an animation.
              if (c instanceof Activity && finalAnimate) {
                ((Activity) c).overridePendingTransition(finalEnterAnim1, finalExitAnim1);
              }
            }
          }
        });

        return Observable.just(Response.builder(Response.Status.SUCCESS).build());
      }
    }
  }
}
