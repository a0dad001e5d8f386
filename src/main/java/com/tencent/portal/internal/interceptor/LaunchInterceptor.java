/*
 * Resolves a launcher for the request through the Portal and, if one is found, runs it and
 * finishes the chain with each Response it emits. A stream error is turned into a FAILED Response.
 * When there is no launcher, it passes the request on unchanged so that later interceptors can
 * handle it.
 */
package com.tencent.portal.internal.interceptor;

import io.reactivex.functions.Consumer;

import com.tencent.portal.Interceptor;
import com.tencent.portal.Launcher;
import com.tencent.portal.PortalLogger;
import com.tencent.portal.Response;

public final class LaunchInterceptor implements Interceptor {
  @Override
  public final void intercept(final Chain chain) {
    Launcher launcher = chain.getPortal().findLauncher(chain.getRequest());

    if (launcher == null) {
      PortalLogger.getLogger().info("LaunchInterceptor", "LaunchInterceptor >> launcher not found, proceed");

      // not managed, just proceed
      chain.proceed(chain.getRequest());
      return;
    } else {
      PortalLogger.getLogger().info("LaunchInterceptor", "LaunchInterceptor >> launcher resolved: " + launcher);
    }

    // Every emitted Response calls finish, so a launcher that emits more than once reports to the
    // callback more than once. The subscription is not stored anywhere.
    launcher.launch()
        .subscribe(new Consumer<Response>() {
          @Override
          public void accept(Response response) throws Exception {
            PortalLogger.getLogger().info("LaunchInterceptor", " onNext " + response);
            chain.finish(response);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            chain.finish(Response.builder(Response.Status.FAILED).setError(throwable).build());
          }
        });
  }

  @Override
  public String name() {
    return "LaunchInterceptor";
  }
}
