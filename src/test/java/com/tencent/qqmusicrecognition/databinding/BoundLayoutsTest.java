package com.tencent.qqmusicrecognition.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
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
 * Each bound layout in the build inflates and its binding finds every view it holds. Layouts
 * whose module mapper is in the build go through DataBindingUtil and the app's merged mapper;
 * the others are bound the way their mapper binds them (the Impl over the inflated root) until
 * their module mapper joins the build.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BoundLayoutsTest {
    private static final boolean THROUGH_MAPPER = true;
    private static final boolean BY_IMPL = false;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        return Arrays.asList(new Object[][] {
                {"permission_guide", com.tencent.tme.platform.permission.databinding.PermissionGuideBindingImpl.class, THROUGH_MAPPER},
                {"permission_text_guide", com.tencent.tme.platform.permission.databinding.PermissionTextGuideBindingImpl.class, THROUGH_MAPPER},
                {"tango_permission_guide", com.tencent.framework.databinding.TangoPermissionGuideBindingImpl.class, THROUGH_MAPPER},
                {"tango_permission_text_guide", com.tencent.framework.databinding.TangoPermissionTextGuideBindingImpl.class, THROUGH_MAPPER},
                {"load_state_default_loading", com.tencent.blackkey.platform.databinding.LoadStateDefaultLoadingBindingImpl.class, THROUGH_MAPPER},
                {"actionsheet", com.tencent.blackkey.platform.databinding.ActionsheetBindingImpl.class, THROUGH_MAPPER},
                {"actionsheet_action0_cell", com.tencent.blackkey.platform.databinding.ActionsheetAction0CellBindingImpl.class, THROUGH_MAPPER},
                {"actionsheet_action0_text_only_cell", com.tencent.blackkey.platform.databinding.ActionsheetAction0TextOnlyCellBindingImpl.class, THROUGH_MAPPER},
                {"radio_more_actionsheet", RadioMoreActionsheetBindingImpl.class, BY_IMPL},
                {"radio_more_actionsheet_cell", RadioMoreActionsheetCellBindingImpl.class, BY_IMPL},
                {"share_actionsheet", ShareActionsheetBindingImpl.class, BY_IMPL},
                {"share_actionsheet_cell", ShareActionsheetCellBindingImpl.class, BY_IMPL},
                {"discovery_item_radio", DiscoveryItemRadioBindingImpl.class, BY_IMPL},
                {"discovery_item_scout", DiscoveryItemScoutBindingImpl.class, BY_IMPL},
                {"fragment_listen_detail", FragmentListenDetailBindingImpl.class, BY_IMPL},
                {"fragment_recognize_result", FragmentRecognizeResultBindingImpl.class, BY_IMPL},
                {"item_player", ItemPlayerBindingImpl.class, BY_IMPL},
                {"player_cell_header", PlayerCellHeaderBindingImpl.class, BY_IMPL},
                {"item_listen_song_list", ItemListenSongListBindingImpl.class, BY_IMPL},
                {"item_listen_user_list", ItemListenUserListBindingImpl.class, BY_IMPL},
                {"include_item_room_avatar", IncludeItemRoomAvatarBindingImpl.class, BY_IMPL},
                {"item_detail_more_radio_item", ItemDetailMoreRadioItemBindingImpl.class, BY_IMPL},
                {"item_scout", ItemScoutBindingImpl.class, BY_IMPL},
                {"item_scout_player_view", ItemScoutPlayerViewBindingImpl.class, BY_IMPL},
                {"player_cell_mv", PlayerCellMvBindingImpl.class, BY_IMPL},
                {"player_cell_song", PlayerCellSongBindingImpl.class, BY_IMPL},
                {"widget_cart_animation", WidgetCartAnimationBindingImpl.class, BY_IMPL},
                {"fragment_user_guide", FragmentUserGuideBindingImpl.class, BY_IMPL},
                {"fragment_radio_guide", FragmentRadioGuideBindingImpl.class, BY_IMPL},
                {"item_search_result", ItemSearchResultBindingImpl.class, BY_IMPL},
                {"item_singer_detail", ItemSingerDetailBindingImpl.class, BY_IMPL},
                {"layout_et_search", LayoutEtSearchBindingImpl.class, BY_IMPL},
                {"layout_list_empty", LayoutListEmptyBindingImpl.class, BY_IMPL},
                {"fragment_chat_list", FragmentChatListBindingImpl.class, BY_IMPL},
                {"layout_chat_real_input", LayoutChatRealInputBindingImpl.class, BY_IMPL},
                {"item_listen_couple", ItemListenCoupleBindingImpl.class, BY_IMPL},
                {"layout_no_network", LayoutNoNetworkBindingImpl.class, BY_IMPL},
                {"player_cell_list", PlayerCellListBindingImpl.class, BY_IMPL},
                {"player_cell_operation", PlayerCellOperationBindingImpl.class, BY_IMPL},
                {"player_cell_title", PlayerCellTitleBindingImpl.class, BY_IMPL},
                {"view_singer_detail_header", ViewSingerDetailHeaderBindingImpl.class, BY_IMPL},
                {"about_page_cell", AboutPageCellBindingImpl.class, BY_IMPL},
                {"fragment_my_scout_list", FragmentMyScoutListBindingImpl.class, BY_IMPL},
                {"discovery_item_list", DiscoveryItemListBindingImpl.class, BY_IMPL},
                {"discovery_item_play", DiscoveryItemPlayBindingImpl.class, BY_IMPL},
                {"discovery_item_title", DiscoveryItemTitleBindingImpl.class, BY_IMPL},
                {"item_mine_header", ItemMineHeaderBindingImpl.class, BY_IMPL},
        });
    }

    private final String layout;
    private final Class<? extends ViewDataBinding> impl;
    private final boolean throughMapper;

    public BoundLayoutsTest(String layout, Class<? extends ViewDataBinding> impl, boolean throughMapper) {
        this.layout = layout;
        this.impl = impl;
        this.throughMapper = throughMapper;
    }

    @Test
    public void inflatesAndFindsItsViews() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int layoutId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        assertNotEquals(0, layoutId);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding;
        if (throughMapper) {
            binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
        } else {
            View root = inflater.inflate(layoutId, null, false);
            assertEquals("layout/" + layout + "_0", root.getTag());
            binding = impl.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
        }
        assertNotNull(binding);
        assertSame(impl, binding.getClass());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        for (Class<?> c = impl; c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    assertNotNull(c.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
        binding.executePendingBindings();
    }
}
