/*
 * Lists every category sorted by name, reading straight from CategoryRepository instead of through
 * a ViewModel. onCreateView builds the adapter and the RecyclerView, then observes the
 * repository's LiveData for as long as the view lives. The adapter and the LiveData sit in
 * nullable fields, so they can still be reached after onCreateView returns. They stay null until
 * the first view is created.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendWebCategoriesAdapter
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.repo.CategoryRepository

class BackendWebCategoriesFragment : NamedFragment() {
    var categoriesAdapter: BackendWebCategoriesAdapter? = null
    var categoriesObservable: LiveData<List<Category>>? = null
    override val navName: String = "backendwebcategories"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout and RecyclerView id are the same ones the modifier group screen uses.
        val v = inflater.inflate(R.layout.fragment_backendwebmodgroups, null)
        val context = requireContext()
        categoriesAdapter = BackendWebCategoriesAdapter(context)
        val categoriesRecyclerView = v.findViewById<RecyclerView>(R.id.backend_modgroups_web)
        categoriesRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(v.context)
            adapter = categoriesAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // apply returns the LiveData itself, so the field holds the very object being observed.
        categoriesObservable = CategoryRepository.getExisting().getCategoriesSortedByNameObservable().apply {
            // The !! throws NullPointerException if the repository hands back null; otherwise each
            // new category list replaces the adapter's contents.
            this!!.observe(getViewLifecycleOwner()) { categories: List<Category> ->
                categoriesAdapter!!.setItems(
                    categories
                )
            }
        }
        return v
    }
}
