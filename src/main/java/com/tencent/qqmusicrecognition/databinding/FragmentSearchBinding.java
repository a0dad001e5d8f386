/*
 * Holds typed references to the search screen's views and the SearchViewModel they are bound to.
 * The views are the search box with its clear, back and search icons, the cancel text, the history
 * and result lists, the dividers and the history flow layout. A subclass finds the views, passes
 * them in through the constructor and implements setViewModel.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.bussiness.search.SearchViewModel;
import com.tencent.qqmusicrecognition.widget.SearchFlowLayout;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  /**
   * Null until setViewModel stores a model; protected so the subclass can read it while binding.
   */
  protected SearchViewModel mViewModel;

  public final EditText etSearch;

  public final FrameLayout flSearch;

  public final SearchFlowLayout flowLayout;

  public final View historyDivider;

  public final ImageView ivSearchBack;

  public final ImageView ivSearchClear;

  public final ImageView ivSearchIcon;

  public final RecyclerView rvSearchHistory;

  public final RecyclerView rvSearchResult;

  public final View searchDivider;

  public final TextView tvSearchCancel;

  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, FrameLayout flSearch, ImageView ivSearchClear, ImageView ivSearchBack,
      ImageView ivSearchIcon, RecyclerView rvSearchResult, RecyclerView rvSearchHistory,
      View searchDivider, SearchFlowLayout flowLayout, View historyDivider,
      TextView tvSearchCancel) {
    // Nine observable slots are reserved, whatever _localFieldCount holds.
    super(_bindingComponent, _root, 9);
    this.etSearch = etSearch;
    this.flSearch = flSearch;
    this.ivSearchClear = ivSearchClear;
    this.ivSearchBack = ivSearchBack;
    this.ivSearchIcon = ivSearchIcon;
    this.rvSearchResult = rvSearchResult;
    this.rvSearchHistory = rvSearchHistory;
    this.searchDivider = searchDivider;
    this.flowLayout = flowLayout;
    this.historyDivider = historyDivider;
    this.tvSearchCancel = tvSearchCancel;
  }

  public abstract void setViewModel(SearchViewModel viewModel);
}
