package com.tencent.qqmusicrecognition.widget.actionsheet;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible;
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem;
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCells;
import com.tencent.blackkey.frontend.frameworks.actionsheet.FunctionCell;
import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;
import com.tencent.blackkey.frontend.frameworks.cell.ICell;
import com.tencent.portal.Response;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Metadata;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import java.util.List;

@Metadata(mv = {1, 4, 1}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0 \u001f2\u00020\u00012\u00020\u0002:\u0001\u001fB)\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\b\b\u0001\u0010\u0007\u001a\u00020\b\u0012\b\b\u0001\u0010\t\u001a\u00020\b\u00a2\u0006\u0002\u0010\nJ\u000e\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001e0\u001dH&R\u0014\u0010\u0003\u001a\u00020\u0004X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0014\u0010\t\u001a\u00020\bX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0014\u0010\u0005\u001a\u00020\u0006X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u0014\u0010\u0007\u001a\u00020\bX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u000eR\u001a\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00190\u0018X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u001b\u00a8\u0006 ", d2 = {"Lcom/tencent/qqmusicrecognition/widget/actionsheet/SimpleActionSheet;", "Lcom/tencent/blackkey/frontend/frameworks/actionsheet/ActionSheetCells;", "Lcom/tencent/blackkey/frontend/adapters/portal/launchers/IResponsible;", "activity", "Landroid/app/Activity;", "data", "Landroid/os/Bundle;", "layoutId", "", "cellLayoutId", "(Landroid/app/Activity;Landroid/os/Bundle;II)V", "getActivity", "()Landroid/app/Activity;", "getCellLayoutId", "()I", "getData", "()Landroid/os/Bundle;", "itemBinding", "Lme/tatarka/bindingcollectionadapter2/ItemBinding;", "Lcom/tencent/blackkey/frontend/frameworks/cell/ICell;", "getItemBinding", "()Lme/tatarka/bindingcollectionadapter2/ItemBinding;", "getLayoutId", "response", "Lio/reactivex/Observable;", "Lcom/tencent/portal/Response;", "getResponse", "()Lio/reactivex/Observable;", "cells", "", "Lcom/tencent/blackkey/frontend/frameworks/actionsheet/FunctionCell;", "Companion", "app_release"})
public abstract class SimpleActionSheet extends ActionSheetCells implements IResponsible {
    public static final Companion Companion = new Companion((byte) 0);
    public final Activity activity;
    private final Bundle data;
    private final int layoutId;
    private final int cellLayoutId;
    private final Observable<Response> response;
    private final ItemBinding<ICell> itemBinding;

    public SimpleActionSheet(Activity activity, Bundle data, int layoutId, int cellLayoutId) {
        super(layoutId, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "data");
        this.activity = activity;
        this.data = data;
        this.layoutId = layoutId;
        this.cellLayoutId = cellLayoutId;
        PublishSubject<Response> subject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "PublishSubject.create<Response>()");
        this.response = (Observable) subject;
        // 9 is the data binding variable id for each cell
        ItemBinding<ICell> binding = ItemBinding.of((OnItemBind) new OnItemBindClass<>().map(ActionSheetCellItem.class, 9, this.cellLayoutId));
        Intrinsics.checkNotNullExpressionValue(binding, "ItemBinding.of(\n        \u2026lLayoutId\n        )\n    )");
        this.itemBinding = binding;
        for (FunctionCell functionCell : cells()) {
            addCell((ItemViewModel) functionCell);
        }
    }

    @Override // com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible
    public final Observable<Response> getResponse() {
        return this.response;
    }

    @Override // com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCells
    public final ItemBinding<ICell> getItemBinding() {
        return this.itemBinding;
    }

    public abstract List<FunctionCell> cells();

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/widget/actionsheet/SimpleActionSheet$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
