/*
 * Lists tax rates in a RecyclerView, each row with edit and delete buttons. onCreateViewHolder
 * stores the row's child views as tags, and onBindViewHolder reads them back to show the name,
 * percentage and tax type and to attach the button handlers. Edit opens BackendTaxrateFragment for
 * that rate on MainActivity's current tab. Delete asks for confirmation, sends the delete request
 * on an IO coroutine and removes the local record through TaxRepository only when the backend
 * reports success. setItems supplies the list and must be called before any rows appear.
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendTaxrateFragment
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Service
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TaxrateAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Null until setItems is called; getItemCount then reports 0, while getItemId and
     * onBindViewHolder expect it to be set.
     */
    private var items: List<Tax>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_taxrate, parent, false)

        view.setOnClickListener{

        }

        // The child views are stored as tags under their own ids, so each bind reads them by cast
        // instead of searching the layout again.
        view.setTag(R.id.taxrate_name, view.findViewById(R.id.taxrate_name))
        view.setTag(R.id.taxrate_percentage, view.findViewById(R.id.taxrate_percentage))
        view.setTag(R.id.taxrate_type, view.findViewById(R.id.taxrate_type))
        view.setTag(R.id.taxrate_delete, view.findViewById(R.id.taxrate_delete))
        view.setTag(R.id.taxrate_edit, view.findViewById(R.id.taxrate_edit))

        return TaxrateViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val taxrate = items!![position]

        val taxrateName = holder.itemView.getTag(R.id.taxrate_name) as TextView

        val taxratePercentage = holder.itemView.getTag(R.id.taxrate_percentage) as TextView

        val taxrateType = holder.itemView.getTag(R.id.taxrate_type) as TextView

        val taxrateEdit = holder.itemView.getTag(R.id.taxrate_edit) as Button

        val taxrateDelete = holder.itemView.getTag(R.id.taxrate_delete) as Button

        taxrateName.text = taxrate.name

        // The percentage follows a "%" prefix, so a rate of 8 shows as "%8".
        taxratePercentage.text = "%" + taxrate.percentage

        // Only a type equal to Totals().AMOUNT_INCL_TAX is labelled as included in the price; any
        // other value is labelled as added to it.
        val taxTypeText = if (taxrate.type == Totals().AMOUNT_INCL_TAX) {
            "Include Tax in Item Price"
        } else {
            "Add Tax to Item Price"
        }

        taxrateType.text = taxTypeText

        taxrateEdit.setOnClickListener{

            // The fragment gets the rate's id and is pushed on the tab currently shown, which
            // requires the context to be a MainActivity.
            val fragment: NamedFragment = BackendTaxrateFragment.newInstance(taxrate.id)
            (context as MainActivity).pushFragments(
                context.mCurrentTab,
                fragment, true
            )

        }

        taxrateDelete.setOnClickListener{

            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)

            builder.setMessage("This will permanently delete this tax rate. Are you sure?")
                .setPositiveButton("Yes, delete it.") { dialog, id ->

                    val service: Service = Loader.getExisting().service

                    // The delete request blocks on the network, so it runs on the IO dispatcher
                    // rather than the dialog's click thread.
                    GlobalScope.launch(Dispatchers.IO) {

                        val apiResponseJson = service.apiDeleteRequest("taxrate", taxrate.id)

                        // The local record is deleted only after the backend confirms, so a failed
                        // request leaves the rate stored on the device.
                        if (apiResponseJson.optString("result") == "success") {

                            TaxRepository.getExisting().deleteById(taxrate.id)

                        } else {

                            // The alert shows the response's "error" field, or "Empty" when it is
                            // missing.
                            Utils().showAlert(
                                context,
                                "Error",
                                "Faild to delete, message: " + optString1(apiResponseJson, "error", "Empty")
                            )

                        }
                    }

                }
                .setNeutralButton("No") { dialog, _ ->
                    dialog.cancel()

                }
            val alertDialog: AlertDialog = builder.create()

            alertDialog.show()

        }


    }

    class TaxrateViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setItems(items: List<Tax>) {
        this.items = items
        notifyDataSetChanged()
    }

}
