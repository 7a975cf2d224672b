/*
 * Shows a list of modifier groups by name, each row with edit and delete buttons. setItems
 * replaces the list and redraws, and onCreateViewHolder caches the row's child views as tags for
 * onBindViewHolder to read. Edit pushes a BackendModifiersFragment for that group's id onto
 * MainActivity's current tab. Delete asks for confirmation, sends a delete request on an IO
 * coroutine, and shows an alert unless the reply's result is "success".
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendModifiersFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendModifierGroupAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setItems runs; getItemCount treats null as an empty list.
     */
    private var items: List<Modifiergroup>? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_modgroup, parent, false)
        // The empty listener makes the row clickable, but a tap on the row itself does nothing.
        itemView.setOnClickListener { }
        // The id view is hidden in every row.
        itemView.findViewById<View>(R.id.modgroup_id).visibility = View.GONE
        // Child views are stored as tags keyed by their own ids, so binding reads them with getTag
        // and casts them to the types this layout provides.
        itemView.setTag(R.id.modgroup_name, itemView.findViewById(R.id.modgroup_name))
        itemView.setTag(R.id.modgroup_edit, itemView.findViewById(R.id.modgroup_edit))
        itemView.setTag(R.id.modgroup_delete, itemView.findViewById(R.id.modgroup_delete))
        itemView.setTag(R.id.modgroup_id, itemView.findViewById(R.id.modgroup_id))
        return ProductViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Non-null here, because rows exist only after setItems.
        val modgroup = items!![position]
        val modgroupName = holder.itemView.getTag(R.id.modgroup_name) as TextView
        val modgroupEdit = holder.itemView.getTag(R.id.modgroup_edit) as Button
        val modgroupDelete = holder.itemView.getTag(R.id.modgroup_delete) as Button

        modgroupName.text = modgroup.name
        modgroupEdit.setOnClickListener {
            // Requires the adapter's context to be a MainActivity; any other context throws
            // ClassCastException when edit is tapped.
            val activity = context as MainActivity
            // The fragment receives only the group id, and the modifier list is opened from that.
            val modsFragment: NamedFragment = BackendModifiersFragment.newInstance(modgroup.id)
            activity.pushFragments(activity.mCurrentTab, modsFragment, true)
        }
        modgroupDelete.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            builder.setMessage("This will delete the modifier group ${modgroup.name}. Proceed?")
                .setPositiveButton("Delete") { _, _ ->
                    val service = Loader.existing.getService()
                    GlobalScope.launch(Dispatchers.IO) {
                        // Runs off the main thread; the request names the entity type and the
                        // group's id.
                        val response = service.apiDeleteRequest("modifiergroup", modgroup.id)
                        // A missing "result" key compares as "" and is reported as a failure,
                        // along with the server's message or "No message".
                        if (response.optString1("result", "") != "success") {
                            Utils().showAlert(
                                context, "Error",
                                "Failed to delete mod group, error: ${response.optString1("message","No message")}")
                        }
                    }
                }
                .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
            builder.create().show()
        }
    }

    fun setItems(items: List<Modifiergroup>) {
        this.items = items
        // Redraws every row after the list is replaced.
        notifyDataSetChanged()
    }

    class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
