/*
 * Checks that bindList hides a RecyclerView while the model's list is empty and shows it once the
 * list holds an item, following list-change callbacks rather than the adds themselves.
 */
package com.tencent.blackkey.frontend.frameworks.binding;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.frameworks.base.BaseViewModel2;
import com.tencent.blackkey.frontend.frameworks.cell.CellItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

@RunWith(RobolectricTestRunner.class)
public class BindingAdaptersTest {
    /** An observable list that tells its callbacks when changed() is called. */
    static class Items extends ArrayList<CellItem> implements ObservableList<CellItem> {
        /**
         * Whatever callbacks are added land here; add and clear inherited from ArrayList notify
         * none of them, and only changed() does.
         */
        final List<OnListChangedCallback> callbacks = new ArrayList<>();

        @Override
        public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<CellItem>> callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<CellItem>> callback) {
            callbacks.remove(callback);
        }

        void changed() {
            for (OnListChangedCallback callback : callbacks) {
                callback.onChanged(this);
            }
        }
    }

    @Test
    public void goneWhenEmptyListShowsOnlyWhileItHoldsItems() {
        Items items = new Items();
        BaseViewModel2 model = new BaseViewModel2() {
            @Override
            public List<CellItem> getItems() {
                return items;
            }

            @Override
            public ItemBinding<? super CellItem> getItemBinding() {
                // Any binding will do; only visibility is checked.
                return ItemBinding.of(0, com.tencent.blackkey.platform.R.layout.actionsheet_action0_cell);
            }
        };
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        // Starts GONE because the list is empty at bind time.
        BindingAdapters.bindList(view, model, true, false);
        assertEquals(View.GONE, view.getVisibility());
        // The add alone changes nothing visible; the changed() call below is what makes the view
        // re-check the list.
        items.add(() -> model);
        items.changed();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Clearing back to zero items hides the view again after the next change notice.
        items.clear();
        items.changed();
        assertEquals(View.GONE, view.getVisibility());
    }
}
