/*
 * Builds the views that guide a user to turn on a permission. Each view shows a sentence made of
 * fixed text around a bracketed name in the theme's accent color, and has a button wired to the
 * caller's dismiss callback. createDefaultGuide puts the app name in brackets and hands the
 * sentence to the CharSequence createTextGuide, which also switches its layout's switch on after a
 * delay. The String overload builds the same sentence around its own text and also shows that text
 * in a second view. The views are inflated without a parent, so the caller must attach the
 * returned root.
 */
package com.tencent.qqmusicrecognition.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.tencent.blackkey.frontend.text.ResourceResolverKt;
import com.tencent.framework.databinding.TangoPermissionGuideBinding;
import com.tencent.framework.databinding.TangoPermissionTextGuideBinding;
import com.tencent.qqmusicrecognition.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MusicPermissionGuide {
  public static final MusicPermissionGuide INSTANCE = new MusicPermissionGuide();
  
  private MusicPermissionGuide() {}
  
  /**
   * Only resolves the app name from resources; the layout, button and delayed switch all come from
   * the CharSequence overload it delegates to.
   */
  public final View createDefaultGuide(Context context, Function0<Unit> onDismiss) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("\u5728\u5217\u8868\u4e2d\u627e\u5230");
    StringBuilder stringBuilder = new StringBuilder("\u3010");
    stringBuilder.append(ResourceResolverKt.resolveString(R.string.app_name, context, new Object[0]));
    stringBuilder.append("\u3011");
    // The color span covers only the bracketed name, so the fixed text before and after keeps the
    // layout's default color.
    spannableStringBuilder = spannableStringBuilder.append(stringBuilder.toString(), new ForegroundColorSpan(ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context)), 0).append("\u5e76\u5f00\u542f");
    return createTextGuide(context, spannableStringBuilder, onDismiss);
  }
  
  public static View createTextGuide(Context context, CharSequence text, Function0<Unit> onDismiss) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // No parent is passed and attachToRoot is false, so the root is returned unattached and its
    // layout params come from whatever container the caller adds it to.
    TangoPermissionGuideBinding tangoPermissionGuideBinding = TangoPermissionGuideBinding.inflate(layoutInflater, null, false);
    TextView textView = tangoPermissionGuideBinding.description;
    textView.setText(text);
    tangoPermissionGuideBinding.button.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            onDismiss.invoke();
          }
        });
    // A one-shot post that sets the switch to checked 500 ms later, so it is first seen in its
    // inflated state and then turns on; nothing turns it back off.
    tangoPermissionGuideBinding.permissionSwitch.postDelayed(new Runnable() {
          @Override
          public final void run() {
            SwitchCompat switchCompat = tangoPermissionGuideBinding.permissionSwitch;
            switchCompat.setChecked(true);
          }
        }, 500L);
    View view = tangoPermissionGuideBinding.getRoot();
    return view;
  }
  
  /**
   * Uses the text-guide layout, which has no switch, so nothing is posted here; the given text is
   * used twice, bracketed inside the sentence and plain in the separate text view.
   */
  public static View createTextGuide(Context context, String text, Function0<Unit> onDismiss) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    TangoPermissionTextGuideBinding tangoPermissionTextGuideBinding = TangoPermissionTextGuideBinding.inflate(layoutInflater, null, false);
    TextView textView = tangoPermissionTextGuideBinding.description;
    StringBuilder stringBuilder = new StringBuilder("\u3010");
    stringBuilder.append(text);
    stringBuilder.append("\u3011");
    textView.setText((CharSequence)(new SpannableStringBuilder("\u5728\u5217\u8868\u4e2d\u627e\u5230")).append(stringBuilder.toString(), new ForegroundColorSpan(ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context)), 0).append("\u5e76\u5f00\u542f"));
    TextView textView2 = tangoPermissionTextGuideBinding.text;
    textView2.setText(text);
    tangoPermissionTextGuideBinding.button.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            onDismiss.invoke();
          }
        });
    View view = tangoPermissionTextGuideBinding.getRoot();
    return view;
  }
}
