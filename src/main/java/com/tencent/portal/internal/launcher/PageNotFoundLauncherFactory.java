/*
 * Launcher factory named pageNotFound, the name that PageNotFoundInterceptor resolves. On
 * subscribe, its launcher shows a long toast, emits one FAILED Response carrying the same text,
 * and completes.
 */
package com.tencent.portal.internal.launcher;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.tencent.portal.Launcher;
import com.tencent.portal.Request;
import com.tencent.portal.Response;

public final class PageNotFoundLauncherFactory implements Launcher.LauncherFactory {

  @Override
  public final Launcher createLauncher(Request request) {
    return new PageNotFoundLauncher(request);
  }

  @Override
  public final String name() {
    return "pageNotFound";
  }

  static final class PageNotFoundLauncher implements Launcher {

    private Context context;
    PageNotFoundLauncher(Request request) {
      this.context = request.context;
    }

    @Override
    public final Observable<Response> launch() {
      // subscribeOn the main thread runs the toast there, since a toast needs a looper thread,
      // whatever thread subscribes.
      return Observable.create(new ObservableOnSubscribe<Response>() {
        @Override
        public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
          Toast.makeText(context, "Oh! Page not found!", Toast.LENGTH_LONG).show();
          Response.Builder builder = Response.builder(Response.Status.FAILED);
          builder.message = "Oh! Page not found!";
          Response response = builder.build();
          // A subscriber that disposed during the toast receives nothing, although the toast has
          // already been shown.
          if (emitter.isDisposed()) {
            return;
          }

          emitter.onNext(response);
          emitter.onComplete();
        }
      }).subscribeOn(AndroidSchedulers.mainThread());
    }
  }
}
