/*
 * Binding helpers that set a view's visibility or give a view a RoundBackgroundDrawable.
 * setVisible switches straight between VISIBLE and GONE, so the two Animation arguments do not
 * change the result. The two setRoundBackgroundColor overloads differ only in where the color
 * comes from: a theme attribute resolved against the view's context, or a parsed hex string. Both
 * convert radius and thickness from dp to pixels and pass -1 when either is null.
 */
package com.tencent.blackkey.frontend.adapters.binding;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.blackkey.frontend.text.DimenUtils;
import com.tencent.blackkey.frontend.text.ResourceResolverKt;
import com.tencent.blackkey.frontend.widget.RoundBackgroundDrawable;
import com.tencent.blackkey.platform.R;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutBindingAdapters {
    /**
     * Singleton instance; the constructor is private and every method is static.
     */
    public static final LayoutBindingAdapters INSTANCE = new LayoutBindingAdapters();

    private LayoutBindingAdapters() {
    }

    /**
     * Visibility changes immediately: true gives VISIBLE and false gives GONE rather than
     * INVISIBLE, so a hidden view takes no layout space.
     */
    public static final void setVisible(View view, boolean visible, Animation enterTransition, Animation leaveTransition) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (visible) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (!visible) {
            view.setVisibility(View.GONE);
            return;
        }
        // Both branches above return, so the animated path below is never reached.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                animation.setAnimationListener(null);
                view.setTag(R.id.viewState, Integer.valueOf(0));
                if (!visible) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        if (visible && (view.getVisibility() == View.GONE || Intrinsics.areEqual(view.getTag(R.id.viewState), Integer.valueOf(2)))) {
            view.setTag(R.id.viewState, Integer.valueOf(1));
            Intrinsics.throwNpe();
            ((Animation) null).setAnimationListener(listener);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(null);
            return;
        }
        if (!visible && (view.getVisibility() == View.VISIBLE || Intrinsics.areEqual(view.getTag(R.id.viewState), Integer.valueOf(1)))) {
            view.setTag(R.id.viewState, Integer.valueOf(2));
            Intrinsics.throwNpe();
            ((Animation) null).setAnimationListener(listener);
            view.startAnimation(null);
        }
    }

    /**
     * attr is a theme attribute id, not a color; it is resolved against the view's own context, so
     * the same attr can give different colors under different themes.
     */
    public static final void setRoundBackgroundColor(View view, int attr, Float radius, Float thickness) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        RoundBackgroundDrawable roundBackgroundDrawable = new RoundBackgroundDrawable();
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "v.context");
        roundBackgroundDrawable.setColor(ResourceResolverKt.resolveThemeResourceId(attr, context));
        // A null radius is passed as -1.0f rather than 0; a non-null value such as 4 is taken as
        // dp and converted with dpToPx before being set.
        roundBackgroundDrawable.setRadius(radius != null ? DimenUtils.dpToPx(radius.floatValue()) : -1.0f);
        roundBackgroundDrawable.setThickness(thickness != null ? DimenUtils.dpToPx(thickness.floatValue()) : -1.0f);
        // Each call builds a new drawable and replaces the view's background, so no drawable is
        // shared between views.
        view.setBackground(roundBackgroundDrawable);
    }

    public static final void setRoundBackgroundColor(View view, String colorHex, Float radius, Float thickness) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(colorHex, "colorHex");
        RoundBackgroundDrawable roundBackgroundDrawable = new RoundBackgroundDrawable();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on an unrecognised string, before any background is set.
        roundBackgroundDrawable.setColor(Color.parseColor(colorHex));
        roundBackgroundDrawable.setRadius(radius != null ? DimenUtils.dpToPx(radius.floatValue()) : -1.0f);
        roundBackgroundDrawable.setThickness(thickness != null ? DimenUtils.dpToPx(thickness.floatValue()) : -1.0f);
        view.setBackground(roundBackgroundDrawable);
    }
}
