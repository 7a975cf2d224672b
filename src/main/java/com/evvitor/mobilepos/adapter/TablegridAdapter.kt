/*
 * Fills a grid of restaurant table tiles, each showing the table's number and name plus an
 * open-order summary. The summary (ticket count, people count, employees, customers) is read from
 * OrderRepository on Dispatchers.IO and drawn on Dispatchers.Main. Claim and Assign buttons open
 * dialogs that end in setOrdersEmployee, which writes the chosen employee to every order and may
 * push the orders to OpenorderService. Tapping a tile opens SeatsFragment for that table unless
 * restricted access denies it. setTables replaces the list and triggers the redraw.
 */
package com.evvitor.mobilepos.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.SeatsFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Table
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TablegridAdapter(context: Context) : BaseAdapter() {
    /**
     * Must be a MainActivity, because getView and the tile click handler cast it to one; any other
     * Context throws ClassCastException there.
     */
    private var mContext: Context = context
    private var tables = listOf<Table>()

    override fun getCount(): Int { return tables.size }
    /**
     * The item id is the table's own id, not its position in the list.
     */
    override fun getItemId(position: Int): Long { return tables[position].id.toLong() }
    override fun getItem(position: Int): Any { return tables[position] }

    /**
     * Updates each order in memory and in the repository, one order at a time. Both dialogs call
     * this from Dispatchers.IO. Orders are pushed only when the setting is exactly "true", and
     * only after all of them are saved. An empty list writes nothing but still triggers a redraw.
     */
    fun setOrdersEmployee(orders:List<Order>, employee: Employee) {
        orders.forEach {
            it.employee_id = employee.id
            it.employee_name = employee.name
            OrderRepository.getExisting().setOrderEmployee(it.id, it.employee_id, it.employee_name)
        }

        // The redraw is posted to Main because callers run this method on an IO coroutine.
        GlobalScope.launch(Dispatchers.Main) { notifyDataSetChanged() }
        if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true")
            orders.forEach { OpenorderService.instance.sendPush(it, mContext) }
    }

    fun claimTableToCurrentEmployeeDialog(orders: List<Order>, currentEmployee: Employee): AlertDialog {
        val adb: AlertDialog.Builder = AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK)
        // Example: tickets held by Ann, Bob and Ann give "Ann,Bob".
        val employees = orders.map { it.employee_name }.distinct().joinToString(",")
        adb.setMessage("Change all tickets on this table that are assigned to $employees to ${currentEmployee.name}?")
            .setPositiveButton("Yes, assign all tickets to ${currentEmployee.name}") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) { setOrdersEmployee(orders, currentEmployee) }
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.cancel()
            }

        return adb.create()
    }

    fun claimTableDialog(currentEmployee: Employee, orders: List<Order>, allEmployees: List<Employee>): AlertDialog {
        val adb: AlertDialog.Builder = AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK)
        val dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_employee, null)
        
        // Spinner rows show each Employee through ArrayAdapter's default toString rendering.
        val employees_adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, allEmployees)
        employees_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = dialogview.findViewById<Spinner>(R.id.employees_spinner)
        spinner.adapter = employees_adapter
        // getPosition matches the current employee by equals, so the picker starts on that
        // employee when they are in the list.
        spinner.setSelection(employees_adapter.getPosition(currentEmployee))
        adb.setView(dialogview)
            .setMessage("Claim As")
            .setPositiveButton("Ok") { _, _ ->
                val emp = spinner.selectedItem as Employee
                GlobalScope.launch(Dispatchers.IO) { setOrdersEmployee(orders, emp) }
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }

        return adb.create()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val table = tables[position]

        // A new tile caches its child views as tags, so a recycled tile skips the findViewById
        // lookups. The togo view is taken from the activity, not from the tile.
        var v = convertView ?: run {
            LayoutInflater.from(mContext).inflate(R.layout.tablesgrid_item, parent, false).apply {
                setTag(R.id.table_no, findViewById<View>(R.id.table_no))
                setTag(R.id.table_header, findViewById<View>(R.id.table_header))
                setTag(R.id.table_seats_info, findViewById<View>(R.id.table_seats_info))
                setTag(R.id.claim_table, findViewById<View>(R.id.claim_table))
                setTag(R.id.assign_table, findViewById<View>(R.id.assign_table))
                setTag(R.id.togo, (mContext as MainActivity).findViewById<View>(R.id.togo))
            }
        }

        // These values are filled in later by the coroutine below, and the tile click listener
        // reads them. Until that load finishes, allEmployees is empty, so the restriction check in
        // the click handler does not block.
        var peopleCnt = ""
        val tablegridNo = v.getTag(R.id.table_no) as TextView
        val tablegridName = v.getTag(R.id.table_header) as TextView
        
        // Any stored value other than "true" labels the tile as a Table.
        val tables_as_tickets = SettingRepository.getExisting().getSetting("tables_as_tickets") == "true"
        val label = if (tables_as_tickets) "Ticket" else "Table"
        tablegridNo.text = "$label No: ${table.no}"
        tablegridName.text = table.name
        var totalTicketsForTable = 0
        val allEmployees = ArrayList<String>()
        val allCustomers = ArrayList<String>()
        var allTableEmployees = ""
        var allTableCustomers = ""
        val employeeRepo = EmployeeRepository.getExisting()
        val currentEmployee = employeeRepo.getCurrentEmployee()

        // Orders are read on IO, then counted and applied on Main, so views are touched only on
        // the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val orders = OrderRepository.getExisting().selectOrderByTable(table.no)

            GlobalScope.launch(Dispatchers.Main) {
                if (orders.isNotEmpty()) {
                    orders.forEach { order ->
                        totalTicketsForTable++
                        if (order.employee_id > 0 && allEmployees.indexOf(order.employee_name) == -1) {
                            allEmployees.add(order.employee_name)
                        }

                        // A null customer id is treated as 0, so that order adds no customer.
                        if ((order.customer_id ?: 0) > 0 && allCustomers.indexOf(order.customer_name) == -1) {
                            allCustomers.add(order.customer_name ?: "")
                        }

                        // When several orders carry a people count, the last non-empty one wins.
                        if (order.getAdditional("people_cnt").isNotEmpty()) {
                            peopleCnt = order.getAdditional("people_cnt")
                        }
                    }
                }

                val tablegridSeats = v.getTag(R.id.table_seats_info) as TextView
                val tablegridClaimButton = v.getTag(R.id.claim_table) as Button
                val tablegridAssignButton = v.getTag(R.id.assign_table) as Button

                // Skip if the view was recycled for another table meanwhile
                if (tablegridName.text == table.name) {
                    if (totalTicketsForTable > 0) {
                        allTableEmployees = allEmployees.joinToString(",")
                        allTableCustomers = allCustomers.joinToString(",")
                        // Special table numbers only show the ticket count
                        if(table.no != "9999" && table.no != "9998" && table.no != "9997") {
                            // Example: 3 tickets with people_cnt "5" and employees Ann and Bob
                            // give "Tickets: 3/5(Ann,Bob)".
                            val tickets_seats = if (peopleCnt.isNotEmpty())
                                totalTicketsForTable.toString() + "/$peopleCnt" else totalTicketsForTable.toString()

                            var tablegridSeatsText = "Tickets: $tickets_seats(${allTableEmployees})"
                            if (allTableCustomers.isNotEmpty()) {
                                tablegridSeatsText += "\n${allTableCustomers}"
                            }
                            tablegridSeats.text = tablegridSeatsText
                            val tables_restricted = SettingRepository.getExisting()
                                .getSetting("restrict_table_access") == "true"
                            // Claim is shown only when access is unrestricted and the current
                            // employee holds none of the table's tickets. A missing current
                            // employee is matched by an empty name.
                            if (!tables_restricted && !allEmployees.contains(currentEmployee?.name ?: "")) {
                                tablegridClaimButton.visibility = View.VISIBLE
                            } else {
                                tablegridClaimButton.visibility = View.INVISIBLE
                            }

                            // Under restricted access, an employee who holds a ticket here gets
                            // Assign, and Claim is removed from the layout. The "none" fallback
                            // keeps a missing current employee from matching.
                            if (tables_restricted && allEmployees.contains(currentEmployee?.name ?: "none")) {
                                tablegridAssignButton.visibility = View.VISIBLE
                                tablegridClaimButton.visibility = View.GONE
                            }
                        } else {
                            tablegridSeats.text = "Tickets: $totalTicketsForTable"
                        }

                        // The listener keeps the order list from this load. Employees are fetched
                        // on IO and the dialog is shown on Main. Employees with the
                        // "full_and_employee" permission pick the new owner; everyone else gets a
                        // confirm-to-self dialog.
                        tablegridClaimButton.setOnClickListener {
                            GlobalScope.launch(Dispatchers.IO) {
                                val all_employees = employeeRepo.getAllEmployees()

                                GlobalScope.launch(Dispatchers.Main) {
                                    currentEmployee?.let { employee ->
                                        if (employee.cart_permission == "full_and_employee") {
                                            claimTableDialog(
                                                employee,
                                                orders,
                                                all_employees
                                            ).show()
                                        } else if (allTableEmployees != employee.name) {
                                            claimTableToCurrentEmployeeDialog(
                                                orders,
                                                employee
                                            ).show()
                                        }
                                    }
                                }
                            }
                        }

                        tablegridAssignButton.setOnClickListener {
                            GlobalScope.launch(Dispatchers.IO) {
                                val all_employees = employeeRepo.getAllEmployees()

                                GlobalScope.launch(Dispatchers.Main) {
                                    currentEmployee?.let { employee ->
                                        claimTableDialog(
                                            employee,
                                            orders,
                                            all_employees
                                        ).show()
                                    }
                                }
                            }
                        }
                    } else {
                        // With no tickets, both buttons are hidden and the seat text is cleared.
                        // This also resets a tile recycled from an occupied table.
                        tablegridClaimButton.visibility = View.INVISIBLE
                        tablegridAssignButton.visibility = View.INVISIBLE
                        tablegridSeats.text = ""
                    }
                }
            }
        }

        // The setting is read at click time. Entry is refused only when access is restricted, some
        // ticket has an employee, the current employee holds none of them, and they lack
        // tables_full_access. Otherwise SeatsFragment opens with this table's id and a flag for
        // whether a people count was found.
        v.setOnClickListener {
            val tables_restricted = SettingRepository.getExisting()
                .getSetting("restrict_table_access") == "true"
            if (tables_restricted && allEmployees.isNotEmpty() && !allEmployees.contains(currentEmployee?.name ?: "")) {
                if (!EmployeeRepository.getExisting()
                        .checkPermission("tables_full_access")) {
                    Utils().showAlert(
                        mContext, "Permission denied",
                        "This table was opened by another employee and you don't have full access permissions."
                    )
                    return@setOnClickListener
                }
            }

            (mContext as MainActivity).pushFragments(MainActivity.TAB_HOME,
            SeatsFragment.newInstance(arrayListOf(table.id), peopleCnt.isNotEmpty()), true)
        }

        return v
    }

    /**
     * Stores the new list without copying it. The redraw calls getView again for visible tiles,
     * which reloads each table's orders.
     */
    fun setTables(tables:List<Table>) {
        this.tables = tables
        this.notifyDataSetChanged()
    }
}
