package com.evvitor.mobilepos.restaurant

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.visibleTexts
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.SeatsFragment
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.DbRoomRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SeatRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.db.repo.TableRepository
import com.evvitor.mobilepos.orderentry.OrderEntrySupport
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.all
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The dining room of the tests: room "Patio" with table 4 (seats 1-3) and table 5 (seat 1). */
object Restaurant {
    fun seed() {
        // The first test of a class on a loaded machine can outlast the shared seed's wait: wait longer, seed again.
        try {
            OrderEntrySupport.seed()
        } catch (e: AssertionError) {
            waitUntil("the caches", 120000) { PaymentMethodRepository.getExisting().getMethodFromCache("cash") != null }
            OrderEntrySupport.seed()
        }
        val app = RuntimeEnvironment.getApplication()
        io {
            DbRoomRepository.getInstance(app)!!.upsert(JSONObject().put("id", 1).put("location_id", 1).put("name", "Patio").put("data", ""))
            val tables = TableRepository.getInstance(app)
            for ((id, no) in listOf(1 to "4", 2 to "5"))
                tables.upsert(JSONObject().put("id", id).put("room_id", 1).put("no", no).put("name", "Table $no")
                    .put("element_id", "table-$no").put("default_shape", "square").put("num_seats", 3))
            val seats = SeatRepository.getInstance(app)
            for ((id, el) in listOf(1 to "seat-4-1", 2 to "seat-4-2", 3 to "seat-4-3", 4 to "seat-5-1"))
                seats.upsert(JSONObject().put("id", id).put("table_id", if (el.startsWith("seat-4")) 1 else 2).put("element_id", el))
        }
    }

    /** A printer or KDS row of this location, as the server syncs it; its role is picked in Settings. */
    fun device(model: String, addr: String, name: String = ""): Device = io {
        val d = Device(device_type = if (model == "KDS") "kds" else "printer", device_model = model, int_addr = addr, location_id = 1, device_name = name)
        d.id = DeviceRepository.getExisting().insert(d).toInt()
        d
    }

    /** An open ticket on a seat (as SeatgridAdapter makes it) holding products by id. */
    fun ticket(seat: String, vararg productIds: Int): Order = io {
        val orders = OrderRepository.getExisting()
        val employee = EmployeeRepository.getExisting().getById(1)!!
        val location = LocationRepository.getExisting().getById(1)!!
        val order = orders.createNew().apply {
            screen_name = seat; table_no = seat.split("-")[1]; employee_id = employee.id; employee_name = employee.name
            location_id = location.id; location_name = location.name; shift_id = ShiftRepository.getExisting().currentShift?.id ?: 0
        }
        order.id = orders.insert(order).toInt()
        for (p in productIds) OrderlineRepository.getExisting().addOrderItem(ProductRepository.getExisting().getById(p)!!, order, 1.0, null, "")
        orders.reloadAndRecalcTotals(order)
        order
    }

    /** The cell of an adapter view whose texts include text, bound as the adapter binds it (its data comes in the background). */
    fun cell(grid: AdapterView<*>, text: String, ready: (View) -> Boolean = { true }): View {
        var views = listOf<View>()
        var found: View? = null
        var polls = 0
        try {
            waitUntil("a cell showing $text") {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                val a = grid.adapter
                if (a != null && (views.size != a.count || ++polls % 50 == 0))
                    views = (0 until a.count).map { a.getView(it, null, grid as ViewGroup) }
                found = views.firstOrNull { c -> all(c).filterIsInstance<TextView>().any { it.text.contains(text) } && ready(c) }
                found != null
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; cells: ${views.map { visibleTexts(it) }}")
        }
        return found!!
    }

    /** From the home screen (the room page first), opens a table. */
    fun openTable(activity: MainActivity, no: String) {
        openTableGrid(activity)
        cell(activity.findViewById(R.id.fragment_tables_grid), "No: $no").performClick()
        waitUntil("the seats of table $no") { activity.currentFragment is SeatsFragment && activity.currentFragment?.view != null }
    }

    /** From the home screen: Dine In (when order types are set), the room page with its tables. */
    fun openTableGrid(activity: MainActivity) {
        if (activity.mCurrentFragment == "ordertypes") {
            waitUntil("the order types") { activity.findViewById<Button>(R.id.ordertype_1)?.isShown == true }
            activity.findViewById<Button>(R.id.ordertype_1).performClick()
        }
        waitUntil("the room page") {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            activity.findViewById<AdapterView<*>>(R.id.fragment_tables_grid)?.adapter?.count ?: 0 > 0
        }
    }

    val MainActivity.seatGrid: AdapterView<*> get() = currentFragment!!.view!!.findViewById(R.id.fragment_seat_grid)

    /** A seat's cell once its ticket (or its absence) has been read. */
    fun seatCell(activity: MainActivity, seatLabel: String): View = cell(activity.seatGrid, seatLabel) {
        it.findViewById<TextView>(R.id.ticket_id).text.isNotEmpty()
    }

    fun button(v: View, id: Int): Button = v.findViewById(id)
}
