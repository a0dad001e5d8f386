/*
 * Helpers that measure, downscale and save bitmaps as JPEG. Each method writes into a stream that
 * is closed by CloseableKt.closeFinally on both the normal and the failing path; when a failure
 * occurs the original throwable is rethrown after the close. compressBySqrtMatrix makes a first
 * guess at a scale from the byte count, then keeps shrinking until the output fits.
 */
package com.tencent.blackkey.frontend.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import kotlin.io.CloseableKt;

public final class BitmapCompressionUtils {
    public static final BitmapCompressionUtils INSTANCE;

    private BitmapCompressionUtils() {
    }

    /**
     * Returns the byte count of the bitmap encoded as JPEG at quality 100, not its in-memory pixel
     * size.
     */
    public static final long bitmapStreamSize(Bitmap bitmap) {
        Closeable closeable = (new ByteArrayOutputStream());
        int length;
        try {
            ByteArrayOutputStream stream = (ByteArrayOutputStream) closeable;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            length = stream.toByteArray().length;
        } catch (Throwable cause) {
            try {
                throw cause;
            } finally {
                CloseableKt.closeFinally(closeable, cause);
            }
        }
        CloseableKt.closeFinally(closeable, null);
        return length;
    }

    /**
     * Returns a scaled copy whose JPEG at the given quality is at most targetSize bytes, unless
     * the step limit is reached first, or null if the first scaling runs out of memory.
     */
    public static final Bitmap compressBySqrtMatrix(Bitmap oriImage, int targetSize, int quality) {
        Closeable closeable = (new ByteArrayOutputStream());
        Bitmap result;
        try {
            ByteArrayOutputStream stream = (ByteArrayOutputStream) closeable;
            oriImage.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // Byte count grows roughly with pixel area, so the side scale is the square root of
            // the size ratio. For example, 400000 bytes against a 100000 target gives sqrt(0.25) =
            // 0.5. Capping at 1 means an image that already fits is never enlarged.
            float scale = Math.min(1f, (float) Math.sqrt((float) targetSize / stream.toByteArray().length));
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            try {
                result = Bitmap.createBitmap(oriImage, 0, 0, oriImage.getWidth(), oriImage.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                result = null;
            }
            if (result != null) {
                stream.reset();
                result.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                // Shrink by 10% per step until the JPEG fits the target size, with a step limit
                int count = 0;
                // Each pass scales both sides by 0.9, which cuts the area to about 81%. Because
                // count is tested before it is incremented, at most 301 passes run. An
                // out-of-memory error in this loop is not caught here; the outer handler closes
                // the stream and rethrows the error.
                while (stream.toByteArray().length > targetSize) {
                    if (count > 300) {
                        break;
                    }
                    matrix.setScale(0.9f, 0.9f);
                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                    stream.reset();
                    result.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    ++count;
                }
            }
        } catch (Throwable cause) {
            try {
                throw cause;
            } finally {
                CloseableKt.closeFinally(closeable, cause);
            }
        }
        CloseableKt.closeFinally(closeable, null);
        return result;
    }

    /**
     * Writes the bitmap to the file as JPEG at quality 100 and then recycles it, so the caller
     * must not use the bitmap after this call.
     */
    public static final void compressToFile(Bitmap bitmap, File file) throws FileNotFoundException {
        Closeable closeable = (new FileOutputStream(file));
        try {
            FileOutputStream stream = (FileOutputStream) closeable;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bitmap.recycle();
        } catch (Throwable cause) {
            try {
                throw cause;
            } finally {
                CloseableKt.closeFinally(closeable, cause);
            }
        }
        CloseableKt.closeFinally(closeable, null);
    }

    static {
        BitmapCompressionUtils instance = new BitmapCompressionUtils();
        INSTANCE = instance;
    }
}
