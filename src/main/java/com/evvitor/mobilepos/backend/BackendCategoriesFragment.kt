/*
 * Lists categories in a scrollable view and opens the category editor to add one. A view model
 * scoped to this fragment supplies the categories sorted by id, and each update replaces the
 * adapter's items.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendCategoryAdapter
import com.evvitor.mobilepos.viewmodel.CategoryViewModel

class BackendCategoriesFragment: NamedFragment() {
    override val navName: String
        get() = "backendcategories"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_backendcategories,null)

        // Throws if the fragment is not attached when its view is created.
        val ctx = this.context!!
        val adapter = BackendCategoryAdapter(ctx)
        val self = ViewModelProviders.of(this).get(CategoryViewModel::class.java)
        val recyclerView = view.findViewById<RecyclerView>(R.id.backend_categories)
        val addButton = view.findViewById<Button>(R.id.backend_categories_add)
        // False because the list's size changes whenever new data arrives.
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        // Both a horizontal and a vertical divider decoration are added to the same list.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Tied to the view's lifecycle, so updates stop when the view is destroyed and resume when
        // it is recreated.
        self.allSortedByIdObservable.observe(viewLifecycleOwner, Observer {
            adapter.setItems(it)
        })

        // Opens the category editor with argument 0 on the activity's current tab.
        addButton.setOnClickListener {
            (activity as MainActivity).pushFragments((activity as MainActivity).mCurrentTab,
                BackendCategoryFragment.newInstance(0),true)
        }

        return view

    }



}
