/*
 * Holds typed references to the views of the fragment_add_search layout, and inflate is the only
 * way to get one. inflate builds the layout without a parent and looks up each required view by ID
 * in a fixed order. It wraps the search bar view in LayoutEtSearchBinding, then either calls the
 * private constructor or throws NullPointerException naming the first ID it could not find. Every
 * field is final and set once in that constructor, and getRoot returns the top-level
 * ConstraintLayout.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.SearchFlowLayout;

public final class FragmentAddSearchBinding implements ViewBinding {
    /**
     * Top-level layout returned by getRoot; it is the inflated view cast to ConstraintLayout in
     * inflate.
     */
    private final ConstraintLayout root;

    @NonNull
    public final ImageView searchHistoryClear;

    /**
     * Nested binding built by LayoutEtSearchBinding.bind over the view found at layout_search_bar,
     * not the raw view itself.
     */
    @NonNull
    public final LayoutEtSearchBinding searchBar;

    @NonNull
    public final ConstraintLayout searchHistoryLayout;

    @NonNull
    public final RecyclerView searchResultList;

    @NonNull
    public final RecyclerView smartSearchList;

    /**
     * Argument order must match the call in inflate; several parameters share a type (two
     * RecyclerViews, two TextViews), so swapping them would still compile but point fields at the
     * wrong views.
     */
    private FragmentAddSearchBinding(@NonNull ConstraintLayout root,
                                     @NonNull ImageView searchHistoryClear,
                                     @NonNull LayoutEtSearchBinding searchBar,
                                     @NonNull ConstraintLayout searchHistoryLayout,
                                     @NonNull RecyclerView searchResultList,
                                     @NonNull RecyclerView smartSearchList,
                                     @NonNull View searchHistoryBackground,
                                     @NonNull SearchFlowLayout searchHistoryFlowLayout,
                                     @NonNull TextView emptySmartHint,
                                     @NonNull TextView searchHistoryTitle) {
        this.root = root;
        this.searchHistoryClear = searchHistoryClear;
        this.searchBar = searchBar;
        this.searchHistoryLayout = searchHistoryLayout;
        this.searchResultList = searchResultList;
        this.smartSearchList = smartSearchList;
        this.searchHistoryBackground = searchHistoryBackground;
        this.searchHistoryFlowLayout = searchHistoryFlowLayout;
        this.emptySmartHint = emptySmartHint;
        this.searchHistoryTitle = searchHistoryTitle;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAddSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToParent false, so the view is not added to any
        // hierarchy and the caller must attach getRoot() itself.
        View root = inflater.inflate(R.layout.fragment_add_search, null, false);
        String missingId;
        // Each failed lookup stores the camel-case name and breaks out of this labeled block to
        // the throw below; only a block that runs to the end returns a binding.
        missingId:
        {
            ImageView searchHistoryClear = root.findViewById(R.id.iv_search_history_clear);
            if (searchHistoryClear == null) {
                missingId = "ivSearchHistoryClear";
                break missingId;
            }
            View searchBar = root.findViewById(R.id.layout_search_bar);
            if (searchBar == null) {
                missingId = "layoutSearchBar";
                break missingId;
            }
            // The search bar is wrapped as soon as its lookup succeeds, before the remaining views
            // are checked.
            LayoutEtSearchBinding binding_searchBar = LayoutEtSearchBinding.bind(searchBar);
            ConstraintLayout searchHistoryLayout = root.findViewById(R.id.layout_search_history);
            if (searchHistoryLayout == null) {
                missingId = "layoutSearchHistory";
                break missingId;
            }
            RecyclerView searchResultList = root.findViewById(R.id.rv_search_result);
            if (searchResultList == null) {
                missingId = "rvSearchResult";
                break missingId;
            }
            RecyclerView smartSearchList = root.findViewById(R.id.rv_smart_search);
            if (smartSearchList == null) {
                missingId = "rvSmartSearch";
                break missingId;
            }
            // The view at search_history_bac becomes the searchHistoryBackground field, while the
            // error name stays "searchHistoryBac".
            View smartHistoryBac = root.findViewById(R.id.search_history_bac);
            if (smartHistoryBac == null) {
                missingId = "searchHistoryBac";
                break missingId;
            }
            SearchFlowLayout searchHistoryFlowLayout = root.findViewById(R.id.search_history_flow_layout);
            if (searchHistoryFlowLayout == null) {
                missingId = "searchHistoryFlowLayout";
                break missingId;
            }
            TextView tvEmptySmartHint = root.findViewById(R.id.tv_empty_smart_hint);
            if (tvEmptySmartHint == null) {
                missingId = "tvEmptySmartHint";
                break missingId;
            }
            TextView tvSearchHistoryTitle = root.findViewById(R.id.tv_search_history_title);
            if (tvSearchHistoryTitle == null) {
                missingId = "tvSearchHistoryTitle";
                break missingId;
            }
            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // type fails here with ClassCastException.
            return new FragmentAddSearchBinding((ConstraintLayout) root, searchHistoryClear,
                    binding_searchBar, searchHistoryLayout, searchResultList, smartSearchList, smartHistoryBac, searchHistoryFlowLayout, tvEmptySmartHint, tvSearchHistoryTitle);
        }
        // Reached only through a break; for example, if rv_smart_search is absent, the message
        // reads "Missing required view with ID: rvSmartSearch".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Declared after inflate but still assigned in the constructor along with the other fields.
     */
    @NonNull
    public final View searchHistoryBackground;

    @NonNull
    public final SearchFlowLayout searchHistoryFlowLayout;

    @NonNull
    public final TextView emptySmartHint;

    @NonNull
    public final TextView searchHistoryTitle;
}
