package com.tencent.portal;

import io.reactivex.Observable;

/**
 * Carries out one request; the factory with the destination's launcher name makes it.
 */
public interface Launcher {
  Observable<Response> launch();

  interface LauncherFactory {
    Launcher createLauncher(Request request);

    String name();
  }
}
