/*
 * Judges whether a favorite-action response succeeded from its inherited parentCode, logging that
 * code on each check.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.common.GsonResponse;

public final class FavoriteResponseJson extends GsonResponse {
   public static final String TAG = "FavoriteResponseJson";
   public static final Companion Companion = new Companion((byte)0);

   public final boolean isSuccess() {
      StringBuilder message = new StringBuilder("[isSuccess] parent code ");
      message.append(this.parentCode);
      Logger.Companion.i("FavoriteResponseJson", message.toString());
      // Only a parent code of exactly 0 counts as success; any other value, such as 1 or -1,
      // fails.
      return this.parentCode == 0;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The byte argument is ignored and the call goes on to the private constructor.
       */
      public Companion(byte unused) {
         this();
      }
   }
}
