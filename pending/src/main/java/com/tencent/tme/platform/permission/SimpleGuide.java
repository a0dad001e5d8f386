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

import e.aa;
import e.n_2;

@n_2(ahP={1, 1, 16}, ahQ={"\u0000.\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\r\n\u0000\n\u0002\u0010\u000e\n\u0000\b\u00c0\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bJ$\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u000b2\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bJ$\u0010\f\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\r2\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b¨\u0006\u000e"}, ahR={"Lcom/tencent/tme/platform/permission/SimpleGuide;", "", "()V", "createIconView", "Landroid/view/View;", "context", "Landroid/content/Context;", "onDismiss", "Lkotlin/Function0;", "", "text", "", "createTextView", "", "permission_release"})
public final class SimpleGuide {

    public static final SimpleGuide INSTANCE;

    private SimpleGuide() {}

    public final View createTextView(final Context context, final e.g.a.a_2<aa> onDismiss) {
        e.g.b.k.i(context, "context");
        e.g.b.k.i(onDismiss, "onDismiss");
        final CharSequence appName = InnerUtil.getAppName(context);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("\u5728\u5217\u8868\u4e2d\u627e\u5230");
        final StringBuilder append = new StringBuilder().append("\u3010");
        return createIconView(context, spannableStringBuilder.append((CharSequence)append.append(appName).append('\u3011').toString(), (Object)new ForegroundColorSpan(InnerUtil.getAccentColor(context)), 0).append((CharSequence)"\u5e76\u5f00\u542f"), onDismiss);
    }

    public static View createTextGuideView(final Context context, final String text, final e.g.a.a_2<aa> onDismiss) {
        e.g.b.k.i(context, "context");
        e.g.b.k.i(text, "text");
        e.g.b.k.i(onDismiss, "onDismiss");
        final PermissionTextGuideBinding binding = PermissionTextGuideBinding.inflate(LayoutInflater.from(context), null, false);
        e.g.b.k.g(binding, "PermissionTextGuideBindi\u2026om(context), null, false)");
        final TextView titleText = binding.textView5;
        e.g.b.k.g(titleText, "binding.textView5");
        titleText.setText((CharSequence)new SpannableStringBuilder((CharSequence)"\u5728\u5217\u8868\u4e2d\u627e\u5230").append((CharSequence)("\u3010" + text + "\u3011"), (Object)new ForegroundColorSpan(InnerUtil.getAccentColor(context)), 0).append((CharSequence)"\u5e76\u5f00\u542f"));
        final TextView textView = binding.text;
        e.g.b.k.g(textView, "binding.text");
        textView.setText((CharSequence)text);
        binding.button.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                onDismiss.invoke();
            }
        });
        final View root = binding.getRoot();
        e.g.b.k.g(root, "binding.root");
        return root;
    }

    public static View createIconView(final Context context, final CharSequence text, final e.g.a.a_2<aa> onDismiss) {
        e.g.b.k.i(context, "context");
        e.g.b.k.i(text, "text");
        e.g.b.k.i(onDismiss, "onDismiss");
        final PermissionGuideBinding binding = PermissionGuideBinding.inflate(LayoutInflater.from(context), null, false);
        e.g.b.k.g(binding, "PermissionGuideBinding.i\u2026om(context), null, false)");
        final TextView titleText = binding.textView5;
        e.g.b.k.g(titleText, "binding.textView5");
        titleText.setText(text);
        binding.button.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                onDismiss.invoke();
            }
        });
        // turn the demo switch on shortly after the guide is shown
        binding.switch1.postDelayed((Runnable)new Runnable() {
            @Override
            public final void run() {
                final SwitchCompat switch1 = binding.switch1;
                e.g.b.k.g(switch1, "binding.switch1");
                switch1.setChecked(true);
            }
        }, 500L);
        final View root = binding.getRoot();
        e.g.b.k.g(root, "binding.root");
        return root;
    }

    static {
        INSTANCE = new SimpleGuide();
    }
}
