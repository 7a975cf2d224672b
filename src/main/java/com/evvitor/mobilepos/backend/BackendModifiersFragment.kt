/*
 * Shows one modifier group's modifiers in a list, with dialogs to add a modifier or edit the group
 * itself. newInstance stores the group id in the arguments. onCreateView reads that id and
 * observes the group through ModifierViewModel; each emission caches the group in modGroup and
 * gives the adapter its modifiers sorted by name. Both Save buttons send JSON to the backend on an
 * IO coroutine and show an alert only when the reply's result is not "success". The dialogs read
 * modGroup, so they rely on the observer having delivered at least once before a button is tapped.
 */
package com.evvitor.mobilepos.backend

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendModifierAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.viewmodel.ModifierViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class BackendModifiersFragment : NamedFragment() {
    var modsAdapter: BackendModifierAdapter? = null
    var modsObservable: LiveData<List<Modifier>>? = null
    var groupObservable: LiveData<List<ModifiergroupFullData>>? = null
    /**
     * Latest group snapshot from the observer. It is null until the first emission, and both click
     * handlers dereference it with !!.
     */
    var modGroup: ModifiergroupFullData? = null
    override val navName: String = "backendmodifiers"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_backendmods, null)
        modsAdapter = BackendModifierAdapter(context!!)
        // The key must match the one written in newInstance. If the arguments exist but lack the
        // key, getInt yields 0 and the group with id 0 is requested.
        val modgroupId = arguments!!.getInt("modgroup_id")
        val modViewModel = ViewModelProviders.of(this).get(ModifierViewModel::class.java)
        val backendProducts = view.findViewById<RecyclerView>(R.id.backend_modifiers)
        val addButton = view.findViewById<Button>(R.id.modifier_add)
        val editButton = view.findViewById<Button>(R.id.modgroup_edit)

        backendProducts.setHasFixedSize(false)
        backendProducts.layoutManager = LinearLayoutManager(view.context)
        backendProducts.adapter = modsAdapter
        // The HORIZONTAL decoration draws dividers beside items and the VERTICAL one draws
        // dividers between rows, so the list gets lines on both axes.
        backendProducts.addItemDecoration(DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL))
        backendProducts.addItemDecoration(DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL))

        groupObservable = modViewModel.getGroupObservable(modgroupId)
        // Only the first element of the emitted list is used. An empty list makes first() throw,
        // and group and modifierList must both be non-null.
        groupObservable!!.observe(viewLifecycleOwner, { t->
            modGroup = t.first()
            modsAdapter!!.setItems(t.first().group!!, t.first().modifierList!!.sortedBy { it.name })
        })

        addButton.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)
            val dialogView = inflater.inflate(R.layout.dialog_edit_modifier, null)
            builder.setView(dialogView)
            val modName = dialogView.findViewById<EditText>(R.id.modifier_name)
            val modPrice = dialogView.findViewById<EditText>(R.id.modifier_price)
            // The group id is read from modGroup when Save is clicked, not when the dialog opens.
            // Price is sent as the raw text, unparsed.
            builder.setMessage("").setPositiveButton("Save", DialogInterface.OnClickListener {
                dialog, id ->
                val service = Loader.getExisting().getService()
                // The request runs off the main thread. Nothing here updates the list afterwards,
                // so a saved modifier only appears if groupObservable emits again.
                GlobalScope.launch(Dispatchers.IO) {
                    val response = service.doJsonRequest("modifier", "", JSONObject(mapOf(
                        "modifiergroup_id" to modGroup!!.group!!.id,
                        "name" to modName.text.toString(),
                        "price" to modPrice.text.toString()
                    )))
                    // A reply without "result" counts as a failure, and a missing message falls
                    // back to "No message". The alert is skipped when the fragment no longer has a
                    // context.
                    if (response.optString1("result", "") != "success") {
                        context?.let { Utils().showAlert(it, "Error", "Failed to save modifier, error: "+response.optString1("message", "No message")) }
                    }
                }
            }).setNeutralButton("Cancel", DialogInterface.OnClickListener {
                // Cancel only dismisses the dialog; no request is sent.
                dialogInterface: DialogInterface, i: Int ->
                dialogInterface.cancel()
            })
            val alertDialog = builder.create()
            alertDialog.show()
        }

        editButton.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(context!!, R.style.MaterialDialogStyle)
            val dialogView = inflater.inflate(R.layout.dialog_edit_modgroup, null)
            builder.setView(dialogView)
            val groupName = dialogView.findViewById<EditText>(R.id.modgroup_name)
            val groupMin = dialogView.findViewById<EditText>(R.id.modgroup_min)
            val groupMax = dialogView.findViewById<EditText>(R.id.modgroup_max)
            val printGroupName = dialogView.findViewById<CheckBox>(R.id.modgroup_print_name)
            val options = dialogView.findViewById<EditText>(R.id.modgroup_options)
            // The group is captured once when the dialog opens, so Save always sends this id even
            // if modGroup is replaced while the dialog is open.
            val group = modGroup!!.group!!
            groupName.setText(group.name)
            // Zero is shown as an empty field. On save, an empty or non-numeric field becomes null
            // through toIntOrNull, so a min of 0 is sent back as null rather than 0.
            groupMin.setText(if (group.min == 0) "" else group.min.toString())
            groupMax.setText(if (group.max == 0) "" else group.max.toString())
            printGroupName.isChecked = group.print_group_name
            options.setText(group.options)

            builder.setMessage("Modifier group. The only required field is 'name'.").setPositiveButton("Save", DialogInterface.OnClickListener {
                dialog, id ->
                val service = Loader.getExisting().getService()
                GlobalScope.launch(Dispatchers.IO) {
                    val response = service.doJsonRequest("modifiergroup", "", JSONObject(mapOf(
                        "id" to group.id,
                        "name" to groupName.text.toString(),
                        "min" to groupMin.text.toString().toIntOrNull(),
                        "max" to groupMax.text.toString().toIntOrNull(),
                        "print_group_name" to if (printGroupName.isChecked) "true" else "false",
                        "options" to options.text.toString()
                    )))
                    // Uses the same failure rule as the add dialog: any result other than
                    // "success", including a missing one, raises the alert.
                    if (response.optString1("result", "") != "success") {
                        context?.let { Utils().showAlert(it, "Error", "Failed to save modifier group, error: "+response.optString1("message", "No message")) }
                    }
                }
            }).setNeutralButton("Cancel", DialogInterface.OnClickListener {
                dialogInterface: DialogInterface, i: Int ->
                dialogInterface.cancel()
            })
            val alertDialog = builder.create()
            alertDialog.show()
        }

        return view
    }

    companion object {

        /**
         * Callers must use this factory, because onCreateView requires arguments to be present and
         * reads "modgroup_id" from them.
         */
        fun newInstance(modGroupId: Int): NamedFragment {
            val fragment =
                    BackendModifiersFragment()
            val args = Bundle()
            args.putInt("modgroup_id", modGroupId)
            fragment.arguments = args
            return fragment
        }
    }
}
