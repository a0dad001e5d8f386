/*
 * Decrypts byte arrays with a native routine from WnsNative, passing a 16-byte key that
 * getSecretKey picks again on each call. The key is the one given to the constructor, or else the
 * bytes of the device's Android ID, or else the fixed EMPTY_KEY. A null input is returned as null
 * without reaching native code.
 */
package com.tencent.wns.crypto;

import android.provider.Settings;

import com.tencent.base.AppContext;
import com.tencent.wns.log.Logger;
import com.tencent.wns.service.WnsNative;

import java.util.Arrays;

public final class TeaCryptor
{
  private static final byte[] EMPTY_KEY = { 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0 };
  byte[] key = null;
  byte zeroByte = 0;

  public TeaCryptor()
  {
  }

  public TeaCryptor(byte[] key)
  {
    this.key = key;
  }

  // Used as the key when none was given: the bytes of the device's ANDROID_ID
  private static byte[] getDeviceKey()
  {
    try
    {
      String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "android_id");
      if (androidId != null)
      {
        byte[] bytes = androidId.getBytes();
        return bytes;
      }
    }
    catch (Exception e)
    {
      // Any exception here is logged and null is returned, which sends getSecretKey on to
      // EMPTY_KEY.
      Logger.log(16, "cryptor", "getDeviceKey failed,do something", e);
    }
    return null;
  }

  public final byte[] decrypt(byte[] data)
  {
    if (data == null)
      return null;
    return WnsNative.nativeTeaDecrypt(data, getSecretKey());
  }

  public final byte[] getSecretKey()
  {
    try
    {
      byte[] secretKey = this.key;
      if (secretKey == null)
        secretKey = getDeviceKey();
      if (secretKey == null)
        return EMPTY_KEY;
      // pad or truncate to a 16-byte key
      if (secretKey.length != 16)
        secretKey = Arrays.copyOf(secretKey, 16);
      // Arrays.copyOf either zero-fills or cuts the key: a 10-byte key gains six zero bytes, and a
      // 20-byte key keeps only its first 16.
      return secretKey;
    }
    catch (Exception e)
    {
      Logger.log(16, "cryptor", "getSecretKey failed,do something", e);
      return EMPTY_KEY;
    }
  }
}
