/*
 * Logs any throwable it receives as an error under the RecognizeDeskView tag with a
 * loadFavoriteState prefix; the static instance can be shared by every subscriber.
 */
package com.tencent.qqmusicrecognition.recognize;

import io.reactivex.functions.Consumer;

import com.tencent.blackkey.common.log.Logger;

public final class ErrorLogger<T> implements Consumer<Throwable> {
  public static final ErrorLogger instance = new ErrorLogger();

  @Override
  public final void accept(Throwable e) {
    Logger.INSTANCE.error("RecognizeDeskView", "[loadFavoriteState] exception ", e);
  }
}
