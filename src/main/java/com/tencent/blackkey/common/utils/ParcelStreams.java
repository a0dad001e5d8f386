/*
 * Moves Parcel contents to and from byte streams. writeTo writes a parcel's marshalled bytes to a
 * stream. useParcel rebuilds a parcel from a stream's bytes, hands it to a callback and returns
 * what the callback returns. Both methods close the stream they are given, so callers must not use
 * it afterwards.
 */
package com.tencent.blackkey.common.utils;

import android.os.Parcel;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ParcelStreams {
  public static final void writeTo(@NotNull Parcel parcel, @NotNull OutputStream os) throws IOException {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    Intrinsics.checkParameterIsNotNull(os, "os");
    parcel.setDataPosition(0);
    OutputStream stream = os;
    Throwable cause = null;

    try {
      os.write(parcel.marshall());
      Unit unit = Unit.INSTANCE;
    } catch (Throwable e) {
      cause = e;
      throw e;
    } finally {
      // Closes os whether or not the write failed; if closing also throws, that failure is added
      // as suppressed to the original one rather than replacing it.
      CloseableKt.closeFinally(stream, cause);
    }

  }

  @Nullable
  public static final <T> T useParcel(@NotNull InputStream input, @NotNull Function1<? super Parcel, ? extends T> block) throws IOException {
    Intrinsics.checkParameterIsNotNull(input, "input");
    Intrinsics.checkParameterIsNotNull(block, "block");
    Parcel p = Parcel.obtain();

    try {
      InputStream stream = input;
      Throwable cause = null;

      try {
        // read the whole stream into memory
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
        ByteStreamsKt.copyTo(stream, buffer, 8192);
        byte[] bytes = buffer.toByteArray();
        p.unmarshall(bytes, 0, bytes.length);
        // Rewinds so that block reads the data from the first byte.
        p.setDataPosition(0);
        Intrinsics.checkExpressionValueIsNotNull(p, "p");
        return block.invoke(p);
      } catch (Throwable e) {
        cause = e;
        throw e;
      } finally {
        CloseableKt.closeFinally(stream, cause);
      }
    } catch (Throwable e) {
      throw e;
    } finally {
      // Recycles the parcel once block returns or throws, so block must not keep p or use it after
      // the call.
      p.recycle();
    }
  }
}
