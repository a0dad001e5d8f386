/*
 * Binds a mixed list to CleanAdapter without a RecyclerView. The adapter is given holder classes,
 * each naming its row layout with @CleanHolderLayout and binding one data type. Each position's
 * view type picks the holder class for its item; createViewHolder builds the holder and
 * bindViewHolder passes it the item and position. An item whose type has no registered holder is
 * refused with IllegalStateException.
 */
package com.tencent.qqmusic.cleanadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CleanAdapterTest {
    /**
     * Binds String items; the text view is looked up once when the holder is created and shows
     * position:item.
     */
    @CleanHolderLayout(android.R.layout.simple_list_item_1)
    public static class NameHolder extends BaseCleanHolder<String> {
        TextView text;

        public NameHolder(View itemView, CleanAdapter cleanAdapter) {
            super(itemView, cleanAdapter);
        }

        @Override
        public void onHolderCreated(View view) {
            text = view.findViewById(android.R.id.text1);
        }

        @Override
        public void updateItem(String data, int position) {
            text.setText(position + ":" + data);
        }
    }

    /**
     * Binds Integer items and looks up text2 on each bind, so it needs nothing at creation.
     */
    @CleanHolderLayout(android.R.layout.simple_list_item_2)
    public static class CountHolder extends BaseCleanHolder<Integer> {
        public CountHolder(View itemView, CleanAdapter cleanAdapter) {
            super(itemView, cleanAdapter);
        }

        @Override
        public void onHolderCreated(View view) {
        }

        @Override
        public void updateItem(Integer data, int position) {
            ((TextView) itemView.findViewById(android.R.id.text2)).setText("count " + data);
        }
    }

    @Test
    public void eachItemIsBoundToTheHolderOfItsType() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CleanAdapter adapter = new CleanAdapter(activity).addHolders(NameHolder.class, CountHolder.class);
        // A String, an Integer and a String: positions 0 and 2 go to NameHolder, and position 1
        // goes to CountHolder.
        adapter.setData(Arrays.<Object>asList("Rain", 3, "Snow"));
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(3, adapter.getItemCount());
        BaseCleanHolder<?>[] holders = new BaseCleanHolder<?>[3];
        for (int i = 0; i < 3; i++) {
            // The holders are created and bound by hand, as a RecyclerView would do for each
            // position.
            holders[i] = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holders[i], i);
        }

        assertTrue(holders[0] instanceof NameHolder);
        assertTrue(holders[1] instanceof CountHolder);
        assertEquals("0:Rain", ((NameHolder) holders[0]).text.getText().toString());
        assertEquals("count 3", ((TextView) holders[1].itemView.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("2:Snow", ((NameHolder) holders[2]).text.getText().toString());
        // getData with a class keeps only the items of that class, in list order.
        assertEquals(Arrays.asList("Rain", "Snow"), adapter.getData(String.class));
        assertEquals(Integer.valueOf(3), holders[1].getData());
    }

    @Test(expected = IllegalStateException.class)
    public void anItemWithoutHolderIsRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CleanAdapter adapter = new CleanAdapter(activity).addHolders(NameHolder.class);
        // 3L is a Long and only a String holder is registered, so asking for the view type of
        // position 1 throws.
        adapter.setData(Arrays.<Object>asList("Rain", 3L));
        adapter.getItemViewType(1);
    }
}
