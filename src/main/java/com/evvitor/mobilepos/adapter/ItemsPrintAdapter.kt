/*
 * Shows an order's lines in a list for printing, with a header row at position 0 and then one row
 * per line. onCreateViewHolder stores each row's child views as tags keyed by their ids, and
 * onBindViewHolder reads them back to fill the row. The note button and the print switch write to
 * the line object in memory and save the change through OrderlineRepository on the IO dispatcher.
 * Printer names and the print result are looked up on IO and posted back on Main, only if the row
 * still shows the same line. Data enters through the items setter, which rebinds every row.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ItemsPrintAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context = context
    /**
     * Backing list for the rows; list index equals adapter position minus one, because of the
     * header.
     */
    private var cartItems: ArrayList<OrderlineAndModifiers> = ArrayList()
    var orders: List<OrderFullData> = emptyList()
    private var utils: Utils = Utils()

    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1

    /**
     * Only position 0 is the header, so an empty list still shows one row, the header.
     */
    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    override fun getItemViewType(position: Int): Int {
        return if(isPositionHeader(position)) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    class CartItemViewHolder(v: View) : RecyclerView.ViewHolder(v)
    class CartHeaderViewHolder(v: View) : RecyclerView.ViewHolder(v)

    // One extra row for the header at position 0
    override fun getItemCount(): Int {
        return cartItems.size + 1;
    }

    /**
     * Position is shifted by one to skip the header, so row 1 maps to the first line's item id.
     */
    override fun getItemId(position: Int): Long {
        return cartItems[position-1].item!!.id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        var view : View
        if(viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.context).inflate(
                    R.layout.itemsprint_header, parent, false)
            // The header's views are cached like an item row's, but onBindViewHolder never fills
            // them, so the header keeps its layout text.
            view.setTag(R.id.itemsprint_product_name, view.findViewById<TextView>(R.id.itemsprint_product_name))
            view.setTag(R.id.itemsprint_qty, view.findViewById<TextView>(R.id.itemsprint_qty))
            view.setTag(R.id.itemsprint_price, view.findViewById<TextView>(R.id.itemsprint_price))
            view.setTag(R.id.itemsprint_printer, view.findViewById<TextView>(R.id.itemsprint_printer))
            view.setTag(R.id.itemsprint_result, view.findViewById<TextView>(R.id.itemsprint_result))
            return CartHeaderViewHolder(view)
        } else if(viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.context).inflate(
                    R.layout.itemsprint_item, parent, false)
            view.setTag(R.id.itemsprint_product_name, view.findViewById<TextView>(R.id.itemsprint_product_name))
            view.setTag(R.id.itemsprint_qty, view.findViewById<TextView>(R.id.itemsprint_qty))
            view.setTag(R.id.itemsprint_price, view.findViewById<TextView>(R.id.itemsprint_price))
            view.setTag(R.id.itemsprint_printer, view.findViewById<TextView>(R.id.itemsprint_printer))
            view.setTag(R.id.itemsprint_print, view.findViewById<Switch>(R.id.itemsprint_print))
            view.setTag(R.id.itemsprint_result, view.findViewById<TextView>(R.id.itemsprint_result))
            // The note button's own tag keeps the label from the layout, so a line without a note
            // can get that label back when a recycled row is bound.
            view.setTag(R.id.itemsprint_note, view.findViewById<Button>(R.id.itemsprint_note).also { it.tag = it.text })
            return CartItemViewHolder(view)
        } else  {
            // getItemViewType only returns the two types, so this branch is reached only for an
            // unknown type.
            throw Exception("Wrong view type in onCreateViewHolder")
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header has no data to bind.
        if(position != 0) {
            val cartItem = cartItems[position - 1].item!!
            val itemViewProductName = holder.itemView.getTag(R.id.itemsprint_product_name)as TextView
            val itemViewPrice = holder.itemView.getTag(R.id.itemsprint_qty)as TextView
            val itemViewTotalPrice = holder.itemView.getTag(R.id.itemsprint_price)as TextView
            val itemViewPrintline = holder.itemView.getTag(R.id.itemsprint_printer)as TextView
            val itemPrintResult = holder.itemView.getTag(R.id.itemsprint_result)as TextView
            val itemShouldPrint = holder.itemView.getTag(R.id.itemsprint_print) as Switch
            val itemNote = holder.itemView.getTag(R.id.itemsprint_note) as Button

            itemViewProductName.text = cartItem.name
            // Records by identity which line this row shows now. The async callbacks below check
            // it, so a recycled row is not overwritten with an earlier line's printer names or
            // result.
            itemPrintResult.tag = cartItem
            itemViewPrice.text = cartItem.qty.toString()
            itemViewTotalPrice.text = utils.formatMoney(cartItem.total)
            // Detach the listener of a recycled view so it does not fire for the previous item
            itemShouldPrint.setOnCheckedChangeListener(null)
            itemShouldPrint.isChecked = cartItem.print
            // An empty note brings back the default label saved in onCreateViewHolder.
            if(cartItem.note.isNotEmpty()) {
                itemNote.text = cartItem.note
            } else {
                itemNote.text = itemNote.tag as CharSequence
            }

            // On Ok, the note updates the button, the in-memory line and the database. The
            // database write runs on IO, so the click does not block.
            itemNote.setOnClickListener {
                val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
                val input = EditText(mContext)
                input.hint = "Enter a note"
                input.setText(cartItem.note)
                builder.setView(input)
                        .setTitle("Enter a note")
                        .setPositiveButton("Ok") { dialog, which ->
                            val value = input.text.toString()
                            itemNote.text = value
                            cartItem.note = value
                            GlobalScope.launch(Dispatchers.IO) {
                                OrderlineRepository.existing.setPrintNote(cartItem.id, value)
                            }
                        }

                builder.create().show()
            }

            // The listener is attached after isChecked is set, so setting the saved value above
            // does not trigger a database write.
            itemShouldPrint.setOnCheckedChangeListener { btn, isChecked ->
                cartItem.print = isChecked
                GlobalScope.launch(Dispatchers.IO) {
                    OrderlineRepository.existing.setShouldPrint(cartItem.id, cartItem.print)
                }
            }

            // Posts to Main because views may only be changed there; the identity check drops the
            // result if the row was rebound meanwhile.
            fun setPrinters(names: String) {
                GlobalScope.launch(Dispatchers.Main)  {
                    if (itemPrintResult.tag === cartItem) itemViewPrintline.text = names
                }
            }
            // Every bind starts this lookup again, including after notifyDataSetChanged. The six
            // device queries run on IO.
            GlobalScope.launch(Dispatchers.IO) {
                val kp1 = DeviceRepository.existing.printDevice2()
                val kp2 = DeviceRepository.existing.printDevice3()
                val kp3 = DeviceRepository.existing.printDevice4()
                val kp4 = DeviceRepository.existing.printDevice5()
                val kp5 = DeviceRepository.existing.printDevice6()
                val kp6 = DeviceRepository.existing.printDevice7()

                Log.e("ACADIA", cartItem.print_result.toString())

                GlobalScope.launch(Dispatchers.Main)  {
                    // The print result is formatted against kp1 only, whatever printer_ids holds.
                    if (itemPrintResult.tag === cartItem) itemPrintResult.text = cartItem.formatPrintResult(kp1)
                }

                if (cartItem.printer_ids.isNotEmpty()) {
                    // Keep only ids that match one of the configured kitchen printers, by id or device id
                    val kitchenPrinters = listOf(kp1, kp2, kp3, kp4, kp5, kp6)
                    // Example: printer_ids "3,K7,9", and the six devices have id 3 and device_id
                    // K7. The filter keeps "3" and "K7" and drops "9". Matching is by exact
                    // string, so " 3" with a space would not match.
                    val printerIds = cartItem.printer_ids.split(",").filter { pid -> kitchenPrinters.any { kp -> pid.equals(kp?.id.toString()) || pid.equals(kp?.device_id) } }
                    val allKitchenPrinters = DeviceRepository.existing.allKitchenPrinters()
                    // Each kept id is mapped to a name from allKitchenPrinters. If an id has no
                    // match, the name is null, and joinToString writes it as the text null.
                    val deviceNames = printerIds.map { pid -> allKitchenPrinters.firstOrNull { kp -> kp.id.toString().equals(pid) || kp.device_id.equals(pid) }?.device_name }
                    var joined = deviceNames.joinToString(",")
                    // If every id was filtered out, the row shows "No printers".
                    if (joined.isEmpty()) joined = "No printers"
                    setPrinters(joined)
                } else {
                    // With no printer ids, the row shows kp1's name, or "No printer" when kp1 is
                    // null.
                    setPrinters(kp1?.device_name ?: "No printer")
                }
            }
        }
    }

    var items: List<OrderlineAndModifiers>
        get() {
            return cartItems
        }
        set(value) {
            // The value must be an ArrayList because of this cast. notifyDataSetChanged then
            // rebinds every visible row.
            this.cartItems = value as ArrayList<OrderlineAndModifiers>
            notifyDataSetChanged()
        }
}
