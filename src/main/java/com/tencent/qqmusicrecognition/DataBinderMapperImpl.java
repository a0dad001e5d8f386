/*
 * Resolves data-binding objects for the app's own layouts and answers the lookups that the
 * androidx data-binding runtime asks a mapper for. A layout resource id passes through layoutIds
 * to a case number from 1 to 43. getDataBinder then checks the inflated root view's tag string
 * against the expected "layout/<name>_0" form before building the matching binding class.
 * LayoutTagLookup maps the same tag strings back to resource ids for getLayoutId, and
 * VariableNameLookup turns binding variable ids into names for convertBrIdToString.
 * collectDependencies hands back four more mappers from library modules, and all tables are
 * static, filled once and only read afterwards.
 */
package com.tencent.qqmusicrecognition;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.databinding.AboutPageCellBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ActivitySettingsAboutBindingImpl;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemPlayBindingImpl;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemRadioBindingImpl;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemScoutBindingImpl;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemTitleBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentChatListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentDiscoveryBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentListenDetailBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentMyScoutListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentRadioGuideBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentRecognizeResultBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentSearchBindingImpl;
import com.tencent.qqmusicrecognition.databinding.FragmentUserGuideBindingImpl;
import com.tencent.qqmusicrecognition.databinding.IncludeItemRoomAvatarBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemChatRoomListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemDetailMoreRadioItemBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemListenCoupleBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemListenSongListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemListenUserListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemMineHeaderBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemPlayerBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemScoutBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemScoutPlayerViewBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemSearchResultBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ItemSingerDetailBindingImpl;
import com.tencent.qqmusicrecognition.databinding.LayoutChatRealInputBindingImpl;
import com.tencent.qqmusicrecognition.databinding.LayoutEtSearchBindingImpl;
import com.tencent.qqmusicrecognition.databinding.LayoutListEmptyBindingImpl;
import com.tencent.qqmusicrecognition.databinding.LayoutNoNetworkBindingImpl;
import com.tencent.qqmusicrecognition.databinding.PlayerCellHeaderBindingImpl;
import com.tencent.qqmusicrecognition.databinding.PlayerCellListBindingImpl;
import com.tencent.qqmusicrecognition.databinding.PlayerCellMvBindingImpl;
import com.tencent.qqmusicrecognition.databinding.PlayerCellOperationBindingImpl;
import com.tencent.qqmusicrecognition.databinding.PlayerCellSongBindingImpl;
import com.tencent.qqmusicrecognition.databinding.PlayerCellTitleBindingImpl;
import com.tencent.qqmusicrecognition.databinding.RadioMoreActionsheetBindingImpl;
import com.tencent.qqmusicrecognition.databinding.RadioMoreActionsheetCellBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ShareActionsheetBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ShareActionsheetCellBindingImpl;
import com.tencent.qqmusicrecognition.databinding.ViewSingerDetailHeaderBindingImpl;
import com.tencent.qqmusicrecognition.databinding.WidgetCartAnimationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the 43 layouts of this package, each of which has one entry in layoutIds, one case in
 * getDataBinder and one tag in LayoutTagLookup. Adding or removing a layout means changing all
 * three together, so that the case number, the tag string and the binding class keep pointing at
 * the same layout.
 */
public final class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the cases handled in getDataBinder.
  private static final SparseIntArray layoutIds = new SparseIntArray(43);
  
  static {
    // Case numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for an absent
    // key, which lets getDataBinder treat 0 as "not one of these layouts"; each number must equal
    // the case label that builds the binding for the same layout.
    layoutIds.put(R.layout.about_page_cell, 1);
    layoutIds.put(R.layout.activity_settings_about, 2);
    layoutIds.put(R.layout.discovery_item_list, 3);
    layoutIds.put(R.layout.discovery_item_play, 4);
    layoutIds.put(R.layout.discovery_item_radio, 5);
    layoutIds.put(R.layout.discovery_item_scout, 6);
    layoutIds.put(R.layout.discovery_item_title, 7);
    layoutIds.put(R.layout.fragment_chat_list, 8);
    layoutIds.put(R.layout.fragment_discovery, 9);
    layoutIds.put(R.layout.fragment_listen_detail, 10);
    layoutIds.put(R.layout.fragment_my_scout_list, 11);
    layoutIds.put(R.layout.fragment_radio_guide, 12);
    layoutIds.put(R.layout.fragment_recognize_result, 13);
    layoutIds.put(R.layout.fragment_search, 14);
    layoutIds.put(R.layout.fragment_user_guide, 15);
    layoutIds.put(R.layout.include_item_room_avatar, 16);
    layoutIds.put(R.layout.item_chat_room_list, 17);
    layoutIds.put(R.layout.item_detail_more_radio_item, 18);
    layoutIds.put(R.layout.item_listen_couple, 19);
    layoutIds.put(R.layout.item_listen_song_list, 20);
    layoutIds.put(R.layout.item_listen_user_list, 21);
    layoutIds.put(R.layout.item_mine_header, 22);
    layoutIds.put(R.layout.item_player, 23);
    layoutIds.put(R.layout.item_scout, 24);
    layoutIds.put(R.layout.item_scout_player_view, 25);
    layoutIds.put(R.layout.item_search_result, 26);
    layoutIds.put(R.layout.item_singer_detail, 27);
    layoutIds.put(R.layout.layout_chat_real_input, 28);
    layoutIds.put(R.layout.layout_et_search, 29);
    layoutIds.put(R.layout.layout_list_empty, 30);
    layoutIds.put(R.layout.layout_no_network, 31);
    layoutIds.put(R.layout.player_cell_header, 32);
    layoutIds.put(R.layout.player_cell_list, 33);
    layoutIds.put(R.layout.player_cell_mv, 34);
    layoutIds.put(R.layout.player_cell_operation, 35);
    layoutIds.put(R.layout.player_cell_song, 36);
    layoutIds.put(R.layout.player_cell_title, 37);
    layoutIds.put(R.layout.radio_more_actionsheet, 38);
    layoutIds.put(R.layout.radio_more_actionsheet_cell, 39);
    layoutIds.put(R.layout.share_actionsheet, 40);
    layoutIds.put(R.layout.share_actionsheet_cell, 41);
    layoutIds.put(R.layout.view_singer_detail_header, 42);
    // The table ends at 43 entries, matching the initial capacity given to the SparseIntArray and
    // the highest case label in getDataBinder.
    layoutIds.put(R.layout.widget_cart_animation, 43);
  }
  
  /**
   * Builds the binding for a single inflated root view. The layout id is first turned into a case
   * number. For a registered layout the view's tag must be non-null and equal that layout's
   * expected tag string, or an exception is thrown; an unregistered layout id yields null without
   * the view being read.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent root, View view, int layoutId) {
    // Unknown ids come back as 0 from SparseIntArray.get, and the check below sends them straight
    // to the null return.
    int id = layoutIds.get(layoutId);
    // The table stores only the values 1 to 43, so a positive result is the same as "this layout
    // is registered here".
    if (id > 0) {
      // The tag is read only after the layout is known to be registered, so a view from a layout
      // not listed here is never required to carry a tag.
      Object tag = view.getTag();
      // A registered layout whose root view carries no tag fails with RuntimeException here,
      // before any case is tried.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      // Every case from 1 to 43 either returns a new binding or throws, so control reaches the
      // final return null only when id was 0.
      switch (id) {
        case 1:
          // Each check calls equals on the string literal, so the tag may be of any type: a
          // non-String tag simply fails the comparison and falls through to the throw. Example:
          // R.layout.about_page_cell gives case 1, and a view tagged "layout/about_page_cell_0"
          // yields an AboutPageCellBindingImpl.
          if ("layout/about_page_cell_0".equals(tag))
            return new AboutPageCellBindingImpl(root, view); 
          // The message names the layout and echoes the received tag; for example, a view tagged
          // "layout/fragment_search_0" passed with the about_page_cell layout id is reported as an
          // invalid tag for about_page_cell.
          throw new IllegalArgumentException("The tag for about_page_cell is invalid. Received: " + tag);
        case 2:
          if ("layout/activity_settings_about_0".equals(tag))
            return new ActivitySettingsAboutBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for activity_settings_about is invalid. Received: " + tag);
        case 3:
          if ("layout/discovery_item_list_0".equals(tag))
            return new DiscoveryItemListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for discovery_item_list is invalid. Received: " + tag);
        case 4:
          if ("layout/discovery_item_play_0".equals(tag))
            return new DiscoveryItemPlayBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for discovery_item_play is invalid. Received: " + tag);
        case 5:
          if ("layout/discovery_item_radio_0".equals(tag))
            return new DiscoveryItemRadioBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for discovery_item_radio is invalid. Received: " + tag);
        case 6:
          if ("layout/discovery_item_scout_0".equals(tag))
            return new DiscoveryItemScoutBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for discovery_item_scout is invalid. Received: " + tag);
        case 7:
          if ("layout/discovery_item_title_0".equals(tag))
            return new DiscoveryItemTitleBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for discovery_item_title is invalid. Received: " + tag);
        case 8:
          if ("layout/fragment_chat_list_0".equals(tag))
            return new FragmentChatListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_chat_list is invalid. Received: " + tag);
        case 9:
          if ("layout/fragment_discovery_0".equals(tag))
            return new FragmentDiscoveryBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_discovery is invalid. Received: " + tag);
        case 10:
          if ("layout/fragment_listen_detail_0".equals(tag))
            return new FragmentListenDetailBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_listen_detail is invalid. Received: " + tag);
        case 11:
          if ("layout/fragment_my_scout_list_0".equals(tag))
            return new FragmentMyScoutListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_my_scout_list is invalid. Received: " + tag);
        case 12:
          if ("layout/fragment_radio_guide_0".equals(tag))
            return new FragmentRadioGuideBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_radio_guide is invalid. Received: " + tag);
        case 13:
          if ("layout/fragment_recognize_result_0".equals(tag))
            return new FragmentRecognizeResultBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_recognize_result is invalid. Received: " + tag);
        case 14:
          if ("layout/fragment_search_0".equals(tag))
            return new FragmentSearchBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        case 15:
          if ("layout/fragment_user_guide_0".equals(tag))
            return new FragmentUserGuideBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for fragment_user_guide is invalid. Received: " + tag);
        case 16:
          if ("layout/include_item_room_avatar_0".equals(tag))
            return new IncludeItemRoomAvatarBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for include_item_room_avatar is invalid. Received: " + tag);
        case 17:
          if ("layout/item_chat_room_list_0".equals(tag))
            return new ItemChatRoomListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_chat_room_list is invalid. Received: " + tag);
        case 18:
          if ("layout/item_detail_more_radio_item_0".equals(tag))
            return new ItemDetailMoreRadioItemBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_detail_more_radio_item is invalid. Received: " + tag);
        case 19:
          if ("layout/item_listen_couple_0".equals(tag))
            return new ItemListenCoupleBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_listen_couple is invalid. Received: " + tag);
        case 20:
          if ("layout/item_listen_song_list_0".equals(tag))
            return new ItemListenSongListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_listen_song_list is invalid. Received: " + tag);
        case 21:
          if ("layout/item_listen_user_list_0".equals(tag))
            return new ItemListenUserListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_listen_user_list is invalid. Received: " + tag);
        case 22:
          if ("layout/item_mine_header_0".equals(tag))
            return new ItemMineHeaderBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_mine_header is invalid. Received: " + tag);
        case 23:
          if ("layout/item_player_0".equals(tag))
            return new ItemPlayerBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_player is invalid. Received: " + tag);
        // Example: getDataBinder(root, view, R.layout.item_scout) finds 24 in layoutIds and lands
        // here. Only the tag "layout/item_scout_0" builds an ItemScoutBindingImpl, and that same
        // string is the key LayoutTagLookup maps back to R.layout.item_scout.
        case 24:
          if ("layout/item_scout_0".equals(tag))
            return new ItemScoutBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_scout is invalid. Received: " + tag);
        case 25:
          if ("layout/item_scout_player_view_0".equals(tag))
            return new ItemScoutPlayerViewBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_scout_player_view is invalid. Received: " + tag);
        case 26:
          if ("layout/item_search_result_0".equals(tag))
            return new ItemSearchResultBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
        case 27:
          if ("layout/item_singer_detail_0".equals(tag))
            return new ItemSingerDetailBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for item_singer_detail is invalid. Received: " + tag);
        case 28:
          if ("layout/layout_chat_real_input_0".equals(tag))
            return new LayoutChatRealInputBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for layout_chat_real_input is invalid. Received: " + tag);
        case 29:
          if ("layout/layout_et_search_0".equals(tag))
            return new LayoutEtSearchBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for layout_et_search is invalid. Received: " + tag);
        case 30:
          if ("layout/layout_list_empty_0".equals(tag))
            return new LayoutListEmptyBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for layout_list_empty is invalid. Received: " + tag);
        case 31:
          if ("layout/layout_no_network_0".equals(tag))
            return new LayoutNoNetworkBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for layout_no_network is invalid. Received: " + tag);
        case 32:
          if ("layout/player_cell_header_0".equals(tag))
            return new PlayerCellHeaderBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for player_cell_header is invalid. Received: " + tag);
        case 33:
          if ("layout/player_cell_list_0".equals(tag))
            return new PlayerCellListBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for player_cell_list is invalid. Received: " + tag);
        case 34:
          if ("layout/player_cell_mv_0".equals(tag))
            return new PlayerCellMvBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for player_cell_mv is invalid. Received: " + tag);
        case 35:
          if ("layout/player_cell_operation_0".equals(tag))
            return new PlayerCellOperationBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for player_cell_operation is invalid. Received: " + tag);
        case 36:
          if ("layout/player_cell_song_0".equals(tag))
            return new PlayerCellSongBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for player_cell_song is invalid. Received: " + tag);
        case 37:
          if ("layout/player_cell_title_0".equals(tag))
            return new PlayerCellTitleBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for player_cell_title is invalid. Received: " + tag);
        case 38:
          if ("layout/radio_more_actionsheet_0".equals(tag))
            return new RadioMoreActionsheetBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for radio_more_actionsheet is invalid. Received: " + tag);
        case 39:
          if ("layout/radio_more_actionsheet_cell_0".equals(tag))
            return new RadioMoreActionsheetCellBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for radio_more_actionsheet_cell is invalid. Received: " + tag);
        case 40:
          if ("layout/share_actionsheet_0".equals(tag))
            return new ShareActionsheetBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for share_actionsheet is invalid. Received: " + tag);
        case 41:
          if ("layout/share_actionsheet_cell_0".equals(tag))
            return new ShareActionsheetCellBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for share_actionsheet_cell is invalid. Received: " + tag);
        case 42:
          if ("layout/view_singer_detail_header_0".equals(tag))
            return new ViewSingerDetailHeaderBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for view_singer_detail_header is invalid. Received: " + tag);
        // Last case, 43; a layout added after it needs the next number both here and in layoutIds.
        case 43:
          if ("layout/widget_cart_animation_0".equals(tag))
            return new WidgetCartAnimationBindingImpl(root, view); 
          throw new IllegalArgumentException("The tag for widget_cart_animation is invalid. Received: " + tag);
      } 
    } 
    // Reached only when layoutIds has no entry for layoutId; null here means the layout is not
    // handled by this mapper, and no exception is raised.
    return null;
  }
  
  // Only checks that the first view is tagged; no merged-layout bindings are created here.
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent root, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the tag check below can index
    // element 0 without going out of bounds.
    if (views == null || views.length == 0)
      return null; 
    // Same case-number lookup as the single-view overload; for unregistered layouts the tag check
    // is skipped.
    int id = layoutIds.get(layoutId);
    if (id > 0) {
      // Only the first view's tag is inspected; a null element at index 0 makes getTag throw
      // NullPointerException.
      Object tag = views[0].getTag();
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
    } 
    // Every path that does not throw ends here, so this overload returns null for all inputs,
    // registered layouts included.
    return null;
  }
  
  /**
   * Maps a root-view tag string back to its layout resource id through LayoutTagLookup and returns
   * 0 for a null or unknown tag. For example, "layout/player_cell_mv_0" gives
   * R.layout.player_cell_mv, while "layout/player_cell_mv_1" gives 0.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag is answered with 0 without touching LayoutTagLookup, so that class is not
    // initialised just for a null query.
    if (tag == null)
      return 0; 
    // The first access to LayoutTagLookup.layoutTags runs its static initializer, so the 43 tag
    // entries are built on the first non-null query rather than when the mapper loads.
    Integer tmpVal = LayoutTagLookup.layoutTags.get(tag);
    // The Integer is unboxed only after the null check, since unboxing a missing entry would throw
    // NullPointerException.
    return (tmpVal == null) ? 0 : tmpVal.intValue();
  }
  
  /**
   * Looks up the name of a binding variable by its numeric id; for example, 17 gives "viewmodel".
   */
  @Override
  public final String convertBrIdToString(int localId) {
    // No bounds check is needed because SparseArray.get returns null for absent keys rather than
    // throwing, so ids outside 0 to 19, negative ones included, yield null.
    return VariableNameLookup.variableNames.get(localId);
  }
  
  /**
   * Builds a new list on every call with four new mapper instances, in the order they are added;
   * nothing is cached between calls.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 4 matches the number of add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The androidx base-adapters mapper comes first; the other three are created with their
    // no-argument constructors from packages outside this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.blackkey.platform.PlatformDataBinderMapper());
    result.add(new com.tencent.framework.FrameworkDataBinderMapper());
    result.add(new com.tencent.tme.platform.permission.PermissionDataBinderMapper());
    return result;
  }
  
  /**
   * Holder for the tag-to-layout table, which only getLayoutId reads. Keeping it in a nested class
   * delays building the map until getLayoutId first reaches it.
   */
  static final class LayoutTagLookup {
    /**
     * HashMap rounds the capacity of 43 up to a table of 64 slots, whose 0.75 load-factor
     * threshold is 48. That is above the 43 entries put below, so filling the map causes no
     * resize.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(43);
    
    static {
      // Keys follow the pattern "layout/" + layout name + "_0", the same literals getDataBinder
      // compares view tags against, so a tag accepted there resolves to the matching id here.
      layoutTags.put("layout/about_page_cell_0", Integer.valueOf(R.layout.about_page_cell));
      layoutTags.put("layout/activity_settings_about_0", Integer.valueOf(R.layout.activity_settings_about));
      layoutTags.put("layout/discovery_item_list_0", Integer.valueOf(R.layout.discovery_item_list));
      layoutTags.put("layout/discovery_item_play_0", Integer.valueOf(R.layout.discovery_item_play));
      layoutTags.put("layout/discovery_item_radio_0", Integer.valueOf(R.layout.discovery_item_radio));
      layoutTags.put("layout/discovery_item_scout_0", Integer.valueOf(R.layout.discovery_item_scout));
      layoutTags.put("layout/discovery_item_title_0", Integer.valueOf(R.layout.discovery_item_title));
      layoutTags.put("layout/fragment_chat_list_0", Integer.valueOf(R.layout.fragment_chat_list));
      layoutTags.put("layout/fragment_discovery_0", Integer.valueOf(R.layout.fragment_discovery));
      layoutTags.put("layout/fragment_listen_detail_0", Integer.valueOf(R.layout.fragment_listen_detail));
      layoutTags.put("layout/fragment_my_scout_list_0", Integer.valueOf(R.layout.fragment_my_scout_list));
      layoutTags.put("layout/fragment_radio_guide_0", Integer.valueOf(R.layout.fragment_radio_guide));
      layoutTags.put("layout/fragment_recognize_result_0", Integer.valueOf(R.layout.fragment_recognize_result));
      layoutTags.put("layout/fragment_search_0", Integer.valueOf(R.layout.fragment_search));
      layoutTags.put("layout/fragment_user_guide_0", Integer.valueOf(R.layout.fragment_user_guide));
      layoutTags.put("layout/include_item_room_avatar_0", Integer.valueOf(R.layout.include_item_room_avatar));
      layoutTags.put("layout/item_chat_room_list_0", Integer.valueOf(R.layout.item_chat_room_list));
      layoutTags.put("layout/item_detail_more_radio_item_0", Integer.valueOf(R.layout.item_detail_more_radio_item));
      layoutTags.put("layout/item_listen_couple_0", Integer.valueOf(R.layout.item_listen_couple));
      layoutTags.put("layout/item_listen_song_list_0", Integer.valueOf(R.layout.item_listen_song_list));
      layoutTags.put("layout/item_listen_user_list_0", Integer.valueOf(R.layout.item_listen_user_list));
      layoutTags.put("layout/item_mine_header_0", Integer.valueOf(R.layout.item_mine_header));
      layoutTags.put("layout/item_player_0", Integer.valueOf(R.layout.item_player));
      layoutTags.put("layout/item_scout_0", Integer.valueOf(R.layout.item_scout));
      layoutTags.put("layout/item_scout_player_view_0", Integer.valueOf(R.layout.item_scout_player_view));
      layoutTags.put("layout/item_search_result_0", Integer.valueOf(R.layout.item_search_result));
      layoutTags.put("layout/item_singer_detail_0", Integer.valueOf(R.layout.item_singer_detail));
      layoutTags.put("layout/layout_chat_real_input_0", Integer.valueOf(R.layout.layout_chat_real_input));
      layoutTags.put("layout/layout_et_search_0", Integer.valueOf(R.layout.layout_et_search));
      layoutTags.put("layout/layout_list_empty_0", Integer.valueOf(R.layout.layout_list_empty));
      layoutTags.put("layout/layout_no_network_0", Integer.valueOf(R.layout.layout_no_network));
      layoutTags.put("layout/player_cell_header_0", Integer.valueOf(R.layout.player_cell_header));
      layoutTags.put("layout/player_cell_list_0", Integer.valueOf(R.layout.player_cell_list));
      layoutTags.put("layout/player_cell_mv_0", Integer.valueOf(R.layout.player_cell_mv));
      layoutTags.put("layout/player_cell_operation_0", Integer.valueOf(R.layout.player_cell_operation));
      layoutTags.put("layout/player_cell_song_0", Integer.valueOf(R.layout.player_cell_song));
      layoutTags.put("layout/player_cell_title_0", Integer.valueOf(R.layout.player_cell_title));
      layoutTags.put("layout/radio_more_actionsheet_0", Integer.valueOf(R.layout.radio_more_actionsheet));
      layoutTags.put("layout/radio_more_actionsheet_cell_0", Integer.valueOf(R.layout.radio_more_actionsheet_cell));
      layoutTags.put("layout/share_actionsheet_0", Integer.valueOf(R.layout.share_actionsheet));
      layoutTags.put("layout/share_actionsheet_cell_0", Integer.valueOf(R.layout.share_actionsheet_cell));
      layoutTags.put("layout/view_singer_detail_header_0", Integer.valueOf(R.layout.view_singer_detail_header));
      // Last entry; the keys here must stay in step with layoutIds and the switch, or getLayoutId
      // will answer 0 for a layout that getDataBinder can still bind.
      layoutTags.put("layout/widget_cart_animation_0", Integer.valueOf(R.layout.widget_cart_animation));
    }
  }
  
  /**
   * Holder for the id-to-name table behind convertBrIdToString, initialised on first access in the
   * same way as LayoutTagLookup.
   */
  static final class VariableNameLookup {
    /**
     * Twenty ids, 0 to 19, are stored below, matching this initial capacity.
     */
    static final SparseArray<String> variableNames = new SparseArray<String>(20);
    
    static {
      // Id 0 is "_all", and the other names follow from 1 upward in ascending string order, so
      // each id is the position of its name in that sorted list.
      variableNames.put(0, "_all");
      variableNames.put(1, "clickListener");
      variableNames.put(2, "data");
      variableNames.put(3, "deletable");
      variableNames.put(4, "downloadError");
      variableNames.put(5, "downloadWhenReady");
      variableNames.put(6, "downloadedLength");
      variableNames.put(7, "draggable");
      variableNames.put(8, "executing");
      variableNames.put(9, "item");
      variableNames.put(10, "itemData");
      variableNames.put(11, "position");
      variableNames.put(12, "selectable");
      variableNames.put(13, "selected");
      variableNames.put(14, "speed");
      variableNames.put(15, "state");
      variableNames.put(16, "totalLength");
      variableNames.put(17, "viewmodel");
      variableNames.put(18, "visible");
      // Highest id, 19; convertBrIdToString(20) or any larger id returns null.
      variableNames.put(19, "vm");
    }
  }
}
