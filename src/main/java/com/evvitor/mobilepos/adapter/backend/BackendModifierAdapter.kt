/*
 * Shows a list of modifiers, one row each with the name, the formatted price, and delete and edit
 * buttons. setItems swaps in a group and its modifiers and redraws. onCreateViewHolder caches each
 * row's child views as tags, and onBindViewHolder reads them back and attaches the click handlers.
 * Delete asks for confirmation, then sends a delete request on an IO coroutine. Edit opens a
 * dialog, changes the Modifier object in place, posts it as JSON, and restores the old name and
 * price if the reply's result is not "success".
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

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

class BackendModifierAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setItems runs, so getItemCount reports 0 and no row is bound before then.
     */
    private var items: List<Modifier>? = null
    private var modGroup: Modifiergroup? = null
    /**
     * Inflates the edit dialog layout; row layouts use the parent's context instead.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_modifier, parent, false)
        // Each child view is stored as a tag keyed by its own id, so binding reads it with getTag
        // instead of searching the tree again. The casts in onBindViewHolder rely on the view
        // types in this layout.
        itemView.setTag(R.id.modifier_name, itemView.findViewById(R.id.modifier_name))
        itemView.setTag(R.id.modifier_price, itemView.findViewById(R.id.modifier_price))
        itemView.setTag(R.id.modifier_delete, itemView.findViewById(R.id.modifier_delete))
        itemView.setTag(R.id.modifier_edit, itemView.findViewById(R.id.modifier_edit))
        return ProductViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe to dereference, because a position only exists once getItemCount is above 0.
        val modifier = items!![position]
        val modifierName = holder.itemView.getTag(R.id.modifier_name) as TextView
        val modifierPrice = holder.itemView.getTag(R.id.modifier_price) as TextView
        val modifierDelete = holder.itemView.getTag(R.id.modifier_delete) as AppCompatButton
        val modifierEdit = holder.itemView.getTag(R.id.modifier_edit) as AppCompatButton

        modifierName.text = modifier.name
        modifierPrice.text = Utils().formatMoney(modifier.price)

        // Handlers are replaced on every bind, so a recycled row acts on the modifier captured for
        // its current position.
        modifierDelete.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            builder.setMessage("This will delete the modifier ${modifier.name}. Proceed?")
                .setPositiveButton("Delete") { _, _ ->
                    val service = Loader.existing.getService()
                    // The network call runs on the IO dispatcher. Only an exact "result" of
                    // "success" counts as success; a missing key falls back to "" and is treated
                    // as failure.
                    GlobalScope.launch(Dispatchers.IO) {
                        val response = service.apiDeleteRequest("modifier", modifier.id)
                        if (response.optString1("result", "") != "success") {
                            Utils().showAlert(
                                context, "Error",
                                "Failed to delete modifier, error: ${response.optString1("message","No message")}")
                        }
                    }
                }
                .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
            builder.create().show()
        }

        modifierEdit.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
            val view = mInflater.inflate(R.layout.dialog_edit_modifier, null)
            builder.setView(view)
            val modName = view.findViewById<EditText>(R.id.modifier_name)
            val modPrice = view.findViewById<EditText>(R.id.modifier_price)
            modName.setText(modifier.name)
            // Raw Double text, so a price of 2.5 shows as "2.5", not in the money format the row
            // uses.
            modPrice.setText(modifier.price.toString())
            builder.setMessage("")
                .setPositiveButton("Save") { _, _ ->
                    val service = Loader.existing.getService()
                    // Empty or non-numeric input such as "abc" yields null, while "3" parses to
                    // 3.0.
                    val newPrice = modPrice.text.toString().toDoubleOrNull()
                    if (newPrice == null) {
                        Utils().showAlert(context, "Error", "Please enter a valid price")
                        // Leaves only this button lambda, so nothing is changed or sent; the
                        // dialog still closes.
                        return@setPositiveButton
                    }
                    // Keeps the previous values so the in-place edit can be undone if the save
                    // fails.
                    val oldName = modifier.name
                    val oldPrice = modifier.price
                    // The shared Modifier is changed before the request, so toJSON sends the new
                    // values; the row's text is not rebound here.
                    modifier.name = modName.text.toString()
                    modifier.price = newPrice
                    GlobalScope.launch(Dispatchers.IO) {
                        val response = service.doJsonRequest("modifier", "", modifier.toJSON())
                        if (response.optString1("result", "") != "success") {
                            // On failure the object goes back to its old name and price.
                            modifier.name = oldName
                            modifier.price = oldPrice
                            Utils().showAlert(
                                context, "Error",
                                "Failed to save modifier, error: ${response.optString1("message", "No message")}"
                            )
                        }
                    }
                }
                .setNeutralButton("Cancel") { dialog, _ -> dialog.cancel() }
            builder.create().show()
        }
    }

    fun setItems(group: Modifiergroup, items: List<Modifier>) {
        this.items = items
        this.modGroup = group
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged()
    }

    class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
