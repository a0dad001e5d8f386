/*
 * Handles a tap on a couple row. It records an exposure event, then reads the holder's currently
 * bound item at tap time. When an item is bound, it asks BlockActionHelper to ensure login and
 * hands over a CoupleLoginCallback that carries that item. The listener keeps the holder and the
 * row view so the callback can later reach the holder's view model and the view's context.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;

final class CoupleItemClickListener implements View.OnClickListener {
    final View itemView;
    final ListenCoupleListHolder holder;

    CoupleItemClickListener(ListenCoupleListHolder listenCoupleListHolder, View view) {
        this.holder = listenCoupleListHolder;
        this.itemView = view;
    }

    @Override
    public final void onClick(View view) {
        // The event id is passed as is, and the event is recorded before the null check, so it is
        // reported even when no item is bound.
        ReportExtKt.reportExposure(1000119);
        // Read at tap time rather than at construction, because the holder may have been rebound
        // to another item since the listener was attached.
        final ListenCoupleItem data = ListenCoupleListHolder.dataOf(this.holder);
        if (data != null) {
            AppCompatActivity appCompatActivity = null;
            BlockActionHelper blockActionHelper = BlockActionHelper.INSTANCE;
            Context context = this.itemView.getContext();
            // When the context is not an AppCompatActivity, the activity argument stays null and
            // ensureLogin is still called with it.
            if (context instanceof AppCompatActivity) {
                appCompatActivity = (AppCompatActivity) context;
            }
            blockActionHelper.ensureLogin(appCompatActivity, new CoupleLoginCallback(this, data));
        }
    }
}
