/*
 * Lists the modifiers belonging to one modifier group, sorted by name, with the group picked by an
 * id passed in the fragment arguments. It should be created through newInstance, which stores that
 * id. onCreateView reads the id back, asks a fragment-scoped ModifierViewModel for that group's
 * modifiers, and observes the result to refill the adapter. The observer is bound to the view
 * lifecycle, and the adapter and LiveData are kept in nullable fields.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendWebModifierAdapter
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.viewmodel.ModifierViewModel

class BackendWebModifiersFragment : NamedFragment() {
    var modsAdapter: BackendWebModifierAdapter? = null
    var modsObservable: LiveData<List<Modifier>>? = null
    override val navName: String = "backendwebmodifiers"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_backendwebmods, null)
        val context = requireContext()
        modsAdapter = BackendWebModifierAdapter(context)
        // requireArguments throws IllegalStateException if the fragment was built without
        // arguments; if the bundle exists but lacks the key, getInt yields 0.
        val modgroupId = requireArguments().getInt(ARG_MODIFIERGROUP_ID)
        Log.e("ACADIA", "modgroupId: $modgroupId")
        val modsModel = ViewModelProviders.of(this).get(ModifierViewModel::class.java)
        val modsRecyclerView = v.findViewById<RecyclerView>(R.id.backend_modifiers_web)
        modsRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(v.context)
            adapter = modsAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // The id read above selects the group, so newInstance(7) leads to
        // getGroupModsSortedByNameObservable(7).
        modsObservable = modsModel.getGroupModsSortedByNameObservable(modgroupId).apply {
            this!!.observe(getViewLifecycleOwner()) { mods ->
                Log.e("ACADIA", "setting mods: $mods")
                // Each emitted list replaces the adapter's items; the !! throws
                // NullPointerException if modsAdapter is null at that point.
                modsAdapter!!.setItems(
                    mods
                )
            }
        }
        return v
    }

    companion object {
        private const val ARG_MODIFIERGROUP_ID = "modgroup_id"
        /**
         * For example, newInstance(7) stores 7 under "modgroup_id", which onCreateView later
         * reads.
         */
        fun newInstance(modGroupId: Int): NamedFragment {
            val fragment = BackendWebModifiersFragment()
            val args = Bundle()
            args.putInt(ARG_MODIFIERGROUP_ID, modGroupId)
            fragment.arguments = args
            return fragment
        }
    }
}
