/*
 * Reads the JPEG orientation tag, decodes the pixels, turns them upright and writes images for
 * upload. rotateImageFile chains these steps and saves the result as a PNG in the log directory,
 * while compressToFile writes a low-quality JPEG. rotateBitmap and saveBitmapAsPng can recycle the
 * bitmap they are given, so callers should use only what is returned.
 */
package com.tencent.aisee.proguard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {


    public static int getExifRotation(String filepath) {
        // The extension test is a case-sensitive substring check, so a path ending in ".JPG" gives
        // 0. A file that cannot be read also gives 0.
        if (!filepath.contains(".jpg") && !filepath.contains(".jpeg")) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int rotation = 0;
            switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Bitmap resultBitmap = null;
        Matrix m = new Matrix();
        m.postRotate(degree);
        try {
            // Filtering smooths the rotated pixels. On OutOfMemoryError the original bitmap is
            // returned unrotated.
            resultBitmap =  Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (resultBitmap == null) {
            resultBitmap = bitmap;
        }

        // The input is recycled only when a new bitmap was produced, so the caller must stop using
        // it unless the same object came back.
        if (bitmap != resultBitmap) {
            bitmap.recycle();
        }
        return resultBitmap;
    }

    public static Bitmap loadRotatedBitmap(String path, Context context) {
        int degree = getExifRotation(path);
        Bitmap bmp = decodeBitmap(context, path);
        if (bmp == null) {
            return null;
        }
        if (degree == 0) {
            return bmp;
        }
        return rotateBitmap(degree, bmp);
    }

    public static String rotateImageFile(String path, Activity activity) {
        // Returns "" for an empty path and the same path when no rotation is needed. It returns
        // null when decoding or saving fails, and otherwise the path of a new PNG.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int degree = getExifRotation(path);
        if (degree == 0) {
            return path;
        }
        Bitmap bitmap = decodeBitmap(activity, path);
        if (bitmap == null) {
            return null;
        }
        return saveBitmapAsPng(rotateBitmap(degree, bitmap), activity);
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at full size, with bounds-only mode off and no subsampling.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            // decodeFile returns null instead of throwing when it cannot read the file, which
            // sends control to the content-URI path. That path casts the context to Activity.
            bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap != null) {
                return bitmap;
            }
            // Fall back to reading through a content URI when direct file access fails
            Uri uri = FileUriProvider.getUri((Activity) context, new File(path));
            in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String saveBitmapAsPng(Bitmap bitmap, Context context) {
        String path = createImagePath(context);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality of 100 has no effect. The finally block recycles the
            // bitmap even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return path;
    }

    public static String createImagePath(Context context) {
        String localPath = LogDirectory.getDirectory();
        File destDir = new File(localPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.getDefault());
        // The name is the local time to the second plus ".png", so two saves in the same second
        // share a path and the later one overwrites the earlier file.
        String filename = "/" + timeStampFormat.format(new Date(System.currentTimeMillis())) + ".png";
        return destDir + filename;
    }

    public static void compressToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        // Quality 20 gives a small, lossy JPEG. The whole image is held in memory before the
        // write, write errors are printed and swallowed, and the bitmap is not recycled.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, boas);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(boas.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
