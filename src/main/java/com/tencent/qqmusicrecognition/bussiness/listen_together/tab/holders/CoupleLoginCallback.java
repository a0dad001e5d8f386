/*
 * Runs after BlockActionHelper's login check for a tapped couple row. It looks up
 * ListenTabViewModel through the holder that the click listener captured. When the view model is
 * found, it forwards the row view's context and the captured item to onClickCoupleItem.
 * Implemented as a one-argument Kotlin function so that ensureLogin can take it directly.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

import android.content.Context;

import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ListenTabViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CoupleLoginCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    final ListenCoupleItem data;
    final CoupleItemClickListener clickListener;

    CoupleLoginCallback(CoupleItemClickListener coupleItemClickListener, ListenCoupleItem listenCoupleItem) {
        // Arity 1 matches the single Boolean parameter of Function1.
        super(1);
        this.clickListener = coupleItemClickListener;
        this.data = listenCoupleItem;
    }

    @Override
    public final Unit invoke(Boolean isLogin) {
        // A null view model makes the callback do nothing beyond returning Unit.
        ListenTabViewModel listenTabViewModel = this.clickListener.holder.getViewModel(ListenTabViewModel.class);
        if (listenTabViewModel != null) {
            Context context = this.clickListener.itemView.getContext();
            // Throws if the row view has no context, before the view model is called.
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            // data was captured at click time, so a row rebound before login completes still acts
            // on the clicked item.
            listenTabViewModel.onClickCoupleItem(context, this.data);
        }
        // Kotlin's Function1 requires a value; Unit stands for "no result".
        return Unit.INSTANCE;
    }
}
