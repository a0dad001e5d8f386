/*
 * Shows a smart-search suggestion, an icon with a text, as a row, and starts a new search for that
 * text when the row is tapped. updateItem copies the icon resource and text from an
 * ItemSearchSmart into the views. The click handler reads the currently bound item and calls
 * AddSearchViewModel.search with its text converted to a String. The binding and the view model
 * are created lazily, on first use, and cached for the holder's lifetime.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.search.ItemSearchSmart;
import com.tencent.qqmusicrecognition.databinding.ItemSearchImageBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@CleanHolderLayout(R.layout.item_search_image)
public final class SmartSearchHolder extends BaseCleanHolder<ItemSearchSmart> {

    public static final String TAG = "SmartSearchHolder";
    public static final Companion Companion = new Companion((byte) 0);

    private final Lazy binding$delegate;
    private final Lazy vm$delegate;

    public SmartSearchHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(cleanAdapter, "cleanAdapter");
        // The binding lookups run when onHolderCreated first calls getBinding(), and a missing
        // view throws at that point.
        this.binding$delegate = LazyKt.lazy(new SmartSearchBindingFactory(itemView));
        this.vm$delegate = LazyKt.lazy(new SearchViewModelProvider());
    }

    @Override
    public final void onHolderCreated(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The listener reads the bound item only when it fires, so a recycled holder searches for
        // its current suggestion.
        getBinding().layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddSearchViewModel vm = SmartSearchHolder.this.getVm();
                // When getVm() returns null, the tap is ignored.
                if (vm != null) {
                    // Searches for the suggested text, or for an empty query when there is none.
                    ItemSearchSmart data = (ItemSearchSmart) SmartSearchHolder.this.getData();
                    CharSequence q = data == null ? null : data.text;
                    if (q == null) {
                        q = "";
                    }
                    // The query is the text converted to a String, so any styling on a styled
                    // suggestion is dropped. For example, a suggestion reading "jay" runs
                    // search("jay").
                    vm.search(q.toString());
                }
            }
        });
    }

    @Override
    public final void updateItem(ItemSearchSmart data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");
        ItemSearchImageBinding binding = getBinding();
        // The icon comes from a drawable resource ID, not from a URL.
        binding.ivIcon.setImageResource(data.iconRes);
        TextView textView = binding.tvText;
        Intrinsics.checkNotNullExpressionValue(textView, "tvText");
        textView.setText(data.text);
    }

    private final ItemSearchImageBinding getBinding() {
        return (ItemSearchImageBinding) this.binding$delegate.getValue();
    }

    /**
     * This can return null, and the click handler checks for that before searching.
     */
    private final AddSearchViewModel getVm() {
        return (AddSearchViewModel) this.vm$delegate.getValue();
    }

    private final class SearchViewModelProvider extends Lambda<AddSearchViewModel> implements Function0<AddSearchViewModel> {
        SearchViewModelProvider() {
            super(0);
        }

        @Override
        public final AddSearchViewModel invoke() {
            // getViewModel is called only on the first getVm() call, and lazy caches the result,
            // including a null one.
            return SmartSearchHolder.this.getViewModel(AddSearchViewModel.class);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is never read, and this constructor only delegates to the private one.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
