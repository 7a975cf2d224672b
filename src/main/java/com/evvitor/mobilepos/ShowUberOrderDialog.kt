/*
 * Shows a dialog for accepting or rejecting the first pending delivery order, which comes either
 * from Uber Eats or from the website; the two are told apart by the order's employee id. Accept
 * and reject send the order's guid to the server on an IO coroutine. On a successful reply they
 * switch to the main thread to hide the order's row and store the new status in
 * SavedorderRepository. For a website order with the "web_pickup_time" setting on, accepting first
 * opens a second dialog whose "Set" button is wired through OrderDialogClickListener to send the
 * chosen pickup time. Both dialogs are made from one builder, and a shared holder of the main
 * dialog lets the visibility check see whether it is still open.
 */
package com.evvitor.mobilepos

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Savedorder
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Kitchen
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

fun showUberOrderDialog(
    activity: MainActivity,
    visibilityMap: Map<Int, List<Int>>,
    confirmOrders: List<SavedorderFullData>,
    kitchenReceipt: Kitchen.KitchenPrinting,
    notificationButton: FloatingActionButton,
    mainActivity: MainActivity,
    websiteEmployeeId: Int?,
    settingRepo: SettingRepository,
    uberEmployeeId: Int?
) {

    val alertBuilder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
    val inf = LayoutInflater.from(activity)
    val dialogView = inf.inflate(R.layout.dialog_ubereats, null)
    // Holds the main dialog in a mutable holder rather than a plain local, so
    // CheckVisibilityAction, built before the dialog exists, and the dismiss listener share one
    // slot.
    val alertDialog = Ref.ObjectRef<AlertDialog?>()
    // Non-null only while the pickup dialog is shown; its dismiss listener sets it back to null.
    var pickupTimeDialog: AlertDialog? = null

    // Reads the current dialog each time it runs, so it sees the dialog once it has been created
    val checkVisibility = CheckVisibilityAction(notificationButton, confirmOrders, mainActivity, alertDialog)

    // visibilityMap must hold key 0, or the !! throws, and that list needs at least four view ids,
    // in order: the order's row, the reject button, the receipt text and the accept button.
    val widgetsList = visibilityMap[0]!!
    dialogView.findViewById<View>(widgetsList[0]).visibility = View.VISIBLE
    val btnReject = dialogView.findViewById<Button>(widgetsList[1])
    val txtDispatchReceipt = dialogView.findViewById<TextView>(widgetsList[2])
    // Only the first confirmed order is shown; an empty list or a null order throws here.
    val order = confirmOrders[0].order!!
    val btnAccept = dialogView.findViewById<Button>(widgetsList[3])
    txtDispatchReceipt.text = kitchenReceipt.text

    // The pickup branch runs on the main thread; the IO coroutine below then handles Uber orders
    // and website orders when the pickup setting is off.
    btnAccept.setOnClickListener {
        if(websiteEmployeeId != null) {
            if(order.employee_id == websiteEmployeeId && settingRepo.getSetting("web_pickup_time") == "true") {

                val pickupTimeView = inf.inflate(R.layout.dialog_pickup_time, null)
                val picker = pickupTimeView.findViewById<Spinner>(R.id.pickup_time)
                val currentTime = Calendar.getInstance()
                // Round up to the next quarter hour
                val roundedMinute = (currentTime.get(Calendar.MINUTE) / 15 + 1) * 15
                // At 10:37 the minute becomes (2+1)*15 = 45. At 10:50 it becomes 60, which the
                // lenient Calendar carries to 11:00. An exact 10:30 still moves on, to 10:45.
                currentTime.set (Calendar.MINUTE, roundedMinute)
                currentTime.set (Calendar.SECOND, 0)
                currentTime.set (Calendar.MILLISECOND, 0)
                // The end bound is 23:59:59.999 today, so the list stops before midnight. From
                // 23:45 the rounded start lands on the next day, and the list is empty.
                val endTime = Calendar.getInstance()
                endTime.set (Calendar.HOUR_OF_DAY, 23)
                endTime.set (Calendar.MINUTE, 59)
                endTime.set (Calendar.SECOND, 59)
                endTime.set (Calendar.MILLISECOND, 999)

                // Pickup times every 15 minutes until the end of the day
                val timeList = arrayListOf<String>()
                while (currentTime.before (endTime)) {
                    val timeEntry = currentTime.clone () as Calendar
                    // Formats with the default locale, e.g. "6:45 PM"; the picked string is what
                    // gets sent as pickup_time and written into the note.
                    val sdf = SimpleDateFormat ("h:mm a")
                    val timeStr = sdf.format (timeEntry.time)
                    timeList.add (timeStr)
                    currentTime.add (Calendar.MINUTE, 15)
                }
                val adapter =
                    ArrayAdapter(activity, android.R.layout.simple_spinner_item, timeList)
                picker.adapter = adapter

                // Reuses the main dialog's builder. That dialog was already created from it, so
                // the new message, view, button and dismiss listener only shape the pickup dialog.
                alertBuilder.setMessage ("Set Pickup Time")
                alertBuilder.setTitle ("")
                alertBuilder.setView (pickupTimeView)
                alertBuilder.setPositiveButton("Set", OrderDialogClickListener(order, picker, activity, dialogView.findViewById(widgetsList[0]), checkVisibility))
                // Replaces the main dialog's dismiss listener on the builder, so closing the
                // pickup dialog leaves the alertDialog holder untouched.
                alertBuilder.setOnDismissListener{ pickupTimeDialog = null }
                pickupTimeDialog = alertBuilder.create()
                pickupTimeDialog!!.show()

            }
        }
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch (Dispatchers.IO) {
            // On "success" the row is hidden, the order is marked "new" and printed. On
            // "not_found" it is only marked "rejected" and its row stays. Any other result shows
            // an error alert.
            if(uberEmployeeId != null) {
                if(order.employee_id == uberEmployeeId) {
                    val loader = Loader.existing
                    val json = loader.doJsonRequest ("ubereats/accept", "&guid=${order.guid}")
                    if(json.optString ("result") == "success") {
                        @Suppress("OPT_IN_USAGE")
                        GlobalScope.launch (Dispatchers.Main) {
                            // Hiding the row touches views, so it is posted to the main
                            // dispatcher, while the status update and printing go on in IO without
                            // waiting for it.
                            HideUberAcceptedRowTask(dialogView.findViewById(widgetsList[0]), checkVisibility).run()
                        }
                        SavedorderRepository.existing.updateOrderStatus(order.id, "new")
                        SavedorderRepository.existing.printOrders ()
                    } else if (json.optString ("result") == "not_found") {
                        SavedorderRepository.existing.updateOrderStatus(order.id, "rejected")
                    } else {
                        Utils ().showAlert(
                            activity,
                            "Error",
                            "Failed to accept Uber order"
                        )
                    }
                }
            }
            if(websiteEmployeeId != null) {
                if(order.employee_id == websiteEmployeeId) {
                    // With the setting on, acceptance is left to the pickup dialog's "Set" button,
                    // so no request is sent here.
                    if(settingRepo.getSetting("web_pickup_time") != "true"){
                        val loader = Loader.existing
                        val json = loader.doJsonRequest ("web/accept", "&guid=${order.guid}")
                        if(json.optString ("result") == "success") {
                            @Suppress("OPT_IN_USAGE")
                            GlobalScope.launch (Dispatchers.Main) {
                                HideWebAcceptedRowTask(dialogView.findViewById(widgetsList[0]), checkVisibility).run()
                            }
                            SavedorderRepository.existing.updateOrderStatus(order.id, "new")
                            SavedorderRepository.existing.printOrders ()
                        } else {
                            Utils ().showAlert(
                                activity,
                                "Error",
                                "Failed to accept web order"
                            )
                        }
                    }
                }
            }
        }
    }

    // Reject ignores the server's reply: the row is hidden and the order marked "rejected"
    // whatever the request returns.
    btnReject.setOnClickListener {
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch (Dispatchers.IO) {
            if(uberEmployeeId != null) {
                if(order.employee_id == uberEmployeeId) {
                    val loader = Loader.existing
                    loader.doJsonRequest ("ubereats/reject", "&guid=${order.guid}")
                    @Suppress("OPT_IN_USAGE")
                    GlobalScope.launch (Dispatchers.Main) {
                        HideUberRejectedRowTask(dialogView.findViewById(widgetsList[0]), checkVisibility).run()
                    }
                    SavedorderRepository.existing.updateOrderStatus(order.id, "rejected")
                }
            }
            if(websiteEmployeeId != null) {
                if(order.employee_id == websiteEmployeeId) {
                    val loader = Loader.existing
                    loader.doJsonRequest ("web/reject", "&guid=${order.guid}")
                    @Suppress("OPT_IN_USAGE")
                    GlobalScope.launch (Dispatchers.Main) {
                        HideWebRejectedRowTask(dialogView.findViewById(widgetsList[0]), checkVisibility).run()
                    }
                    SavedorderRepository.existing.updateOrderStatus(order.id, "rejected")
                }
            }
        }
    }
    // The main dialog is configured here, before any click on accept can reuse the builder for the
    // pickup dialog.
    alertBuilder.setMessage ("Accept or reject orders")
    alertBuilder.setTitle ("")
    alertBuilder.setView(dialogView)
    // The empty handler still lets the button close the dialog, as AlertDialog buttons dismiss by
    // default, and that fires the dismiss listener below.
    alertBuilder.setPositiveButton ("Close") { d, w -> }
    // checkVisibility reads alertDialog when it runs, so after dismissal it sees null.
    alertBuilder.setOnDismissListener{ alertDialog.element = null }
    // Stored before show, so any visibility check that runs after it sees the open dialog.
    alertDialog.element = alertBuilder.create()
    alertDialog.element!!.show()
}

/**
 * Handlers of the order dialogs' buttons.
 */
object MainActivityOrderDialogs {
    /**
     * "Set" of the pickup-time picker: accepts the web order with the picked time, then hides its
     * row (element) of the notification dialog.
     */
    fun handleOrderDialogClick(order: Savedorder, spinner: Spinner, activity: MainActivity, element: View, checkVisibility: () -> Unit, d: DialogInterface, w: Int) {
        // With no slot left today (from 23:45) nothing is picked, so the order is accepted
        // without a pickup time.
        val pickupTime = spinner.selectedItem
        // The spinner value is read on the main thread before the coroutine starts; pickup_time is
        // added to the request only when an item is selected.
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch (Dispatchers.IO) {
            val loader = Loader.existing
            val json =
                loader.doJsonRequest ("web/accept", "&guid=${order.guid}" + (if (pickupTime != null) "&pickup_time=$pickupTime" else ""))
            // Only a "success" result changes local data; any other result leaves the row visible
            // and the status as it was.
            if(json.optString("result") == "success") {
                @Suppress("OPT_IN_USAGE")
                GlobalScope.launch (Dispatchers.Main) {
                    HidePickupAcceptedRowTask(element, checkVisibility).run()
                }
                if (pickupTime != null) {
                    // Appends the pickup time on a new line after the existing note, e.g. "Set
                    // pickup time: 6:45 PM", and saves it in memory and in the repository.
                    val note = "${order.note}\nSet pickup time: $pickupTime"
                    order.note = note
                    SavedorderRepository.existing.updateNote(order.id, note)
                }
                // The status is set to "new" after the note is saved, so the printing that follows
                // includes the pickup time.
                SavedorderRepository.existing.updateOrderStatus(order.id, "new")
                SavedorderRepository.existing.printOrders ()
            } else {
                Utils ().showAlert(
                    activity,
                    "Error",
                    "Failed to accept web order"
                )
            }
        }
    }
}
