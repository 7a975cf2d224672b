/*
 * Shows the tables of one room, taken from the "room_id" argument, in a grid fed by
 * TablegridAdapter. Tables are fetched through TableViewModel on the IO dispatcher, and the
 * resulting list is handed to the adapter on the Main dispatcher. When the "tables_as_tickets"
 * setting is on, a switch is shown that flips the grid between tables without orders and tables
 * with orders.
 */
package com.evvitor.mobilepos

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.adapter.TablegridAdapter
import com.evvitor.mobilepos.db.entity.Table
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.viewmodel.TableViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RoomsTabFragment : NamedFragment() {

    override var navName = "tables"

    lateinit var tablegridAdapter: TablegridAdapter

    private val observer = Observer<List<Table>>
    {
        tablegridAdapter.setTables(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.e("ACADIA", "onCreateView called tab fragment")
        val view = inflater.inflate(R.layout.fragment_table_grid, container, false)
        val tableGridView: GridView = view.findViewById(R.id.fragment_tables_grid)
        val newTicketsContainer = view.findViewById<View>(R.id.tables_actions_container)
        val newTicketsButton = newTicketsContainer.findViewById<Switch>(R.id.new_tickets_switch)

        // If the fragment has no arguments bundle, the !! throws. If the bundle lacks the key,
        // Bundle.getInt gives 0.
        val roomId = arguments?.getInt("room_id")!!

        val tableViewModel: TableViewModel = ViewModelProviders.of(this).get(TableViewModel::class.java)
        tablegridAdapter  = TablegridAdapter(view.context)
        tableGridView.adapter = tablegridAdapter

        // Only the exact string "true" turns on ticket mode. Any other value, including a missing
        // one, falls back to listing every table in the room.
        val tablesAsTickets = SettingRepository.getExisting().getSetting("tables_as_tickets") == "true"

        // Both the switch listener and the first load read this shared flag. The first load runs
        // while it is still false, so ticket mode starts by showing tables with orders.
        var displayOnlyFree: Boolean = false

        if(tablesAsTickets) {
            newTicketsContainer.visibility = View.VISIBLE
            newTicketsButton.setOnCheckedChangeListener { buttonView, isChecked ->
                displayOnlyFree = isChecked
                newTicketsButton.text = if(displayOnlyFree) "Click a ticket below to create" else "Create a new ticket"
                // The query runs off the main thread. The adapter update is then posted back to
                // Main because it touches views.
                GlobalScope.launch(Dispatchers.IO) {
                    val list = if(displayOnlyFree) tableViewModel.getByRoomIdWithoutOrders(roomId) else tableViewModel.getByRoomIdWithOrders(roomId)
                    GlobalScope.launch(Dispatchers.Main) {
                        tablegridAdapter.setTables(list)
                    }
                }
            }
        }

        // The first fill of the grid picks the same query the switch would pick for the current
        // flag, or a plain room query when ticket mode is off.
        GlobalScope.launch(Dispatchers.IO) {
             val list =  if(tablesAsTickets) {
                if (displayOnlyFree) tableViewModel.getByRoomIdWithoutOrders(roomId) else tableViewModel.getByRoomIdWithOrders(roomId)
            } else tableViewModel.getByRoomId(roomId)
            GlobalScope.launch(Dispatchers.Main) {
                tablegridAdapter.setTables(list)
            }

        }

        return view
    }

}
