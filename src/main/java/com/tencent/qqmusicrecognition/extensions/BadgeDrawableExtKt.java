package com.tencent.qqmusicrecognition.extensions;

import android.graphics.drawable.Drawable;

import com.google.android.material.badge.BadgeDrawable;

import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 4, 1}, d1 = "\0\"\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u001a\f\u0010\0\u001a\u0004\u0018\u00010\u0001*\u00020\u0001\u001a\n\u0010\u0002\u001a\u00020\u0003*\u00020\u0004\u001a\u001c\u0010\u0005\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0002\u001a\u0012\u0010\n\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\b\u001a\u00020\t\u00a8\u0006\u000b", d2 = {"copy",
        "Landroid/graphics/drawable/Drawable;", "resetCount", "", "Lcom/google/android/material/badge/BadgeDrawable;",
        "showCount", "visible", "", "num", "", "updateCount", "app_release"})
public final class BadgeDrawableExtKt {
    public static final Drawable copy(Drawable original) {
        Intrinsics.checkNotNullParameter(original, "$this$copy");
        Drawable.ConstantState constantState = original.getConstantState();
        if (constantState != null) {
            Drawable drawable = constantState.newDrawable();
            if (drawable != null) {
                return drawable.mutate();
            }
        }
        return null;
    }

    public static final void showCount(BadgeDrawable drawable, boolean visible, int count) {
        if (!visible) {
            drawable.setVisible(false, false);
            return;
        }
        if (count != 0) {
            drawable.setVisible(true, false);
            drawable.setNumber(count);
        } else {
            drawable.setVisible(false, false);
        }
    }
}
