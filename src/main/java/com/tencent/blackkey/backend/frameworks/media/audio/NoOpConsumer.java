package com.tencent.blackkey.backend.frameworks.media.audio;


final class NoOpConsumer implements io.reactivex.functions.Consumer {
   public static final NoOpConsumer INSTANCE = new NoOpConsumer();

   @Override
   public final void accept(Object value) {
   }
}
