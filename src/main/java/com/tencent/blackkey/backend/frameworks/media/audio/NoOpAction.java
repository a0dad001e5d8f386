package com.tencent.blackkey.backend.frameworks.media.audio;


final class NoOpAction implements io.reactivex.functions.Action {
   public static final NoOpAction INSTANCE = new NoOpAction();

   @Override
   public final void run() {
   }
}
