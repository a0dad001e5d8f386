package com.tencent.qqmusicrecognition.bussiness.listen_together.setting;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\f\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u0002H\n\u00a2\u0006\u0002\b\u0003", d2 = {"<anonymous>", "", "Lcom/bumptech/glide/RequestManager;", "invoke"})
final class ImageLoadAction extends Lambda implements Function1 {
    final ImageView imageView;
    final ItemRoomSkin skin;

    ImageLoadAction(ImageView imageView, ItemRoomSkin itemRoomSkin) {
        super(1);
        this.imageView = imageView;
        this.skin = itemRoomSkin;
    }

    @Override
    public final Object invoke(Object requestManager) {
        Intrinsics.checkNotNullParameter((RequestManager) requestManager, "$receiver");
        Glide.with(this.imageView).load(this.skin.url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(this.imageView);
        return Unit.INSTANCE;
    }
}
