/*
 * Maps four layout resources to their generated data-binding classes. getDataBinder turns a
 * resource id into a local code through layoutIds, checks that the root view's tag names the same
 * layout, and builds the matching binding, or returns null for a layout it does not know.
 * getLayoutId does the reverse, from tag to resource id, and convertBrIdToString turns a property
 * id into its name. collectDependencies hands back two further mappers.
 */
package com.tencent.blackkey.platform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.platform.databinding.ActionsheetAction0CellBindingImpl;
import com.tencent.blackkey.platform.databinding.ActionsheetAction0TextOnlyCellBindingImpl;
import com.tencent.blackkey.platform.databinding.ActionsheetBindingImpl;
import com.tencent.blackkey.platform.databinding.LoadStateDefaultLoadingBindingImpl;
import com.tencent.tme.platform.permission.PermissionDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PlatformDataBinderMapper extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of these four.
     */
    private static final int LAYOUT_ACTIONSHEET = 1;
    private static final int LAYOUT_ACTIONSHEET_ACTION0_CELL = 2;
    private static final int LAYOUT_ACTIONSHEET_ACTION0_TEXT_ONLY_CELL = 3;
    private static final int LAYOUT_LOAD_STATE_DEFAULT_LOADING = 4;

    private static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(R.layout.actionsheet, LAYOUT_ACTIONSHEET);
        layoutIds.put(R.layout.actionsheet_action0_cell, LAYOUT_ACTIONSHEET_ACTION0_CELL);
        layoutIds.put(R.layout.actionsheet_action0_text_only_cell, LAYOUT_ACTIONSHEET_ACTION0_TEXT_ONLY_CELL);
        layoutIds.put(R.layout.load_state_default_loading, LAYOUT_LOAD_STATE_DEFAULT_LOADING);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.actionsheet gives 1 and goes on to the tag check; an unknown id
        // gives 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root view has no tag is an error, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_ACTIONSHEET) {
                // The tag must equal this exact string; any other tag throws
                // IllegalArgumentException naming the layout and the tag received.
                if ("layout/actionsheet_0".equals(tag)) {
                    return new ActionsheetBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for actionsheet is invalid. Received: " + tag);
            } else if (localizedLayoutId == LAYOUT_ACTIONSHEET_ACTION0_CELL) {
                if ("layout/actionsheet_action0_cell_0".equals(tag)) {
                    return new ActionsheetAction0CellBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for actionsheet_action0_cell is invalid. Received: " + tag);
            } else if (localizedLayoutId == LAYOUT_ACTIONSHEET_ACTION0_TEXT_ONLY_CELL) {
                if ("layout/actionsheet_action0_text_only_cell_0".equals(tag)) {
                    return new ActionsheetAction0TextOnlyCellBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for actionsheet_action0_text_only_cell is invalid. Received: " + tag);
            } else if (localizedLayoutId == LAYOUT_LOAD_STATE_DEFAULT_LOADING) {
                if ("layout/load_state_default_loading_0".equals(tag)) {
                    return new LoadStateDefaultLoadingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for load_state_default_loading is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Skip all if no views are present.
        if (views == null || views.length == 0) {
            return null;
        }
        // Smoke test to ensure only valid views are passed in.
        if (layoutIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0 without touching the map.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/actionsheet_0" gives R.layout.actionsheet; an unknown tag gives 0.
        Integer tmpVal = LayoutIdLookup.layoutIdByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localizedLayoutId) {
        // The argument is used as a property key from 0 to 13; any other value makes
        // SparseArray.get return null.
        return BindingKeys.propertyNames.get(localizedLayoutId);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
        // The order sets the list's order: the base adapters mapper comes first, then the
        // permission mapper.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new PermissionDataBinderMapper());
        return mappers;
    }

    /**
     * Static holder for the tag-to-layout map; its entries are the same four tags that
     * getDataBinder checks.
     */
    static final class LayoutIdLookup {
        final static HashMap<String, Integer> layoutIdByTag = new HashMap<>(4);

        static {
            layoutIdByTag.put("layout/actionsheet_0", R.layout.actionsheet);
            layoutIdByTag.put("layout/actionsheet_action0_cell_0", R.layout.actionsheet_action0_cell);
            layoutIdByTag.put("layout/actionsheet_action0_text_only_cell_0", R.layout.actionsheet_action0_text_only_cell);
            layoutIdByTag.put("layout/load_state_default_loading_0", R.layout.load_state_default_loading);
        }
    }

    static final class BindingKeys {
        final static SparseArray<String> propertyNames = new SparseArray<>(15);

        static {
            // Key 0 is "_all"; keys 1 to 13 name the individual bindable properties.
            propertyNames.put(0, "_all");
            propertyNames.put(1, "downloadWhenReady");
            propertyNames.put(2, "downloadError");
            propertyNames.put(3, "state");
            propertyNames.put(4, "totalLength");
            propertyNames.put(5, "downloadedLength");
            propertyNames.put(6, "executing");
            propertyNames.put(7, "speed");
            propertyNames.put(8, "item");
            propertyNames.put(9, "visible");
            propertyNames.put(10, "draggable");
            propertyNames.put(11, "selectable");
            propertyNames.put(12, "deletable");
            propertyNames.put(13, "selected");
        }
    }
}
