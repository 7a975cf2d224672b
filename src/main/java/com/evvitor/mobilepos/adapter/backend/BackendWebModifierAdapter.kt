/*
 * Lists modifiers with one switch per row that shows and changes whether each modifier is offered
 * on the web, and sends each change to the backend service. setItems supplies the list and redraws
 * it, and onBindViewHolder sets each switch from the modifier's web_status and installs a
 * listener. Turning a switch on saves "active" at once from a background coroutine. Turning it off
 * opens timeRangeDialog, and "hidden" is saved only when Save is pressed. The setFromCancel flag
 * is shared by all rows and lets the dismiss handler put a switch back on without that change
 * being saved.
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendWebModifierAdapter
    (val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    // Null until setItems is called. getItemCount then reports zero, but getItemId and
    // onBindViewHolder force-unwrap it and assume it is set.
    private var items: List<Modifier>? = null
    private var modGroup: Modifiergroup? = null
    // Skips the next check change when the switch is reset after the dialog closes
    private var setFromCancel = false

    override fun getItemCount(): Int {
        return if (items != null) {
            items!!.size
        } else {
            0
        }
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.backend_list_item_webproduct,
            parent,
            false
        )
        view.setOnClickListener {
        }
        // Caches each child view on the row under its own id, so binding reads the tag instead of
        // searching the layout again.
        view.setTag(R.id.product_id, view.findViewById(R.id.product_id))
        view.setTag(R.id.product_name, view.findViewById(R.id.product_name))
        view.setTag(R.id.product_available, view.findViewById(R.id.product_available))
        return ProductViewHolder(view)
    }

    // Maps the switch state to a status, true to "active" and false to "hidden", and sends it with
    // the time period for the modifier's id. A reply whose result field is not "success" shows an
    // alert with its message, or "No message" when it has none. Callers run it inside an IO
    // coroutine because it makes a service call.
    fun saveWebStatus(modifier: Modifier, isChecked: Boolean, timePeriod: String) {
        val status: String = if (!isChecked) {
            "hidden"
        } else {
            "active"
        }
        Loader.existing.service.modifierWebStatus(
            modifier.id , status, timePeriod
        ).run {
            if (optString1("result", "") != "success") {
                Utils().showAlert(context, "Error", optString1("message", "No message").toString())
            }
        }
    }

    fun timeRangeDialog(modifier: Modifier, switch: SwitchCompat) {
        val alertDialogBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        var message = "Please select a time range"
        // Set only by Save. The dismiss listener reads it to decide whether the switch must be
        // turned back on.
        var saved = false
        var dialogLayout = (context as MainActivity).layoutInflater.inflate(R.layout.dialog_timerange, null)
        var indefinitely= dialogLayout.findViewById<RadioButton>(R.id.indefinitely)
        var untilEndOfDay= dialogLayout.findViewById<RadioButton>(R.id.end_day)
        var fourHours= dialogLayout.findViewById<RadioButton>(R.id.hours4)
        alertDialogBuilder.setView(dialogLayout)
            .setMessage(message)
            .setPositiveButton(
                "Save"
            ) { dialog, which ->
                saved = true
                GlobalScope.launch(Dispatchers.IO) {
                    // Stays empty when no option is checked. If several are checked, the later
                    // test wins, so hours4 beats end_day and end_day beats indefinitely.
                    var timePeriod=""
                    if (indefinitely.isChecked) {
                        timePeriod = "indefinitely"
                    }
                    if (untilEndOfDay.isChecked) {
                        timePeriod = "end_day"
                    }
                    if (fourHours.isChecked) {
                        timePeriod = "hours4"
                    }
                saveWebStatus(modifier, false, timePeriod)
                }
            }
            .setOnDismissListener {
                it.cancel()
                // Runs on every close; unless Save was pressed, it puts the switch back on. The flag
                // makes the listener skip that change instead of saving "active".
                if (!saved) {
                    setFromCancel = true
                    switch.isChecked = true
                }
            }
            .setNeutralButton(
                "No"
            ) { dialog, which ->
                dialog.cancel()
            }
            .create()
            .show()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items!![position]
        val name = holder.itemView.getTag(R.id.product_name) as TextView
        val id = holder.itemView.getTag(R.id.product_id) as TextView
        val available = holder.itemView.getTag(R.id.product_available) as SwitchCompat

        name.text = item.name
        // Clears the listener left from a row bound earlier, so that setting the state below does
        // not open the dialog or send a save.
        available.setOnCheckedChangeListener(null)
        // Rows default to on, and only a web_status of "hidden" or "notsalable" shows them off.
        // Any other value, or none, reads as active.
        available.isChecked = true
        if (item.getAdditional("web_status") == "hidden" || item.getAdditional("web_status") == "notsalable") {
            available.isChecked = false
        }
        available.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (setFromCancel) {
                setFromCancel = false
                return@setOnCheckedChangeListener
            }
            // Turning off is handed to the dialog, which saves "hidden" with the chosen period.
            // Turning on saves "active" at once with an empty period.
            if (!isChecked) {
                timeRangeDialog(item, available)
                return@setOnCheckedChangeListener
            }
            GlobalScope.launch(Dispatchers.IO) {
                saveWebStatus(item, true, "")
            }
        }
    }

    // Replaces the whole list and redraws every row.
    fun setItems(items: List<Modifier>) {
        this.items = items
        notifyDataSetChanged()
    }

    class ProductViewHolder
    (v: View) :
        RecyclerView.ViewHolder(v)

    init {
        mInflater = LayoutInflater.from(context)
    }
}
