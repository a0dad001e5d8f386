/*
 * Maps this module's two data-binding layouts to their binding classes. A layout resource id is
 * first turned into a local number, 1 or 2, through LAYOUT_ID_BY_VIEW. The root view's tag must
 * then equal the matching "layout/..._0" string before a binding is built. getLayoutId goes the
 * other way, from tag string back to resource id, through InnerLayoutIdLookup. The lookup tables
 * are filled once in static initializers and are only read afterwards.
 */
package com.tencent.tme.platform.permission;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.tencent.tme.platform.permission.databinding.PermissionGuideBindingImpl;
import com.tencent.tme.platform.permission.databinding.PermissionTextGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PermissionDataBinderMapper extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the case numbers of the switch below; SparseIntArray.get
   * returns 0 for an absent key, so 0 means the layout is not one of this module's.
   */
  private static final SparseIntArray LAYOUT_ID_BY_VIEW = new SparseIntArray(2);

  static {
    LAYOUT_ID_BY_VIEW.put(R.layout.permission_guide, 1);

    LAYOUT_ID_BY_VIEW.put(R.layout.permission_text_guide, 2);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    final int localizedLayoutId = LAYOUT_ID_BY_VIEW.get(layoutId);
    // A layout outside the table reaches the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout in the table must carry its root tag; a view without one throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; for example, a root tagged "layout/permission_guide_1"
          // throws IllegalArgumentException and reports the tag it received.
          if("layout/permission_guide_0".equals(tag)) {
            return new PermissionGuideBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for permission_guide is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/permission_text_guide_0".equals(tag)) {
            return new PermissionTextGuideBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for permission_text_guide is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_BY_VIEW.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if(tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: "layout/permission_guide_0" yields
    // R.layout.permission_guide, and any other string yields 0.
    Integer localizedLayoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return localizedLayoutId == null ? 0 : localizedLayoutId;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered; any other id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx base-adapters mapper is the single dependency listed.
    result.add(new DataBinderMapperImpl());
    return result;
  }

  static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/permission_guide_0", R.layout.permission_guide);
      sKeys.put("layout/permission_text_guide_0", R.layout.permission_text_guide);
    }
  }
}
