/*
 * Runs one test for each row of layouts(), each pairing a layout name with the binding class
 * expected for it, from the app's own package and from library packages. The test turns the name
 * into a layout id, inflates it through DataBindingUtil, checks the binding's exact class and that
 * its root maps back to it, then walks from that class up to ViewDataBinding and asserts that each
 * instance field typed as a View or a binding is set. It ends with executePendingBindings while no
 * variable is set, so a layout whose expressions throw on empty data also fails.
 */
package com.tencent.qqmusicrecognition.databinding;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * Each bound layout in the build inflates through DataBindingUtil and the app's merged mapper,
 * and its binding finds every view it holds.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BoundLayoutsTest {
    /**
     * The name pattern "{0}" uses the layout name as each run's name, so a failure shows which
     * layout broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        // Each row's order matches the constructor's (String, Class) order; classes outside this
        // package are written with their full names.
        return Arrays.asList(new Object[][] {
                {"permission_guide", com.tencent.tme.platform.permission.databinding.PermissionGuideBindingImpl.class},
                {"permission_text_guide", com.tencent.tme.platform.permission.databinding.PermissionTextGuideBindingImpl.class},
                {"tango_permission_guide", com.tencent.framework.databinding.TangoPermissionGuideBindingImpl.class},
                {"tango_permission_text_guide", com.tencent.framework.databinding.TangoPermissionTextGuideBindingImpl.class},
                {"load_state_default_loading", com.tencent.blackkey.platform.databinding.LoadStateDefaultLoadingBindingImpl.class},
                {"actionsheet", com.tencent.blackkey.platform.databinding.ActionsheetBindingImpl.class},
                {"actionsheet_action0_cell", com.tencent.blackkey.platform.databinding.ActionsheetAction0CellBindingImpl.class},
                {"actionsheet_action0_text_only_cell", com.tencent.blackkey.platform.databinding.ActionsheetAction0TextOnlyCellBindingImpl.class},
                {"radio_more_actionsheet", RadioMoreActionsheetBindingImpl.class},
                {"radio_more_actionsheet_cell", RadioMoreActionsheetCellBindingImpl.class},
                {"share_actionsheet", ShareActionsheetBindingImpl.class},
                {"share_actionsheet_cell", ShareActionsheetCellBindingImpl.class},
                {"discovery_item_radio", DiscoveryItemRadioBindingImpl.class},
                {"discovery_item_scout", DiscoveryItemScoutBindingImpl.class},
                {"fragment_listen_detail", FragmentListenDetailBindingImpl.class},
                {"fragment_recognize_result", FragmentRecognizeResultBindingImpl.class},
                {"item_player", ItemPlayerBindingImpl.class},
                {"player_cell_header", PlayerCellHeaderBindingImpl.class},
                {"item_listen_song_list", ItemListenSongListBindingImpl.class},
                {"item_listen_user_list", ItemListenUserListBindingImpl.class},
                {"include_item_room_avatar", IncludeItemRoomAvatarBindingImpl.class},
                {"item_detail_more_radio_item", ItemDetailMoreRadioItemBindingImpl.class},
                {"item_scout", ItemScoutBindingImpl.class},
                {"item_scout_player_view", ItemScoutPlayerViewBindingImpl.class},
                {"player_cell_mv", PlayerCellMvBindingImpl.class},
                {"player_cell_song", PlayerCellSongBindingImpl.class},
                {"widget_cart_animation", WidgetCartAnimationBindingImpl.class},
                {"fragment_user_guide", FragmentUserGuideBindingImpl.class},
                {"fragment_radio_guide", FragmentRadioGuideBindingImpl.class},
                {"item_search_result", ItemSearchResultBindingImpl.class},
                {"item_singer_detail", ItemSingerDetailBindingImpl.class},
                {"layout_et_search", LayoutEtSearchBindingImpl.class},
                {"layout_list_empty", LayoutListEmptyBindingImpl.class},
                {"fragment_chat_list", FragmentChatListBindingImpl.class},
                {"layout_chat_real_input", LayoutChatRealInputBindingImpl.class},
                {"item_listen_couple", ItemListenCoupleBindingImpl.class},
                {"layout_no_network", LayoutNoNetworkBindingImpl.class},
                {"player_cell_list", PlayerCellListBindingImpl.class},
                {"player_cell_operation", PlayerCellOperationBindingImpl.class},
                {"player_cell_title", PlayerCellTitleBindingImpl.class},
                {"view_singer_detail_header", ViewSingerDetailHeaderBindingImpl.class},
                {"about_page_cell", AboutPageCellBindingImpl.class},
                {"fragment_my_scout_list", FragmentMyScoutListBindingImpl.class},
                {"discovery_item_list", DiscoveryItemListBindingImpl.class},
                {"discovery_item_play", DiscoveryItemPlayBindingImpl.class},
                {"discovery_item_title", DiscoveryItemTitleBindingImpl.class},
                {"item_mine_header", ItemMineHeaderBindingImpl.class},
                {"activity_settings_about", ActivitySettingsAboutBindingImpl.class},
                {"item_chat_room_list", ItemChatRoomListBindingImpl.class},
                {"fragment_search", FragmentSearchBindingImpl.class},
                {"fragment_discovery", FragmentDiscoveryBindingImpl.class},
        });
    }

    private final String layout;
    private final Class<? extends ViewDataBinding> impl;

    public BoundLayoutsTest(String layout, Class<? extends ViewDataBinding> impl) {
        this.layout = layout;
        this.impl = impl;
    }

    @Test
    public void inflatesAndFindsItsViews() throws Exception {
        // The theme wrapper lets theme attributes in the layouts resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // getIdentifier returns 0 when no layout has that name, so a misspelt row fails here
        // instead of at inflation.
        int layoutId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        assertNotEquals(0, layoutId);
        LayoutInflater inflater = LayoutInflater.from(context);
        // DataBindingUtil picks the binding class through the merged mapper and gives null for a
        // layout it doesn't know, which assertNotNull reports.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
        assertNotNull(binding);
        // assertSame on the classes demands the exact class, so a subclass or another layout's
        // binding fails.
        assertSame(impl, binding.getClass());
        // The root must map back to this same binding object through DataBindingUtil.getBinding.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        // The walk stops before ViewDataBinding, so the intermediate classes that a layout's
        // binding class extends are checked too, but not ViewDataBinding's own fields.
        for (Class<?> c = impl; c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields don't belong to this binding instance, so they are skipped.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Fields of other types, such as bound variables that are still null before
                // anything is set, are left out; nested bindings count as views.
                if (View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    // The failure message names the declaring class and the field, for example
                    // "ItemScoutBinding.rootLayout".
                    assertNotNull(c.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
        // No variable has been set, so the layout's expressions run against null values.
        binding.executePendingBindings();
    }
}
