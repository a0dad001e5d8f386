/*
 * Launcher factory named method. Its launchers treat the destination's realPath as the name of a
 * PortalMethod class, create it through its no-argument constructor and return its invoke()
 * stream. A failure at any step is returned through ThrowableUtils as a single FAILED Response
 * instead of being thrown. The steps are a missing destination, class lookup, instantiation or
 * cast, and invoke throwing.
 */
package com.tencent.portal.internal.launcher;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.tencent.portal.Launcher;
import com.tencent.portal.PortalException;
import com.tencent.portal.PortalMethod;
import com.tencent.portal.Request;
import com.tencent.portal.Response;
import com.tencent.portal.internal.ThrowableUtils;

public final class MethodLauncherFactory implements Launcher.LauncherFactory {


  @Override
  public final Launcher createLauncher(final Request request) {
    return new MethodLauncher(request);
  }

  @Override
  public final String name() {
    return "method";
  }

  static final class MethodLauncher implements Launcher {
    private Request request;

    MethodLauncher(Request request) {
      this.request = request;
    }

    @SuppressWarnings({"ConstantConditions", "ConstantIfStatement"})
    @Override
    public final Observable<Response> launch() {

      if (request.destination == null || TextUtils.isEmpty(request.destination.realPath)) {
        return ThrowableUtils.error(new PortalException("request.destination() == null"));
      }

      if (TextUtils.isEmpty(request.destination.realPath)) {
        return ThrowableUtils.error(new PortalException("request.destination().realPath() == null"));
      }

      final String destination = request.destination.realPath;

      final Class clazz;
      try {
        clazz = Class.forName(destination);
      } catch (Exception e) {
        return ThrowableUtils.error(new PortalException("error while create class from " + destination));
      }

      if (clazz == null) {
        return ThrowableUtils.error(new PortalException("clazz == null"));
      }

      final PortalMethod method;
      try {
        // newInstance needs an accessible no-argument constructor. A class that is not a
        // PortalMethod fails the cast, and that failure is caught here as well.
        method = (PortalMethod) clazz.newInstance();
      } catch (Exception e) {
        return ThrowableUtils.error(new PortalException("error while create instance for " + destination));
      }

      if (method == null) {
        return ThrowableUtils.error(new PortalException("method == null"));
      }

      try {
        // Only exceptions thrown synchronously by invoke are caught. Errors emitted later through
        // the returned stream reach the subscriber unchanged.
        return method.invoke();
      } catch (Exception e) {
        return ThrowableUtils.error(new PortalException("error while invoking "
            + destination + ".invoke(Request)"));
      }
    }
  }
}
