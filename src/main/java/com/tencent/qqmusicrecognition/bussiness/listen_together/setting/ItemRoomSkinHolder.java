package com.tencent.qqmusicrecognition.bussiness.listen_together.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ActivityUtils;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@CleanHolderLayout(R.layout.item_room_skin)
@Metadata(mv = {1, 4, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\rH\u0016\u00a8\u0006\u000e", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/setting/ItemRoomSkinHolder;", "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/setting/ItemRoomSkin;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"})
public final class ItemRoomSkinHolder extends BaseCleanHolder<ItemRoomSkin> {

    @Override
    public final void onHolderCreated(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        ImageView imageView = (ImageView) itemView.findViewById(R.id.cb_box);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RoomSettingViewModel roomSettingViewModel = ItemRoomSkinHolder.this.getViewModel(RoomSettingViewModel.class);
                if (roomSettingViewModel != null) {
                    ImageView checkBox = imageView;
                    Intrinsics.checkNotNullExpressionValue(checkBox, "checkBox");
                    View view2 = (View) checkBox;
                    int adapterPosition = ItemRoomSkinHolder.this.getAdapterPosition();
                    Intrinsics.checkNotNullParameter(view2, "view");
                    List list = (List) roomSettingViewModel.bacPicDataList.getValue();
                    if (list != null) {
                        Intrinsics.checkNotNullExpressionValue(list, "bacPicDataList.value ?: return");
                        // Only the clicked skin stays selected
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            ((ItemRoomSkin) list.get(i)).selected = i == adapterPosition;
                        }
                        roomSettingViewModel.bacPicDataList.setValue(list);
                    }
                }
            }
        });
    }

    @Override
    public final void updateItem(ItemRoomSkin itemRoomSkin, int position) {
        Intrinsics.checkNotNullParameter(itemRoomSkin, "data");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        ImageView imageView = (ImageView) view.findViewById(R.id.cb_box);
        Intrinsics.checkNotNullExpressionValue(imageView, "itemView.cb_box");
        imageView.setSelected(itemRoomSkin.selected);
        View view2 = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "itemView");
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.iv_skin);
        Fragment attachedFragment = getAttachedFragment();
        if (attachedFragment != null) {
            ActivityUtils.withGlide(attachedFragment, new ImageLoadAction(imageView2, itemRoomSkin));
        }
    }

    public ItemRoomSkinHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(cleanAdapter, "cleanAdapter");
    }
}
