/*
 * Lists products in a RecyclerView, with a switch on each row that turns the product's web
 * availability on or off through the backend. onCreateViewHolder stores each row's child views as
 * tags, and onBindViewHolder reads them back, fills in the id and name, sets the switch and
 * attaches its listener. Turning a switch on sends "active" at once on an IO coroutine. Turning it
 * off opens timeRangeDialog, whose Save button sends "hidden" with the chosen period through
 * saveWebStatus. The adapter-wide setFromCancel flag lets the dialog's dismiss listener turn the
 * switch back on without the listener reacting to that change.
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Service
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendWebProductAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Null until setItems is called; getItemCount then reports 0, while getItemId and
     * onBindViewHolder expect it to be set.
     */
    private var items: List<Product>? = null

    // Set when the switch is re-checked after the dialog closes, so the listener skips that change
    private var setFromCancel: Boolean = false

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_webproduct, parent, false)

        view.setOnClickListener{

        }

        // Each child view is stored as a tag under its own id, so onBindViewHolder can fetch it by
        // cast instead of searching the layout on every bind.
        view.setTag(R.id.product_id, view.findViewById(R.id.product_id))
        view.setTag(R.id.product_name, view.findViewById(R.id.product_name))
        view.setTag(R.id.product_available, view.findViewById(R.id.product_available))

        return ProductViewHolder(view)
    }

    /**
     * Save sends "hidden" with the chosen period. Every other close of the dialog, including after
     * No, runs the dismiss listener, which turns the switch back on.
     */
    fun timeRangeDialog(product: Product, `switch`: SwitchCompat){
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        // The cast requires the adapter's context to be a MainActivity.
        val layout = (context as MainActivity).layoutInflater.inflate(R.layout.dialog_timerange,null)
        // Set only by Save, so the dismiss listener, which also runs after Save, leaves the switch
        // off.
        var saved = false


        builder.setView(layout)
            .setMessage("Please select a time range")
            .setPositiveButton("Save") { dialog, id ->
                saved = true

                val indefinitely = layout.findViewById<RadioButton>(R.id.indefinitely)
                val untilEndOfDay = layout.findViewById<RadioButton>(R.id.end_day)
                val fourHours = layout.findViewById<RadioButton>(R.id.hours4)

                // The radio states are read in the coroutine in the order listed, so a later
                // checked button overrides an earlier one; with none checked the period stays
                // empty.
                GlobalScope.launch(Dispatchers.IO) {

                    var timePeriod = ""

                    if(indefinitely.isChecked){
                        timePeriod = "indefinitely"
                    }
                    if(untilEndOfDay.isChecked){
                        timePeriod = "end_day"
                    }
                    if(fourHours.isChecked){
                        timePeriod = "hours4"
                    }

                    // Passing false makes saveWebStatus send the status "hidden".
                    saveWebStatus(product, false, timePeriod)

                }

            }
            .setOnDismissListener {

                it.cancel()
                if (saved) return@setOnDismissListener
                setFromCancel = true
                `switch`.isChecked = true

            }
            .setNeutralButton("No"){  dialog, _ ->
                dialog.cancel()

            }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Makes a blocking network call, so both callers run it on Dispatchers.IO. true sends "active"
     * and false sends "hidden", with timePeriod passed through unchanged. Any result other than
     * "success", including a missing one that defaults to "", shows an alert with the response's
     * "message" or "No message".
     */
    fun saveWebStatus(product: Product, isChecked: Boolean, timePeriod: String){

        val status: String
        if (!isChecked) {
            status = "hidden"
        } else {
            status = "active"
        }

        val service: Service = Loader.getExisting().service
        val json = service.webStatus(product.id, status, timePeriod)

        val result = optString1(json,"result","")
        if(result != "success"){
            Utils().showAlert(context,"Error", "${optString1(json,"message","No message")}")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val product = items!![position]

        val productName = holder.itemView.getTag(R.id.product_name) as TextView

        val productId = holder.itemView.getTag(R.id.product_id) as TextView

        val productAvailable = holder.itemView.getTag(R.id.product_available) as SwitchCompat

        productId.text = product.id.toString()
        productName.text = product.name

        // Prevents triggering the change listener
        productAvailable.setOnCheckedChangeListener(null)
        // Checked unless the product is hidden or not salable on the web
        productAvailable.isChecked = true
        // Both "hidden" and "notsalable" show the switch off; any other web_status value, or none,
        // leaves it on.
        if( product.getAdditional("web_status") == "hidden" || product.getAdditional("web_status") == "notsalable"){
            productAvailable.isChecked = false
        }


        // Replaced on every bind, so the listener always refers to the product now shown in this
        // row.
        productAvailable.setOnCheckedChangeListener{ buttonView, isChecked ->
            if( setFromCancel == true ) {
                // The flag is cleared on first use, so only the one change caused by the dismiss
                // listener is skipped.
                setFromCancel = false
                return@setOnCheckedChangeListener
            }
            if( !isChecked ) {

                timeRangeDialog(product, productAvailable)

            }else{

                GlobalScope.launch(Dispatchers.IO) {
                    // Activation sends an empty time period.
                    saveWebStatus(product, isChecked, "")
                }

            }
        }


    }

    class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setItems(items: List<Product>) {
        this.items = items
        notifyDataSetChanged()
    }

}
