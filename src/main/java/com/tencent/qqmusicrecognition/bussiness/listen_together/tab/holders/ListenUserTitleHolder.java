/*
 * Binds the user-section title row, which offers two ways to create a listen-together room. The
 * add-room view and the bottom rounded bar both lead to clickCreateRoom. That method records an
 * exposure event, requires the row's context to be an AppCompatActivity, ensures login, and then
 * asks ListenTabViewModel to create a room for that activity. updateItem decides which entry point
 * is visible from ListenUserTitle.isEmptyRoom. The add-room view and its icon show only for an
 * empty room, and the bottom bar shows only otherwise, so exactly one of the two clickable areas
 * is visible after each update.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ListenTabViewModel;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@CleanHolderLayout(R.layout.item_listen_user_title)
public final class ListenUserTitleHolder extends BaseCleanHolder<ListenUserTitle> {
    public ListenUserTitleHolder(View view, CleanAdapter cleanAdapter) {
        super(view, cleanAdapter);
    }
    @Override
    public void onHolderCreated(View itemView) {
        // Both clickable areas share one handler, so a change to the create flow belongs in
        // clickCreateRoom alone.
        itemView.findViewById(R.id.view_add_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                clickCreateRoom();
            }
        });
        // The cast throws if rl_create_bottom is not a RoundedRelativeLayout.
        RoundedRelativeLayout roundedRl = (RoundedRelativeLayout) itemView.findViewById(R.id.rl_create_bottom);
        roundedRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                clickCreateRoom();
            }
        });
    }

    private final void clickCreateRoom() {
        // Recorded before the activity check, so a tap outside an AppCompatActivity is still
        // reported.
        ReportExtKt.reportExposure(1000120);
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        Context context = itemView.getContext();
        AppCompatActivity activity = null;
        if ((context instanceof AppCompatActivity)) {
            activity = (AppCompatActivity) context;
        }
        final AppCompatActivity appCompatActivity = activity;
        // Without an activity, neither login nor room creation starts.
        if (appCompatActivity == null) {
            return;
        }
        // The activity is captured as a final local so that the callback creates the room for the
        // same activity that started login.
        BlockActionHelper.INSTANCE.ensureLogin(appCompatActivity, new Function1<Boolean, Unit>() {
            @Override
            public final Unit invoke(Boolean isLogin) {
                // A missing view model makes the callback a no-op that still returns Unit.
                ListenTabViewModel coupleVM = getViewModel(ListenTabViewModel.class);
                if (coupleVM != null) {
                    coupleVM.createRoom(appCompatActivity);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void updateItem(ListenUserTitle data, int position) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        View view = this.itemView.findViewById(R.id.view_add_room);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.view_add_room");
        // Each lookup is null-checked before use, so a layout missing one of the three ids throws
        // here.
        ViewUtils.setVisible(view, data.isEmptyRoom);
        ImageView imageView = (ImageView) this.itemView.findViewById(R.id.iv_add);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_add");
        ViewUtils.setVisible(imageView, data.isEmptyRoom);
        RoundedRelativeLayout bottom = (RoundedRelativeLayout) this.itemView.findViewById(R.id.rl_create_bottom);
        Intrinsics.checkExpressionValueIsNotNull(bottom, "itemView.rl_create_bottom");
        ViewUtils.setVisible(bottom, !data.isEmptyRoom);
    }
}
