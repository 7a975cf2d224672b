/*
 * Lists every modifier group sorted by name, taken directly from ModifiergroupRepository. The
 * adapter and the observed LiveData are stored in nullable fields that onCreateView fills. The
 * observer is bound to the view's lifecycle, so it stops delivering once the view is destroyed. A
 * fresh observer is attached each time the view is rebuilt.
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
import com.evvitor.mobilepos.adapter.backend.BackendWebModifierGroupAdapter
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository

class BackendWebModifierGroupsFragment : NamedFragment() {
    var modsAdapter: BackendWebModifierGroupAdapter? = null
    var modGroupsObservable: LiveData<List<Modifiergroup>>? = null
    override val navName: String = "backendwebmodgroups"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_backendwebmodgroups, null)
        val context = requireContext()
        // A new adapter is made on each onCreateView, so any reference held from an earlier view
        // points at a different adapter.
        modsAdapter = BackendWebModifierGroupAdapter(context)
        val modifiersRecyclerView = v.findViewById<RecyclerView>(R.id.backend_modgroups_web)
        modifiersRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(v.context)
            adapter = modsAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        // apply hands back the repository's LiveData unchanged, so the field and the observed
        // object are the same instance.
        modGroupsObservable =
            ModifiergroupRepository.getExisting().getAllSortedByName().apply {
                // The !! throws NullPointerException if getAllSortedByName returns null; each
                // emitted list fully replaces the adapter's items.
                this!!.observe(getViewLifecycleOwner()) { groups: List<Modifiergroup> ->
                    modsAdapter!!.setItems(
                        groups
                    )
                }
            }
        return v
    }
}
