/*
 * Base binding for the couple row: it holds two view fields and the ListenCoupleItem in mItem,
 * which the generated subclass sets through setItem and reads when binding.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenCoupleItem;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class ItemListenCoupleBinding extends ViewDataBinding {

    public final TextView coupleText;
    public final RoundedRelativeLayout roundedLayout;
    /**
     * Null until setItem runs; executeBindings treats null as no data.
     */
    protected ListenCoupleItem mItem;

    protected ItemListenCoupleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundedRelativeLayout roundedLayout
        , TextView coupleText
    ) {
        // Always reserves three local observable slots, matching the three observables the
        // subclass listens to.
        super( _bindingComponent, _root, 3);
        this.roundedLayout = roundedLayout;
        this.coupleText = coupleText;
    }

    public abstract void setItem(@Nullable ListenCoupleItem Item);
}
