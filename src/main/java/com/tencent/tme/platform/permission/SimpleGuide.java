/*
 * Builds guide views from fixed text around this app's name, colored with the app's accent color.
 * Each builder inflates a layout through its binding, sets that title, and wires the layout's
 * button to the caller's onDismiss callback. createTextView passes its title to createIconView,
 * whose layout also sets a sample switch to checked after 500 ms. createTextGuideView instead adds
 * a caller-supplied body text. Views are inflated without a parent, so the caller must attach the
 * returned root.
 */
package com.tencent.tme.platform.permission;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.tencent.tme.platform.permission.databinding.PermissionGuideBinding;
import com.tencent.tme.platform.permission.databinding.PermissionTextGuideBinding;
import com.tencent.tme.platform.permission.util.InnerUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleGuide {

    public static final SimpleGuide INSTANCE;

    private SimpleGuide() {}

    /**
     * Called through INSTANCE but only delegates to the static createIconView. The color span
     * covers only the bracketed name because it is attached to that appended segment alone.
     */
    public final View createTextView(final Context context, final Function0<Unit> onDismiss) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        final CharSequence appName = InnerUtil.getAppName(context);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("\u5728\u5217\u8868\u4e2d\u627e\u5230");
        final StringBuilder append = new StringBuilder().append("\u3010");
        // Builds fixed prefix + bracketed name + fixed suffix; for an app named Foo, only the
        // bracketed Foo part gets the accent color.
        return createIconView(context, spannableStringBuilder.append(append.append(appName).append('\u3011').toString(), new ForegroundColorSpan(InnerUtil.getAccentColor(context)), 0).append("\u5e76\u5f00\u542f"), onDismiss);
    }

    /**
     * Same title as createTextView but in the text-guide layout, with the caller's text as the
     * body; no switch is changed here.
     */
    public static View createTextGuideView(final Context context, final String text, final Function0<Unit> onDismiss) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        // Inflated with a null parent and attachToParent false, so the root's layout params are
        // not applied until the caller adds the view.
        final PermissionTextGuideBinding binding = PermissionTextGuideBinding.inflate(LayoutInflater.from(context), null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "PermissionTextGuideBindi\u2026om(context), null, false)");
        final TextView titleText = binding.textView5;
        Intrinsics.checkNotNullExpressionValue(titleText, "binding.textView5");
        titleText.setText(new SpannableStringBuilder("\u5728\u5217\u8868\u4e2d\u627e\u5230").append("\u3010" + InnerUtil.getAppName(context) + "\u3011", new ForegroundColorSpan(InnerUtil.getAccentColor(context)), 0).append("\u5e76\u5f00\u542f"));
        final TextView textView = binding.text;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.text");
        textView.setText(text);
        // Clicking only runs onDismiss; removing the view is left to that callback.
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                onDismiss.invoke();
            }
        });
        final View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * The text is a CharSequence, so spans from createTextView survive setText.
     */
    public static View createIconView(final Context context, final CharSequence text, final Function0<Unit> onDismiss) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        // Inflated detached, as in createTextGuideView.
        final PermissionGuideBinding binding = PermissionGuideBinding.inflate(LayoutInflater.from(context), null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "PermissionGuideBinding.i\u2026om(context), null, false)");
        final TextView titleText = binding.textView5;
        Intrinsics.checkNotNullExpressionValue(titleText, "binding.textView5");
        titleText.setText(text);
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                onDismiss.invoke();
            }
        });
        // turn the demo switch on shortly after the guide is shown
        binding.switch1.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Reads the switch from the captured binding once the 500 ms delay ends.
                final SwitchCompat switch1 = binding.switch1;
                Intrinsics.checkNotNullExpressionValue(switch1, "binding.switch1");
                switch1.setChecked(true);
            }
        }, 500L);
        // Returned before the delayed change runs, so the switch starts unchecked.
        final View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    static {
        // Eager singleton created at class load; the class has no fields besides INSTANCE.
        INSTANCE = new SimpleGuide();
    }
}
