package com.evvitor.mobilepos.viewmodel

import android.app.Application
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository

/**
 * Orders table view model; the cell grid is built once and cached until resetCellList is called.
 */
class OrdersViewModel(application: Application) : AndroidViewModel(application) {
    private val orderRepo: SavedorderRepository = SavedorderRepository.getInstance(application)!!

    private val app: Application

    val mColumnHeaderList: List<ColumnHeader> = listOf(
        ColumnHeader("id", "Id"),
        ColumnHeader("employee_name", "Operator"),
        ColumnHeader("screen_name", "Label"),
        ColumnHeader("order_stamp", "Order stamp"),
        ColumnHeader("total", "Total"),
        ColumnHeader("receipt", "Receipt"),
        ColumnHeader("refund", "Refund"),
        ColumnHeader("adjust", "Adjust")
    )
    val mRowHeaderList: List<RowHeader>? = null

    var mCellList: List<List<CellViewModel>>? = null

    init {
        app = application
    }

    /**
     * Forces the next getOrdersData call to rebuild the cells, for example after a new filter or
     * changed orders.
     */
    fun resetCellList() {
        mCellList = null
    }

    /**
     * Builds the table cells for the orders list, optionally filtered by [filterType] / [filterValue].
     *
     * An order may be voided if it is not refunded and either:
     *  1. It has no card payment, or it is a web order
     *  2. One of its card payments was taken on this device's payment terminal with a
     *     reference number not seen before, or was keyed in manually
     *
     * The cells are cached until [resetCellList] is called.
     * */
    fun getOrdersData(filterType : String = "", filterValue : String = "") : List<List<CellViewModel>>
    {
        // Retrieve up to 200 orders, excluding voids
        val lastOrders = orderRepo.getLastOrdersExclVoids(200)
        // IDs of orders that may be voided
        val allowVoids = ArrayList<Int>()
        // Card reference numbers already used to allow a void
        val ccRefNos = ArrayList<String?>()

        // Card payments must match this device's terminal to allow a void.
        val applPaymentDevice = DeviceRepository.getExisting().paymentDevice()
        for (sfdOrder in lastOrders) {
            // An order with no payment list counts as having no card payment.
            val ccPayList = sfdOrder.paymentList?.filter {it.method_code == "cc"} ?: listOf<Savedorderpayment>()
            val order = sfdOrder.order!!
            val orderId = order.id
            // Refunded orders are never added to allowVoids.
            if (order.status == "refund") {
                // Is refunded, continue
            } else if (ccPayList.isEmpty() || order.order_type.startsWith("web")) {
                // No card payment or a web order: allow void
                allowVoids.add(orderId)
            } else {
                // Check each payment, if at least ONE qualifies, allow void
                for (ccPayment in ccPayList) {
                    // ccRefNos is shared across all scanned orders, so a reference number allows a
                    // void only for the first order, in repository order, that carries it.
                    // Keyed-in payments qualify whatever their reference.
                    if ((ccPayment.device_id == applPaymentDevice?.device_id && !ccRefNos.contains(ccPayment.ref_num)) ||
                        ccPayment.getAdditional("key_in") == "true") {
                        // Claims this reference so later orders carrying it cannot qualify through
                        // the device match.
                        ccRefNos.add(ccPayment.ref_num)
                        allowVoids.add(orderId)
                    }
                }
            }
        }

        // Pick the orders to show according to the filter
        val fOrderList = when(filterType)
        {
            "Customer name" -> { orderRepo.getOrderByCustomer("%${filterValue}%") }
            "Card name" -> { orderRepo.getOrderByCardName("%${filterValue}%") }
            "SKU" -> { orderRepo.getOrderBySKU("%${filterValue}%") }
            "Employee name" -> { orderRepo.getOrderByEmployee("%${filterValue}%") }
            "Order ID" -> {
                // A non-numeric id returns an empty table without reading or filling the cache.
                val id = filterValue.toIntOrNull() ?: return mutableListOf<List<CellViewModel>>()
                orderRepo.getOrderById(id)
            }
            "Order total" -> {
                // A total that does not parse returns an empty table without touching the cache.
                val ot = filterValue.toDoubleOrNull() ?: return mutableListOf<List<CellViewModel>>()
                orderRepo.getOrderByTotal(ot)
            }
            "customer_id" -> { orderRepo.getOrderByCustomerId(filterValue.toInt()) }
            "Terminal ref. #" -> { orderRepo.getOrderByRefNo(filterValue) }
            "Auth code" -> { orderRepo.getOrderByAuth(filterValue) }
            else -> { lastOrders }
        }

        val u = Utils()
        val locDateFormat =
            DateFormat.getLongDateFormat(app.applicationContext)
        val locTimeFormat =
            DateFormat.getTimeFormat(app.applicationContext)

        // Once built, the cells ignore new filter arguments until resetCellList. The void scan and
        // filter query above still run on every call.
        if (mCellList == null) {
            val data: MutableList<List<CellViewModel>> = ArrayList()
            for (sfdo in fOrderList) {
                var mSubCellList: MutableList<CellViewModel> = ArrayList()
                for (header in mColumnHeaderList) {                    
                    // One cell per column header, in header order. Receipt and adjust cells hold
                    // the whole order, and the refund cell pairs it with the void-allowed ids.
                    val value: Any = when (header.id) {
                        "screen_name" -> { 
                            // Label example: screen name "T4", customer "Guest", refunded gives
                            // "T4/Guest/refund". With no customer it is "T4/refund".
                            val noName = if (sfdo.order!!.customer_name.isNullOrEmpty()) "" else "/" + sfdo.order!!.customer_name
                            val refund = if (sfdo.order!!.status == "refund") "/refund" else ""
                            sfdo.order!!.screen_name + noName + refund
                        }
                        "total" -> u.formatMoney(sfdo.order!!.total)
                        "id" -> sfdo.order!!.id.toString()
                        "order_stamp" -> locDateFormat.format(sfdo.order!!.inserted_at) + " " + locTimeFormat.format(
                            sfdo.order!!.inserted_at
                        )
                        "employee_name" -> sfdo.order!!.employee_name
                        "receipt" -> sfdo
                        "refund" -> Pair(sfdo, allowVoids)
                        "adjust" -> sfdo
                        else -> ""
                    }
                    val cellViewModel =
                        CellViewModel(
                            header.id!!,
                            sfdo.order!!.id, value
                        )
                    mSubCellList.add(cellViewModel)
                }
                data.add(mSubCellList)
            }
            mCellList = data
        }
        return mCellList!!
    }
}
