/*
 * Wraps a click listener so that only quick repeat clicks reach it, timing clicks with one static
 * field.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery;

import android.view.View;

public final class ViewUtilsKt {
   /**
    * Shared by every listener instance; it starts at zero, so the very first click is never
    * forwarded.
    */
   static long lastClickTime;

   // Forwards a click only when it follows the previous click within 500 ms.
   public static final class DoubleClickListener implements View.OnClickListener {
      final View.OnClickListener clickListener;

      @Override
      public final void onClick(View view) {
         long now = System.currentTimeMillis();
         if(now - lastClickTime < 500L) {
            View.OnClickListener listener = this.clickListener;
            if(listener != null) {
               listener.onClick(view);
            }
         }

         // Updated after every click, forwarded or not, so three clicks 200 ms apart forward the
         // second and third.
         lastClickTime = now;
      }

      public DoubleClickListener(View.OnClickListener clickListener) {
         this.clickListener = clickListener;
      }
   }
}
