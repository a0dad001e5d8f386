/*
 * Builds the search page on its data-bound layout and wires it to SearchViewModel. The box's text
 * and focus go to the view model, which fills suggestion and result LiveData that two adapters
 * show. Result pages grow by appending each loaded page to the rows already shown, with a
 * load-more row at the end while the helper reports more. The view model can also set the box's
 * text, clear its focus and raise toasts. Destroying the view dismisses the search through the
 * home bridge.
 */
package com.tencent.qqmusicrecognition.bussiness.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.ListCleanAdapter
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreViewHolder
import com.tencent.qqmusicrecognition.databinding.FragmentSearchBinding
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.view.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The search page, which the home bridge shows over the tabs: the search box bound to
 * SearchViewModel, the suggestions for what is typed (a tap searches one) and the results of a
 * search (a tap plays one; the next page loads when the list's end shows); leaving it hides the
 * page through the bridge.
 */
class SearchFragment : Fragment() {

    private val viewModel: SearchViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentSearchBinding>(inflater, R.layout.fragment_search, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Each edit, including one made by setText further down, reaches onEditTextChanged as the
        // whole text. A null Editable is sent as an empty string.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = viewModel.onEditTextChanged(s?.toString() ?: "")
        })
        binding.etSearch.setOnFocusChangeListener { _, hasFocus -> viewModel.onEditTextFocusChanged(hasFocus) }
        binding.root.findViewById<View>(R.id.iv_search_back)?.setOnClickListener { requireActivity().onBackPressed() }
        initLists(binding)
        viewModel.initData()
        return binding.root
    }

    private fun initLists(binding: FragmentSearchBinding) {
        // The binding shows its rvSearchResult while there are suggestions and its
        // rvSearchHistory while there are results.
        val smartAdapter = SearchSmartAdapter(requireContext())
        smartAdapter.onItemClick = { item, _ -> viewModel.onSmartItemClick(binding.etSearch, item) }
        binding.rvSearchResult.layoutManager = LinearLayoutManager(context)
        binding.rvSearchResult.adapter = smartAdapter
        viewModel.smartSearchDataList.observe(viewLifecycleOwner, Observer { smartAdapter.setData(it.orEmpty()) })

        val resultAdapter = ListCleanAdapter(this)
        resultAdapter.addHolders(SearchResultHolderNew::class.java, LoadMoreViewHolder::class.java)
        // One LoadMoreInternal item is reused for every refresh. Its first lambda asks the view
        // model for the next result page.
        val loadMore = LoadMoreInternal({ viewModel.loadMoreSearchResult() }, { true })
        // A load-more row is added only when the helper reports more and the list is not empty, so
        // an empty search shows no lone load-more row. For example, 20 rows with hasMore give 21
        // items, the last being loadMore.
        val showResults = { list: List<ItemSearchResult> ->
            val hasMore = viewModel.resultLoadMoreHelper.hasMore && list.isNotEmpty()
            resultAdapter.setData(if (hasMore) list + loadMore else list)
        }
        binding.rvSearchHistory.layoutManager = LinearLayoutManager(context)
        binding.rvSearchHistory.adapter = resultAdapter
        // A new search replaces all the rows with its first page.
        viewModel.searchDataList.observe(viewLifecycleOwner, Observer { showResults(it.orEmpty()) })
        // A loaded page is appended to the adapter's ItemSearchResult data, and showResults then
        // decides again whether to end with a load-more row. For example, 20 shown rows and a page
        // of 20 give 40 rows, plus loadMore if more remain.
        viewModel.loadMoreList.observe(viewLifecycleOwner, Observer {
            showResults(resultAdapter.getData(ItemSearchResult::class.java) + it)
        })

        viewModel.editText.observe(viewLifecycleOwner, Observer {
            // setText fires the watcher above, so text equal to the box's is skipped. Otherwise
            // the same text would be sent to onEditTextChanged once more.
            if (it != null && it != binding.etSearch.text.toString()) binding.etSearch.setText(it)
        })
        viewModel.hideSoftAndRemoveFocus.observe(viewLifecycleOwner, Observer { if (it == true) binding.etSearch.clearFocus() })
        viewModel.toast.observe(viewLifecycleOwner, Observer { ToastKt.toast(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? HomeActivity)?.getHomeBridge()?.dismissSearch()
    }
}
