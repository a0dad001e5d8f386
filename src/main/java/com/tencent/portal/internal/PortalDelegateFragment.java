/*
 * Headless fragment that launchers attach to a host activity to start activities for result. It
 * turns each onActivityResult into a SUCCESS Response published on responseSubject. attachSubject
 * starts false and turns true on attach, so launchers can wait until the fragment is able to start
 * activities.
 */
package com.tencent.portal.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.portal.PortalLogger;
import com.tencent.portal.Response;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * the <code>Fragment</code> used for perform <code>startActivityForResult()</code> and listen for onActivityResult().
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PortalDelegateFragment extends Fragment {

  // Emits to current subscribers only, with no replay, so a result reaches only the streams
  // subscribed when it arrives.
  public final PublishSubject<Response> responseSubject = PublishSubject.create();

  // Replays the latest attach state to each new subscriber, so a subscriber that arrives after
  // attach still sees true at once.
  public final BehaviorSubject<Boolean> attachSubject = BehaviorSubject.createDefault(Boolean.FALSE);

  public static PortalDelegateFragment create() {
    return new PortalDelegateFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attachSubject.onNext(Boolean.TRUE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Retains the instance across configuration changes, so the subjects and their subscribers
    // survive when the activity is recreated.
    setRetainInstance(true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    PortalLogger.getLogger().info("PortalDelegateFragment", "onActivityResult requestCode = " + requestCode
        + ", resultCode = " + resultCode + ", data = " + data);

    // Every activity result is reported as SUCCESS whatever its resultCode. The request and result
    // codes are copied so that subscribers can tell which request the result answers.
    Response.Builder builder = Response.builder(Response.Status.SUCCESS);
    builder.data = data;
    builder.requestCode = requestCode;
    builder.resultCode = resultCode;
    Response response = builder.build();

    responseSubject.onNext(response);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    super.startActivityForResult(intent, requestCode, options);
  }
}
