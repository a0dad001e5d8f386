/*
 * Loads the native pay_encrypt library once, when the class initializes, and forwards decrypt
 * calls to native_decrypt. If loading failed, decrypt logs and returns -1 without touching native
 * code.
 */
package com.tencent.qqmusic.business.musicdownload.vipdownload;

import com.tencent.blackkey.common.log.Logger;

public class PayProcessor
{
  // Whether the native library was loaded successfully.
  private static boolean loaded = false;
  
  static
  {
	  try
	  {
	      System.loadLibrary("pay_encrypt");
	      loaded = true;
	      Logger.Companion.i("PayProcessor", "[static initializer] load success");
      }
	  catch (Throwable throwable)
      {
    	  // Catching Throwable also covers UnsatisfiedLinkError, so the class still initializes
    	  // with loaded left false.
    	  Logger.Companion.e("PayProcessor", "static initializer", throwable);
	  }
  }
  
  public static int decrypt(int type, byte[] data, int length)
  {
    if (!loaded)
    {
      Logger.Companion.e("PayProcessor", "[encrypt] sLoad = false");
      return -1;
    }
    return native_decrypt(type, data, length);
  }
  
  private static native int native_decrypt(int type, byte[] data, int length);
}
