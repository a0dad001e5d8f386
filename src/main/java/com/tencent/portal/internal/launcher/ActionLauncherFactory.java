/*
 * Launcher factory named action. Its launchers start an activity through an implicit intent whose
 * action is the destination's realPath. Without needResult, the activity is started directly and
 * one SUCCESS is returned. With needResult, a request code is taken from a class-wide counter and
 * a PortalDelegateFragment is found or added on the host FragmentActivity. The returned stream
 * then waits for the fragment to attach, starts the activity through it, and emits the results
 * that carry this request code.
 */
package com.tencent.portal.internal.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.tencent.portal.Launcher;
import com.tencent.portal.PortalException;
import com.tencent.portal.Request;
import com.tencent.portal.Response;
import com.tencent.portal.internal.PortalDelegateFragment;

public final class ActionLauncherFactory implements Launcher.LauncherFactory {

  @Override
  public final Launcher createLauncher(final Request request) {
    return new ActionLauncher(request);
  }

  @Override
  public final String name() {
    return "action";
  }

  static final class ActionLauncher implements Launcher {
    /**
     * Shared by all action launchers and starting at 100; each needResult launch takes the next
     * value (100, 101, 102, and so on), which lets results be matched back to their launch.
     */
    private static int requestCodeCounter = 100;

    private Request request;

    ActionLauncher(Request request) {
      this.request = request;
    }

    private static Observable<Response> error(Throwable error) {
      return Observable.just(Response.builder(Response.Status.FAILED).setError(error).build());
    }

    @SuppressWarnings({"ConstantConditions", "ConstantIfStatement"})
    @Override
    public final Observable<Response> launch() {
      // A missing destination or an empty realPath comes back as a single FAILED Response rather
      // than as a thrown exception.
      if (request.destination == null || TextUtils.isEmpty(request.destination.realPath)) {
        return error(new PortalException("request.destination() == null"));
      }

      if (TextUtils.isEmpty(request.destination.realPath)) {
        return error(new PortalException("request.destination().realPath() == null"));
      }

      final String action = request.destination.realPath;
      final Context context = request.context;
      final Bundle extras = request.extras;
      final int flags = request.flags;
      // A code of 0 means no result is wanted. The branch below relies on this, since every
      // counter value handed out starts from 100 and grows upward.
      final int requestCode = request.needResult ? requestCodeCounter++ : 0;

      Intent i = new Intent();
      i.setAction(action);

      if (extras != null) {
        i.putExtras(extras);
      }

      // setFlags replaces all flags, so the request's flags are applied first and NEW_TASK is
      // added afterwards.
      i.setFlags(flags);

      // Android requires NEW_TASK when an activity is started from a context that is not an
      // Activity.
      if (!(context instanceof Activity)) {
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }


      if (requestCode > 0) {
        if (!(context instanceof FragmentActivity)) {
          return error(new PortalException("can not call startActivityForResult from non-FragmentActivity"));
        }

        FragmentActivity activity = (FragmentActivity) context;
        final Intent intent = i;
        final PortalDelegateFragment delegate;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reuses one delegate per activity through this tag. A detached delegate is attached again
        // instead of adding a second one.
        PortalDelegateFragment f = (PortalDelegateFragment) fragmentManager.findFragmentByTag("_portal_delegate_fragment_");

        if (f == null) {
          delegate = PortalDelegateFragment.create();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.add(delegate, "_portal_delegate_fragment_");
          // commit runs asynchronously, so the fragment may not be attached yet; the attachSubject
          // wait below covers that gap.
          transaction.commit();
        } else {
          if (f.isDetached()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.attach(f);
            transaction.commit();
          }

          delegate = f;
        }

        // filter drops the initial false. flatMap starts the activity once attach is seen, then
        // switches to the delegate's response stream.
        return delegate.attachSubject.filter(new Predicate<Boolean>() {
          @Override
          public boolean test(Boolean attached) throws Exception {
            return attached;
          }
        }).flatMap(new Function<Boolean, Observable<Response>>() {
          @Override
          public Observable<Response> apply(Boolean attached) throws Exception {
            delegate.startActivityForResult(intent, requestCode, request.options);

            return delegate.responseSubject;
          }
        }, false).filter(new Predicate<Response>() {
          @Override
          public boolean test(Response response) throws Exception {
            // The delegate is shared by launches on this activity, so results for other request
            // codes are dropped here.
            return response.requestCode == requestCode;
          }
        });

      } else {
        // With no result requested, the activity starts immediately on the calling thread and
        // SUCCESS is reported without waiting for the activity.
        context.startActivity(i);

        return Observable.just(Response.builder(Response.Status.SUCCESS).build());
      }
    }
  }
}
