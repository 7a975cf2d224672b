/*
 * Shows a list of employee shifts as a table whose first row is a column-heading header and whose
 * other rows are one shift each. Row positions are offset by one, so the shift for position p is
 * employeeShifts[p - 1]. Both row kinds inflate the same layout. Each row caches its five
 * TextViews as view tags keyed by their own ids, so binding reads them back without searching the
 * view tree. Callers hand in a new list through setTimesheets, which replaces the current list and
 * redraws every row.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Shift

/**
 * The context is kept to build locale-aware date and time formatters for each shift row.
 */
class TimesheetAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_ITEM = 1
    private var TYPE_HEADER = 0
    private var mContext: Context = context
    private var employeeShifts: List<Shift> = emptyList()
    private var utils: Utils = Utils()
    /**
     * Only the first row is the header, so the header scrolls away with the shifts.
     */
    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty shift list still shows one row holding just the
        // headings.
        return employeeShifts.size + 1
    }

    override fun getItemId(position: Int): Long {
        // Shifts start at position 1, so subtracting one maps a row back to its shift.
        return employeeShifts[position - 1].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_HEADER) {

            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.timesheets_items, parent, false)
            // Each TextView is stored as a tag under its own id, which lets onBindViewHolder fetch
            // it with getTag instead of findViewById on every bind.
            view.setTag(R.id.timesheets_id, view.findViewById(R.id.timesheets_id) as TextView)
            view.setTag(
                R.id.timesheets_employee_name,
                view.findViewById(R.id.timesheets_employee_name) as TextView
            )
            view.setTag(
                R.id.timesheets_clocked_in,
                view.findViewById(R.id.timesheets_clocked_in) as TextView
            )
            view.setTag(
                R.id.timesheets_clocked_out,
                view.findViewById(R.id.timesheets_clocked_out) as TextView
            )
            view.setTag(
                R.id.timesheets_total_time,
                view.findViewById(R.id.timesheets_total_time) as TextView
            )
            // The header row shares the item layout, so its headings line up with the shift
            // columns.
            return CartHeaderViewHolder(view)
        } else if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.timesheets_items, parent, false)

            view.setTag(R.id.timesheets_id, view.findViewById(R.id.timesheets_id) as TextView)
            view.setTag(
                R.id.timesheets_employee_name,
                view.findViewById(R.id.timesheets_employee_name) as TextView
            )
            view.setTag(
                R.id.timesheets_clocked_in,
                view.findViewById(R.id.timesheets_clocked_in) as TextView
            )
            view.setTag(
                R.id.timesheets_clocked_out,
                view.findViewById(R.id.timesheets_clocked_out) as TextView
            )
            view.setTag(
                R.id.timesheets_total_time,
                view.findViewById(R.id.timesheets_total_time) as TextView
            )

            return CartItemViewHolder(view)
        }
        // Only reached if getItemViewType returns a value other than the two type constants.
        throw Exception("Wrong view type in onCreateViewHolder")

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This matches the header test in isPositionHeader, so a header holder always gets the
        // fixed heading text.
        if (position == 0) {
            val timesheetId = holder.itemView.getTag(R.id.timesheets_id) as TextView
            val timesheetName = holder.itemView.getTag(R.id.timesheets_employee_name) as TextView
            val timesheetClockedIn = holder.itemView.getTag(R.id.timesheets_clocked_in) as TextView
            val timesheetClockedout = holder.itemView.getTag(R.id.timesheets_clocked_out) as TextView
            val timesheetTotalTime = holder.itemView.getTag(R.id.timesheets_total_time) as TextView
            timesheetId.text="ID"
            timesheetName.text="Name"
            timesheetClockedIn.text="Clocked in"
            timesheetClockedout.text="Clocked Out"
            timesheetTotalTime.text="Total time"
        }else {
            val shift = employeeShifts[position - 1]

            val timesheetId = holder.itemView.getTag(R.id.timesheets_id) as TextView
            val timesheetName = holder.itemView.getTag(R.id.timesheets_employee_name) as TextView
            val timesheetClockedIn = holder.itemView.getTag(R.id.timesheets_clocked_in) as TextView
            val timesheetClockedout = holder.itemView.getTag(R.id.timesheets_clocked_out) as TextView
            val timesheetTotalTime = holder.itemView.getTag(R.id.timesheets_total_time) as TextView
            timesheetId.text = shift.id.toString()
            timesheetName.text = shift.employee_name
            // The formatters follow the device's locale and 12- or 24-hour setting, so the text
            // varies by device.
            val timeFormat = DateFormat.getTimeFormat(mContext)
            val dateFormat =  DateFormat.getDateFormat(mContext)
            // The date and time are joined with one space to fill a single column.
            timesheetClockedIn.text = dateFormat.format(shift.start_time) + " " +
                    timeFormat.format(shift.start_time)
            // A shift with no end time is still open, so it has no clock-out and no total.
            if (shift.end_time != null) {
                timesheetClockedout.text =
                    dateFormat.format(shift.end_time) + " " + timeFormat.format(shift.end_time)
                // The milliseconds between clock-in and clock-out become whole seconds, and
                // fractions are dropped.
                val diff = (shift.end_time!!.time - shift.start_time.time) / 1000
                val hours = diff / 3600
                // For example, a shift from 09:00 to 17:45 gives 31500 seconds, which is 8 hours
                // and 2700 seconds left over, or 45 minutes, shown as "08:45". Left-over seconds
                // are dropped, and hours can go past two digits.
                val minutes = diff % 3600 / 60
                val timeString = java.lang.String.format("%02d:%02d", hours, minutes)
                timesheetTotalTime.text = timeString

            } else {
                // A dash marks a shift that is still open in both the clock-out column and the
                // total column.
                timesheetClockedout.text = "-"
                timesheetTotalTime.text = "-"
            }
        }
    }


    /**
     * Neither holder class adds fields. The views are reached through the item view's tags.
     */
    class CartHeaderViewHolder(v: View) :
        RecyclerView.ViewHolder(v)

    class CartItemViewHolder(v: View) :
        RecyclerView.ViewHolder(v)



    /**
     * The adapter keeps the caller's list itself, without copying it, and notifyDataSetChanged
     * rebinds every row, the header included.
     */
    fun setTimesheets(sheets: List<Shift>) {
        employeeShifts = sheets
        notifyDataSetChanged()
    }
}
