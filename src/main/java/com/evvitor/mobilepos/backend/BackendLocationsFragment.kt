/*
 * Lists every location in a scrolling list and opens the location editor. BackendLocationAdapter
 * is fed from LocationViewModel.getAllLocations(), so the list refreshes whenever the stored
 * locations change, including after the editor saves. The Add button opens BackendLocationFragment
 * with id 0, which means a blank form for a new location.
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
import com.evvitor.mobilepos.adapter.backend.BackendLocationAdapter
import com.evvitor.mobilepos.viewmodel.LocationViewModel

class BackendLocationsFragment : NamedFragment() {

    override val navName = "backendlocations"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_backendlocations, null)

        val locationsAdapter = BackendLocationAdapter (
            context!!
        )

        val locationsViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)

        val backend_locations : RecyclerView = view!!.findViewById(R.id.backend_locations)
        val backend_locations_add : Button = view!!.findViewById(R.id.backend_locations_add)

        // The item count follows the observed data, so the list is not marked as fixed size.
        backend_locations.setHasFixedSize(false)
        backend_locations.layoutManager = LinearLayoutManager(view!!.context)
        backend_locations.adapter = locationsAdapter

        // Adds both horizontal and vertical dividers between items.
        backend_locations.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        backend_locations.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Each emission hands the whole current list to the adapter, which replaces what it shows.
        locationsViewModel.getAllLocations().observe(viewLifecycleOwner, Observer { locations ->
            locationsAdapter.setItems(locations)
        })

        backend_locations_add.setOnClickListener {
            val fragment = BackendLocationFragment.newInstance(0)
            val ma: MainActivity = activity as MainActivity
            // Pushes the editor onto the stack of the currently selected tab, so cancel or save in
            // the editor pops back to this list.
            ma.pushFragments(ma.mCurrentTab, fragment, true)
        }

        return view
    }

}
