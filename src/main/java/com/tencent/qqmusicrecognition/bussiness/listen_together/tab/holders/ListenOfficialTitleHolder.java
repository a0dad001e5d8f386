/*
 * Holds the official-section title row. It sets up no listeners and binds no fields, so the row
 * shows only what item_listen_official_title declares, whatever ListenOfficialTitle it receives.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

import android.view.View;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;

import kotlin.jvm.internal.Intrinsics;

@CleanHolderLayout(R.layout.item_listen_official_title)
public final class ListenOfficialTitleHolder extends BaseCleanHolder<ListenOfficialTitle> {
    public ListenOfficialTitleHolder(View view, CleanAdapter cleanAdapter) {
        super(view, cleanAdapter);
    }

    /**
     * No click handling is attached to this row.
     */
    @Override
    public void onHolderCreated(View itemView) {
    }

    @Override
    public void updateItem(ListenOfficialTitle listenOfficialTitle, int position) {
        // Only guards against a null item; no view is changed per item.
        Intrinsics.checkParameterIsNotNull(listenOfficialTitle, "data");
    }
}
