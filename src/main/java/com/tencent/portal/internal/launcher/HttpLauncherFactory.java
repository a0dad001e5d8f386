/*
 * Launcher factory named http. Its launchers open the request's route url with an ACTION_VIEW
 * intent. Context, extras and url are captured when the launcher is created. The work happens
 * lazily on subscribe: it emits SUCCESS and completes, or it signals an error when the url is
 * unusable.
 */
package com.tencent.portal.internal.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.tencent.portal.Launcher;
import com.tencent.portal.PortalException;
import com.tencent.portal.Request;
import com.tencent.portal.Response;

public final class HttpLauncherFactory implements Launcher.LauncherFactory {


  @Override
  public final Launcher createLauncher(Request request) {
    return new HttpLauncher(request);
  }

  @Override
  public final String name() {
    return "http";
  }

  static final class HttpLauncher implements Launcher {

    private Context context;
    private Bundle extras;
    private String url;

    HttpLauncher(Request request) {
      this.context = request.context;
      this.extras = request.extras;
      this.url = request.route.url;
    }

    @Override
    public final Observable<Response> launch() {
      return Observable.create(new ObservableOnSubscribe<Response>() {
        @Override
        public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
          // The launch is skipped if the subscriber has already disposed before the work starts.
          if (emitter.isDisposed()) {
            return;
          }

          // Any url starting with http passes, which includes https. A null or empty url fails.
          if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            emitter.onError(new PortalException("url illegal"));
            return;
          }

          Uri uri = Uri.parse(url);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          context.startActivity(intent);
          emitter.onNext(Response.builder(Response.Status.SUCCESS).build());
          emitter.onComplete();
        }
      });
    }
  }
}
