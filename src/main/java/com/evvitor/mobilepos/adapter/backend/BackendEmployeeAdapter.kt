/*
 * Shows employees in a RecyclerView, one row per Employee with name, position, an edit button and
 * a delete button. setItems swaps in a whole list and redraws it. onCreateViewHolder stores each
 * row's child views as tags, and onBindViewHolder reads them back to fill the row and wire its
 * buttons. Edit opens a BackendEmployeeFragment for that employee on the hosting MainActivity's
 * current tab, so the context must be a MainActivity. Delete asks for confirmation, then calls the
 * backend on an IO coroutine, and removes the local record from EmployeeRepository only after the
 * backend reports success.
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
import com.evvitor.mobilepos.backend.BackendEmployeeFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendEmployeeAdapter (val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    /**
     * Stays null until setItems is first called. While it is null, getItemCount reports 0, so no
     * row is bound against a missing list.
     */
    private var items: List<Employee>? = null

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }
    /**
     * The row's stable id is the employee id. RecyclerView uses this only when the adapter has
     * stable ids enabled.
     */
    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_employee, parent, false)
        itemView.setOnClickListener {

        }

        // Each child view is stored as a tag under its own view id. onBindViewHolder fetches them
        // with the same ids, so the ids here and there must match.
        itemView.setTag(R.id.employee_name, itemView.findViewById<View>(R.id.employee_name))
        itemView.setTag(R.id.employee_position, itemView.findViewById<View>(R.id.employee_position))
        itemView.setTag(R.id.employee_delete, itemView.findViewById<View>(R.id.employee_delete))
        itemView.setTag(R.id.employee_edit, itemView.findViewById<View>(R.id.employee_edit))

        return EmployeeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val employee = items!![position]
        val employeeName = holder.itemView.getTag(R.id.employee_name) as TextView
        val employeePosition = holder.itemView.getTag(R.id.employee_position) as TextView
        // The casts require the layout's edit and delete views to be Buttons and the name and
        // position views to be TextViews.
        val employeeEdit = holder.itemView.getTag(R.id.employee_edit) as Button
        val employeeDelete = holder.itemView.getTag(R.id.employee_delete) as Button

        employeeName.text = employee.name
        employeePosition.text = employee.position

        // Listeners are set again on every bind, so a recycled row acts on the employee it now
        // shows, not the one it held before.
        employeeEdit.setOnClickListener {
            val fr: NamedFragment = BackendEmployeeFragment.newInstance(employee.id)

            (context as MainActivity).pushFragments(context.mCurrentTab, fr, true)
        }

        employeeDelete.setOnClickListener {
            val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle).setMessage("This will permanently delete this employee. Are you sure?")
                .setPositiveButton("Yes, delete it.") { dialog, which ->

                    // onClick positive button
                    val service = Loader.existing.service
                    GlobalScope.launch(Dispatchers.IO) {
                        val data = service.apiDeleteRequest("employee", employee.id)
                        // Only an exact "success" in the reply's result field counts as deleted.
                        // Any other reply, including one without that field, goes to the error
                        // branch and keeps the local record.
                        if (data.optString("result") == "success") {
                            // Removes the record from local storage only. This adapter's list
                            // changes only when setItems is called again.
                            EmployeeRepository.existing.deleteById(employee.id)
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
     * Replaces the list reference wholesale and rebinds every visible row, with no diffing between
     * the old and new lists.
     */
    fun setItems(items: List<Employee>) {
        this.items = items
        notifyDataSetChanged()
    }

    class EmployeeViewHolder(v: View) :
        RecyclerView.ViewHolder(v)
}
