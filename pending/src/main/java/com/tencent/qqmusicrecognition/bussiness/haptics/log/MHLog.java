/*
 * Sends haptics log messages, tagged "music haptic", to a Logger.LogProxy kept in static state
 * shared by every caller. Callers go through the Companion instance, whose methods read the debug
 * flag and the proxy through the static getters on each call, so a proxy installed later with
 * setLogProxy takes effect at once.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.log;

import com.tencent.qqmusic.component.log.Logger;

public final class MHLog {
   private static boolean isDebugMode = false;
   /**
    * Null until setLogProxy is called; while it is null, every Companion method does nothing.
    */
   private static Logger.LogProxy logProxy = null;
   /**
    * The byte argument carries no value, and the constructor ignores it.
    */
   public static final MHLog.Companion Companion = new MHLog.Companion((byte)0);

   public static final boolean isDebugMode() {
      return isDebugMode;
   }

   public static final Logger.LogProxy getLogProxy() {
      return logProxy;
   }

   /**
    * Passing null stops all output again.
    */
   public static final void setLogProxy(Logger.LogProxy proxy) {
      logProxy = proxy;
   }

   // Writes only in debug mode and only when a log proxy is set.
   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }

      public final void d(String msg) {
         if(MHLog.isDebugMode()) {
            Logger.LogProxy proxy = MHLog.getLogProxy();
            if(proxy != null) {
               proxy.d("music haptic", msg);
            }
         }

      }

      public final void i(String msg) {
         if(MHLog.isDebugMode()) {
            Logger.LogProxy proxy = MHLog.getLogProxy();
            if(proxy != null) {
               proxy.i("music haptic", msg);
            }
         }

      }

      /**
       * Uses the three-argument proxy.e so that the throwable reaches the log along with the
       * message.
       */
      public final void errorWithThrowable(String msg, Throwable t) {
         if(MHLog.isDebugMode()) {
            Logger.LogProxy proxy = MHLog.getLogProxy();
            if(proxy != null) {
               proxy.e("music haptic", msg, t);
            }
         }

      }

      public final void e(String msg) {
         if(MHLog.isDebugMode()) {
            Logger.LogProxy proxy = MHLog.getLogProxy();
            if(proxy != null) {
               proxy.e("music haptic", msg);
               return;
            }
         }

      }
   }
}
