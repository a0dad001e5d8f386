package com.tencent.qqmusicrecognition.extensions;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0016\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u001a\u001e\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0012\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00010\u0004\u00a8\u0006\u0006"}, d2 = {"setAllOnClickListener", "", "Landroidx/constraintlayout/widget/Group;", "listener", "Lkotlin/Function1;", "Landroid/view/View;", "app_release"})
public final class GroupExtKt {
    public static final void setAllOnClickListener(Group group, Function1<? super View, Unit> listener) {
        Intrinsics.checkNotNullParameter(group, "$this$setAllOnClickListener");
        Intrinsics.checkNotNullParameter(listener, "listener");
        for (int id : group.getReferencedIds()) {
            View view = group.getRootView().findViewById(id);
            if (view != null) {
                view.setOnClickListener(new ClickListenerWrapper(listener));
            }
        }
    }
}
