/*
 * Shows locations in a RecyclerView, one row per Location with its name and edit and delete
 * buttons. It follows the same flow as the employee list. setItems replaces the data, row views
 * are cached as tags when created, and each bind refreshes the name and rewires the buttons.
 * Editing pushes a BackendLocationFragment for the location's id onto the MainActivity's current
 * tab. Deleting needs confirmation, sends the backend delete off the main thread, and drops the
 * LocationRepository record only on a "success" result.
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
import com.evvitor.mobilepos.backend.BackendLocationFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendLocationAdapter (val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    /**
     * Null before the first setItems call, in which case getItemCount returns 0.
     */
    private var items: List<Location>? = null

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }
    /**
     * Each location's id serves as its row id when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_location, parent, false)
        itemView.setOnClickListener {

        }

        // Tags are keyed by the same ids that onBindViewHolder reads with getTag. A layout without
        // one of these views would store null, and the cast in binding would then fail.
        itemView.setTag(R.id.location_name, itemView.findViewById<View>(R.id.location_name))
        itemView.setTag(R.id.location_delete, itemView.findViewById<View>(R.id.location_delete))
        itemView.setTag(R.id.location_edit, itemView.findViewById<View>(R.id.location_edit))

        return LocationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val location = items!![position]
        val locationName = holder.itemView.getTag(R.id.location_name) as TextView
        val locationEdit = holder.itemView.getTag(R.id.location_edit) as Button
        val locationDelete = holder.itemView.getTag(R.id.location_delete) as Button

        locationName.text = location.name 

        // The click handlers capture the location bound at this position, and binding again
        // replaces them. This keeps a reused row from acting on a stale location.
        locationEdit.setOnClickListener {
            val fr: NamedFragment = BackendLocationFragment.newInstance(location.id)

            (context as MainActivity).pushFragments(context.mCurrentTab, fr, true)
        }

        locationDelete.setOnClickListener {
            val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle).setMessage("This will permanently delete this location. Are you sure?")
                .setPositiveButton("Yes, delete it.") { dialog, which ->

                    // onClick positive button
                    val service = Loader.existing.service
                    GlobalScope.launch(Dispatchers.IO) {
                        // Runs on Dispatchers.IO. The reply is checked for a result field equal to
                        // "success" before anything local is touched.
                        val data = service.apiDeleteRequest("location", location.id)
                        if (data.optString("result") == "success") {
                            // Only the repository copy is deleted here. The rows update when new
                            // data reaches setItems.
                            LocationRepository.existing.deleteById(location.id)
                        } else {
                            Utils().showAlert(context, "Error", "Faild to delete, message: ${data.optString1("error", "Empty")}")
                        }
                    }
                }
                .setNeutralButton("No"
                ) { dialog, which ->
                    // onClick neutral button
                    dialog.cancel()
                }


            dialog.create().show()
        }
    }

    /**
     * Swaps in the new list by reference and triggers a full redraw.
     */
    fun setItems(items: List<Location>) {
        this.items = items
        notifyDataSetChanged()
    }

    class LocationViewHolder(v: View) :
        RecyclerView.ViewHolder(v)
}
