/*
 * Lists every modifier group sorted by name and lets the user post a new group to the backend.
 * onCreateView sets up the list and its adapter, then feeds the adapter from repository LiveData
 * tied to the view lifecycle, so the list follows the stored data. The add button opens a dialog
 * whose fields are packed into a JSON request sent on an IO coroutine. Only a result other than
 * "success" produces an alert.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendModifierGroupAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class BackendModifierGroupsFragment: NamedFragment() {
    override val navName = "backendmodgroups"
    var modGroupsObservable: LiveData<List<Modifiergroup>>? = null
    var modsAdapter: BackendModifierGroupAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = R.layout.fragment_backendmodgroups
        val rootView = inflater.inflate(layoutId, null)
        // context!! throws if the fragment is not attached. onCreateView normally runs while it is
        // attached.
        modsAdapter = BackendModifierGroupAdapter(context!!)
        val quantityLv: RecyclerView = rootView.findViewById(R.id.backend_modgroups)
        val addBt: Button = rootView.findViewById(R.id.modgroup_add)
        quantityLv.setHasFixedSize(false)
        quantityLv.layoutManager = LinearLayoutManager(rootView.context)
        quantityLv.adapter = modsAdapter
        quantityLv.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.HORIZONTAL
            )
        )
        quantityLv.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        modGroupsObservable = ModifiergroupRepository.getExisting().allSortedByName
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. Each
        // emission replaces the adapter's items with the whole new list.
        modGroupsObservable!!.observe(viewLifecycleOwner) { modgroups ->
            modsAdapter!!.setItems(modgroups)
        }
        addBt.setOnClickListener {
            val confirmationDialog = MaterialAlertDialogBuilder(context!!,
                R.style.MaterialDialogStyle)
            val dialogLayoutId = R.layout.dialog_edit_modgroup
            // A fresh layout is inflated on every click, so each dialog starts with empty fields
            // and no state from an earlier attempt.
            val dialogLayout = inflater.inflate(dialogLayoutId, null)
            confirmationDialog.setView(dialogLayout)
            val namePv: EditText = dialogLayout.findViewById(R.id.modgroup_name)
            val minPv: EditText = dialogLayout.findViewById(R.id.modgroup_min)
            val maxPv: EditText = dialogLayout.findViewById(R.id.modgroup_max)
            val printNamePv: CheckBox = dialogLayout.findViewById(R.id.modgroup_print_name)
            val opsPv: EditText = dialogLayout.findViewById(R.id.modgroup_options)
            confirmationDialog.setMessage("")
                .setPositiveButton("Save") { _, _ ->
                    val service = Loader.getExisting().service
                    // The request runs off the main thread in GlobalScope. It is not cancelled
                    // when the fragment goes away, which is why the error path below reads context
                    // with a null check.
                    GlobalScope.launch(Dispatchers.IO) {
                        // Every value is sent as a string. Min and max go exactly as typed, e.g.
                        // "2" rather than 2, and the checkbox becomes "true" or "false".
                        val map = mapOf(Pair("name", namePv.text.toString()),
                            Pair("min", minPv.text.toString()),
                            Pair("max", maxPv.text.toString()),
                            Pair("print_group_name", if(printNamePv.isChecked) "true" else "false"),
                            Pair("options", opsPv.text.toString()))
                        val json = JSONObject(map)
                        val resp = service.doJsonRequest("modifiergroup", "", json)
                        // A response without a result key yields "", which is treated the same as
                        // a failure.
                        val result = resp.optString1("result", "")
                        if (result != "success") {
                            val utils = Utils()
                            // If the fragment has detached by the time the response arrives,
                            // context is null and no alert is shown. A missing message falls back
                            // to "No message".
                            context?.let { utils.showAlert(it, "Error",
                                "Failed to save mod group, error: ${resp.optString1("message", "No message")}") }
                        }
                    }
                }
                .setNeutralButton("Cancel") { dialog, _ ->
                    dialog.cancel()
                }
            // The builder is only configured above; nothing appears until create().show() runs
            // here.
            confirmationDialog.create().show()
        }
        return rootView
    }
}
