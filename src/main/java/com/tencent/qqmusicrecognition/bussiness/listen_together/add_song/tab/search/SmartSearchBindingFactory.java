/*
 * Builds the view binding for a smart-search suggestion row, made of an icon, a root layout and a
 * text view, by looking up each ID inside the item view. It throws a NullPointerException naming
 * the first ID that is missing. SmartSearchHolder uses it as a lazy initializer, so it runs once,
 * on that holder's first getBinding() call.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.ItemSearchImageBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SmartSearchBindingFactory extends Lambda<ItemSearchImageBinding> implements Function0<ItemSearchImageBinding> {
    final View itemView;

    SmartSearchBindingFactory(View itemView) {
        // The item view is kept so that invoke(), run later by lazy, can search inside it.
        super(0);
        this.itemView = itemView;
    }

    @Override
    public final ItemSearchImageBinding invoke() {
        ImageView imageView = (ImageView) this.itemView.findViewById(R.id.iv_icon);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + "ivIcon");
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) this.itemView.findViewById(R.id.layout_root);
        if (constraintLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + "layoutRoot");
        }
        TextView textView = (TextView) this.itemView.findViewById(R.id.tv_text);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + "tvText");
        }
        // The item view is cast to ConstraintLayout without a check, so a root of any other type
        // throws ClassCastException here.
        return new ItemSearchImageBinding((ConstraintLayout) this.itemView, imageView, constraintLayout, textView);
    }
}
