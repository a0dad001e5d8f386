package com.tencent.qqmusicrecognition.bussiness.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.databinding.FragmentSearchBinding
import com.tencent.qqmusicrecognition.view.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The search page, which the home bridge shows over the tabs: the search box bound to
 * SearchViewModel; leaving it hides the page through the bridge.
 */
class SearchFragment : Fragment() {

    private val viewModel: SearchViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentSearchBinding>(inflater, R.layout.fragment_search, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = viewModel.onEditTextChanged(s?.toString() ?: "")
        })
        binding.etSearch.setOnFocusChangeListener { _, hasFocus -> viewModel.onEditTextFocusChanged(hasFocus) }
        binding.root.findViewById<View>(R.id.iv_search_back)?.setOnClickListener { requireActivity().onBackPressed() }
        viewModel.initData()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? HomeActivity)?.getHomeBridge()?.dismissSearch()
    }
}
