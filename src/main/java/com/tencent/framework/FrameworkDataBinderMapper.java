/*
 * Maps this module's two permission-guide layouts to their generated binding classes, and maps
 * tags back to layouts. A layout resource id is first turned into a case number through
 * layoutTypes. The root view's tag is then checked against the expected tag string before the
 * matching binding is built. LayoutIdLookup holds the reverse mapping from tag to layout id, and
 * VariableNameLookup turns numeric variable ids into names. collectDependencies lists the mappers
 * from other modules.
 */
package com.tencent.framework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.List;

public final class FrameworkDataBinderMapper extends DataBinderMapper {
  /**
   * Maps a layout resource id to case 1 or 2. SparseIntArray.get yields 0 for any other id, so
   * callers treat 0 as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutTypes = new SparseIntArray(2);

  static {
    layoutTypes.put(com.tencent.framework.R.layout.tango_permission_guide, 1);
    layoutTypes.put(com.tencent.framework.R.layout.tango_permission_text_guide, 2);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only way to choose the binding class, so an untagged root throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the _0 tag is accepted, and any other tag for this layout raises
          // IllegalArgumentException.
          if("layout/tango_permission_guide_0".equals(tag)) {
            return new com.tencent.framework.databinding.TangoPermissionGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tango_permission_guide is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/tango_permission_text_guide_0".equals(tag)) {
            return new com.tencent.framework.databinding.TangoPermissionTextGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tango_permission_text_guide is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Multi-root layouts: after the same tag check on the first view, this returns null for every
    // layout id, because no case here builds a binding from several views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutTypes.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    // Reverse of layoutTypes: "layout/tango_permission_guide_0" gives
    // R.layout.tango_permission_guide, and an unknown tag gives 0.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, for example 14.
    return VariableNameLookup.variableNames.get(localId);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.blackkey.platform.PlatformDataBinderMapper());
    result.add(new com.tencent.tme.platform.permission.PermissionDataBinderMapper());
    return result;
  }

  static final class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(2);

    static {
      layoutIdsByTag.put("layout/tango_permission_guide_0", com.tencent.framework.R.layout.tango_permission_guide);
      layoutIdsByTag.put("layout/tango_permission_text_guide_0", com.tencent.framework.R.layout.tango_permission_text_guide);
    }
  }

  static final class VariableNameLookup {
    /**
     * Id 0, _all, is the data binding id that stands for every variable at once; ids 1 to 13 are
     * the names in alphabetical order.
     */
    static final SparseArray<String> variableNames = new SparseArray<String>(14);

    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "deletable");
      variableNames.put(2, "downloadError");
      variableNames.put(3, "downloadWhenReady");
      variableNames.put(4, "downloadedLength");
      variableNames.put(5, "draggable");
      variableNames.put(6, "executing");
      variableNames.put(7, "item");
      variableNames.put(8, "selectable");
      variableNames.put(9, "selected");
      variableNames.put(10, "speed");
      variableNames.put(11, "state");
      variableNames.put(12, "totalLength");
      variableNames.put(13, "visible");
    }
  }
}
