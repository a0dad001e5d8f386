/*
 * Rebuilds the settings page's permission list each time the observed pair changes. The first set
 * is shown as granted and the second as not granted, and each becomes a state row followed by its
 * items. The RecyclerView gets its adapter and layout manager on the first change only. The list
 * is looked up through the activity, so the activity's layout must already hold rv_permission.
 */
package com.tencent.qqmusicrecognition.bussiness.settings.view;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter;
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter.IPermissionItem;
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter.IPermissionItem.PermissionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

/**
 * Shows the permissions' states in the settings' permission list: the granted ones under their
 * state row, then the others, each with its button to request it.
 */
final class PermissionStateObserver implements Observer<Pair<Set<PermissionItem>, Set<PermissionItem>>> {
    private final SettingsActivity activity;

    PermissionStateObserver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Pair<Set<PermissionItem>, Set<PermissionItem>> permissions) {
        RecyclerView list = activity.findViewById(R.id.rv_permission);
        PermissionAdapter adapter = (PermissionAdapter) list.getAdapter();
        // A list with no adapter yet is set up here once; later changes reuse that adapter.
        if (adapter == null) {
            adapter = new PermissionAdapter(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        }
        List<IPermissionItem> items = new ArrayList<>();
        add(items, true, permissions.getFirst());
        add(items, false, permissions.getSecond());
        // For example, two granted permissions and one not granted give five rows: a state row,
        // two items, a state row, one item.
        adapter.setData(items, null);
    }

    private static void add(List<IPermissionItem> items, boolean on, Set<PermissionItem> permissions) {
        // The state row gets its own list copied from the set, and an empty set still yields its
        // state row.
        items.add(new IPermissionItem.StateItem(on, new ArrayList<>(permissions)));
        items.addAll(permissions);
    }
}
