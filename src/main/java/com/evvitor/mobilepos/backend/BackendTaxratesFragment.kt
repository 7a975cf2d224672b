/*
 * Shows every tax rate in a scrolling list and lets the user open an editor to add one.
 * onCreateView inflates the layout and wires the RecyclerView to a TaxrateAdapter. It then starts
 * observing the TaxrateViewModel's rate list, so the adapter is refilled whenever that list
 * changes. The add button pushes a BackendTaxrateFragment onto the host MainActivity's current
 * tab.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.TaxrateAdapter
import com.evvitor.mobilepos.viewmodel.TaxrateViewModel

class BackendTaxratesFragment : NamedFragment() {
    override val navName: String = "backendtaxrates"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_backendtaxrates, null)
        val context = requireContext()
        val taxRatesAdapter = TaxrateAdapter(context)
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance
        // comes back after a configuration change while the fragment lives.
        val taxRatesModel = ViewModelProviders.of(this).get(TaxrateViewModel::class.java)
        val taxRatesRecyclerView = v.findViewById<RecyclerView>(R.id.backend_taxrates)
        val taxRateAddButton = v.findViewById<Button>(R.id.backend_taxrates_add)
        taxRatesRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(v.context)
            adapter = taxRatesAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not pile up extra observers; each emission replaces the adapter's
        // whole list through setItems.
        taxRatesModel.getAllRates().observe(viewLifecycleOwner) {
            taxRatesAdapter.setItems(it)
        }
        taxRateAddButton.setOnClickListener {
            val ratesFragment = BackendTaxrateFragment.newInstance(0)
            (activity as MainActivity).let {
                // The host must be a MainActivity, otherwise the cast throws ClassCastException;
                // the new fragment goes onto the stack of whichever tab is current.
                it.pushFragments(it.mCurrentTab, ratesFragment, true)
            }

        }
        return v
    }
}
