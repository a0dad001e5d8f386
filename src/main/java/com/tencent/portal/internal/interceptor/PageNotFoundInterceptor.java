/*
 * Rewrites the request's destination to one naming the pageNotFound launcher, resolves that
 * launcher through the Portal and finishes the chain with its result. It never calls proceed, so
 * it ends the chain wherever it sits in the list.
 */
package com.tencent.portal.internal.interceptor;

import io.reactivex.functions.Consumer;

import com.tencent.portal.Destination;
import com.tencent.portal.Interceptor;
import com.tencent.portal.Launcher;
import com.tencent.portal.PortalLogger;
import com.tencent.portal.Request;
import com.tencent.portal.Response;

public final class PageNotFoundInterceptor implements Interceptor {
  @Override
  public final void intercept(final Chain chain) {
    Request request = chain.getRequest();
    // redirect the request to the pageNotFound launcher
    Destination.Builder destinationBuilder = Destination.builder();
    destinationBuilder.launcher = "pageNotFound";
    // Changes the shared Request in place and replaces any earlier destination, so anything
    // reading this Request later sees the pageNotFound destination.
    request.destination = destinationBuilder.build();

    Launcher launcher = chain.getPortal().findLauncher(chain.getRequest());

    PortalLogger.getLogger().info("PortalClient#PageNotFoundInterceptor",
        "PageNotFoundInterceptor >> launcher " + launcher);

    // When no launcher is registered under that name, it answers FAILED directly instead of
    // passing the request on.
    if (launcher == null) {
      // fallback, 404 will be directly responded
      Response.Builder builder = Response.builder(Response.Status.FAILED);
      builder.message = "404, could not resolve PageNotFound launcher";

      chain.finish(builder.build());
      return;
    }

    launcher.launch()
        .subscribe(new Consumer<Response>() {
          @Override
          public void accept(Response response) throws Exception {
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
    return "PageNotFoundInterceptor";
  }
}
