/*
 * Shows the signed-in user's scout list in a RecyclerView fed by a MyScoutViewModel. onCreateView
 * inflates the data-bound layout, hands it the view model, and observes the list and the finish
 * signal on the view's lifecycle before it asks for the list. A finish value of true pops the back
 * stack of the fragment's manager.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter.MyScoutListItemHolder
import com.tencent.qqmusicrecognition.bussiness.scout.vm.MyScoutViewModel
import com.tencent.qqmusicrecognition.databinding.FragmentMyScoutListBinding

/**
 * The songs the signed-in user has boosted, over the mine page (a tap plays them from the one
 * tapped on the scout page); it closes when its view model says so.
 */
class MyScoutListFragment : Fragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the list and the finish flag
     * live as long as the fragment.
     */
    private val viewModel: MyScoutViewModel by lazy {
        ViewModelProvider(this).get(MyScoutViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMyScoutListBinding>(inflater,
                R.layout.fragment_my_scout_list, container, false)
        // With the view's lifecycle as owner, the layout's expressions follow the view model's
        // LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        val adapter = CleanAdapter(this).addHolder(MyScoutListItemHolder::class.java)
        binding.rvMyScout.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMyScout.adapter = adapter
        viewModel.myScoutList.observe(viewLifecycleOwner, Observer { adapter.setData(it) })
        viewModel.finish.observe(viewLifecycleOwner, Observer {
            // Only a true value closes the page; false or null leave it open.
            if (it == true) requireFragmentManager().popBackStack()
        })
        viewModel.requestList()
        return binding.root
    }
}
