package com.tencent.qqmusicrecognition.bussiness.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\0 \n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a\u0015\u0010\u0006\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\b\u001a\u0015\u0010\t\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\b\u001a\u001f\u0010\n\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\u00032\b\b\u0002\u0010\u000b\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\f\u001a\n\u0010\r\u001a\u00020\u0003*\u00020\u000e\u001a\n\u0010\u000f\u001a\u00020\u0003*\u00020\u000e\u001a\u0011\u0010\u0010\u001a\u0004\u0018\u00010\u0003*\u00020\u0011\u00a2\u0006\u0002\u0010\u0012\u001a\u0014\u0010\u0013\u001a\u00020\u0003*\u00020\u000e2\b\b\u0002\u0010\u000b\u001a\u00020\u0003\u001a\u0014\u0010\u0014\u001a\u00020\u0003*\u00020\u000e2\b\b\u0002\u0010\u000b\u001a\u00020\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0003X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0005\u001a\u00020\u0003X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"TAG", "", "defaultBackGroundColor", "", "defaultForegroundColor", "defaultQRCColor", "getBackgroundColor", "color", "(Ljava/lang/Integer;)I", "getForegroundColor", "getQRCHighlightColor", "defaultColor", "(Ljava/lang/Integer;I)I", "bgMagicColor", "Landroid/graphics/drawable/Drawable;", "fgMagicColor", "getMagicColor", "Landroid/graphics/Bitmap;", "(Landroid/graphics/Bitmap;)Ljava/lang/Integer;", "highLightQrcMagicColor", "normalQrcMagicColor", "app_release"})
public final class MagicColorKt {
    private static final int defaultBackGroundColor = Color.rgb(26, 26, 26);

    public static final int bgMagicColor(Drawable receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$bgMagicColor");
        Bitmap bitmap = null;
        BitmapDrawable drawable = (BitmapDrawable)(!(receiver instanceof BitmapDrawable) ? null : receiver);
        if (drawable != null) {
            bitmap = drawable.getBitmap();
            if (bitmap != null) {
                if (bitmap.isRecycled())
                    bitmap = null;
                if (bitmap != null) {
                    return getBackgroundColor(getMagicColor((Bitmap)bitmap));
                }
            }
        }
        return MagicColorKt.defaultBackGroundColor;
    }

    public static final int fgMagicColor(Drawable receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$fgMagicColor");
        Bitmap bitmap = null;
        BitmapDrawable drawable = (BitmapDrawable)(!(receiver instanceof BitmapDrawable) ? null : receiver);
        if (drawable != null) {
            bitmap = drawable.getBitmap();
            if (bitmap != null) {
                if (bitmap.isRecycled())
                    bitmap = null;
                if (bitmap != null) {
                    return getForegroundColor(getMagicColor((Bitmap)bitmap));
                }
            }
        }
        return -1;
    }

    // Default-argument bridge: always falls back to white
    public static int highLightQrcMagicColor$default(Drawable drawable, int defaultColor, int mask) {
        return highLightQrcMagicColor(drawable, -1);
    }

    private static int highLightQrcMagicColor(Drawable receiver, int defaultColor) {
        Intrinsics.checkNotNullParameter(receiver, "$this$highLightQrcMagicColor");
        Bitmap bitmap = null;
        BitmapDrawable drawable = (BitmapDrawable)(!(receiver instanceof BitmapDrawable) ? null : receiver);
        if (drawable != null) {
            bitmap = drawable.getBitmap();
            if (bitmap != null) {
                if (bitmap.isRecycled())
                    bitmap = null;
                if (bitmap != null) {
                    return getQRCHighlightColor(getMagicColor((Bitmap)bitmap), defaultColor);
                }
            }
        }
        return -1;
    }

    // Default-argument bridge: always falls back to white
    public static int normalQrcMagicColor$default(Drawable drawable, int defaultColor, int mask) {
        return normalQrcMagicColor(drawable, -1);
    }

    public static final int normalQrcMagicColor(Drawable receiver, int defaultColor) {
        Intrinsics.checkNotNullParameter(receiver, "$this$normalQrcMagicColor");
        Bitmap bitmap = null;
        BitmapDrawable drawable = (BitmapDrawable)(!(receiver instanceof BitmapDrawable) ? null : receiver);
        if (drawable != null) {
            bitmap = drawable.getBitmap();
            if (bitmap != null) {
                if (bitmap.isRecycled())
                    bitmap = null;
                if (bitmap != null) {
                    int highlight = highLightQrcMagicColor(receiver, defaultColor);
                    return Color.argb(128, Color.red(highlight), Color.green(highlight), Color.blue(highlight));
                }
            }
        }
        return Color.argb(128, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
    }

    public static final Integer getMagicColor(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "$this$getMagicColor");
        if (!bitmap.isRecycled()) {
            Integer color = androidx.palette.graphics.Palette.from(bitmap).generate().getDominantColor(0);
            if (((Number)color).intValue() != 0) {
                return color;
            }
        }
        return null;
    }

    public static final int getBackgroundColor(Integer color) {
        if (color == null) {
            return MagicColorKt.defaultBackGroundColor;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(((Number)color).intValue(), hsv);
        if (!(hsv[1] < 0.05F) && !(hsv[2] < 0.05F)) {
            hsv[1] = 0.56F;
            hsv[2] = 0.4F;
        } else {
            hsv[1] = 0.0F;
            hsv[2] = 0.1F;
        }
        return Color.HSVToColor(hsv);
    }

    public static final int getForegroundColor(Integer color) {
        if (color == null) {
            return -1;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(((Number)color).intValue(), hsv);
        if (!(hsv[1] < 0.05F) && !(hsv[2] < 0.05F)) {
            hsv[1] = 0.1F;
            hsv[2] = 1.0F;
        } else {
            hsv[1] = 0.0F;
            hsv[2] = 1.0F;
        }
        return Color.HSVToColor(hsv);
    }

    // Default-argument bridge: always falls back to white
    public static int getQRCHighlightColor$default(Integer color, int defaultColor, int mask) {
        return getQRCHighlightColor(color, -1);
    }

    private static int getQRCHighlightColor(Integer color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(((Number)color).intValue(), hsv);
        if (!(hsv[1] < 0.05F) && !(hsv[2] < 0.05F)) {
            hsv[1] = 0.3F;
            hsv[2] = 1.0F;
            defaultColor = Color.HSVToColor(hsv);
        }
        return defaultColor;
    }
}
