/*
 * Runs an employee's clock-in and clock-out on the device through confirmation dialogs, opening or
 * closing their time sheet in ShiftRepository, then syncing shifts and printing the sheet. clockIn
 * is called from UI code and does its repository work in an IO coroutine started by the dialog's
 * positive button. clockOut is a suspend function that either closes the sheet straight away or
 * first posts a dialog to the main thread. Each successful open or close follows the same order:
 * repository update, standardSync("shifts"), then printSheet.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.AdditionalReceipts
import com.evvitor.mobilepos.printing.TextPrinting
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimeManagement(val activity: Activity) {

    suspend fun printSheet(sheet: Shift) {
        // The sheet text is built before the printer check, so it is produced even when printing
        // is then skipped.
        val additionalReceipts = AdditionalReceipts(activity.applicationContext)
        val sheetText = additionalReceipts.timeSheet(sheet)
        val receiptPrinter = DeviceRepository.existing.printDevice()
        // Printing happens only if a print device exists and disable_sheets_printing is not
        // exactly "true"; any other value, or no value, allows printing.
        if (receiptPrinter != null &&
            SettingRepository.existing.getSetting("disable_sheets_printing") != "true") {
            TextPrinting(activity.applicationContext, TextPrinting.OPERATION_TYPE.OPERATION_REPORT).
            print(receiptPrinter, sheetText)
        }
    }


    fun clockIn(currentEmployee: Employee) {
        val shiftRepository = ShiftRepository.existing
        val locationRepository = LocationRepository.existing
        // The current shift is read when the dialog is built, not when the user confirms, and that
        // value is what openEmployeeSheet receives.
        val currentShift = shiftRepository.getCurrentShift()

        val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
        val inflater = activity.layoutInflater

        // Without a location the user gets an alert and no dialog is inflated, so no sheet can be
        // opened.
        if (locationRepository.currentLocation == null) {
            Utils().showAlert(
                activity,
                "Error",
                "Location not set. Please set location on the Settings tab."
            )
            return
        }

        val dialogView = inflater.inflate(R.layout.dialog_clockin, null)
        val payCategories = SettingRepository.existing.getSetting("clockin_pay_categories")
        // The spinner is set up only when clockin_pay_categories is non-empty; otherwise it stays
        // null and the sheet opens with a null category.
        val payCategoriesSpinner: Spinner? = if (payCategories.isNullOrEmpty()) {
            null
        } else {
            dialogView.findViewById<Spinner>(R.id.paycategories_spinner).apply {
                this.visibility = View.VISIBLE
                // First entry is a placeholder the user must change before clocking in
                val spinnerList = mutableListOf("Select pay category")
                // For example, "Regular,Overtime" gives three entries: the placeholder, "Regular"
                // and "Overtime". split does not trim, so "Regular, Overtime" yields " Overtime"
                // with a leading space.
                spinnerList.addAll(payCategories.split(","))
                val arrayAdapter = ArrayAdapter(
                    activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    spinnerList
                )
                this.adapter = arrayAdapter
            }
        }
        builder.setView(dialogView)
            .setMessage("Logged in as " + currentEmployee.name + ".")
            .setPositiveButton("Yes, clock me in") { _, _ ->
                GlobalScope.launch(Dispatchers.IO) {
                    var shiftCategory: String? = null
                    if (payCategoriesSpinner != null) {
                        // The check matches on the placeholder's exact text, so it must stay
                        // identical to the first spinner entry.
                        if (payCategoriesSpinner.selectedItem == "Select pay category") {
                            Utils().showAlert(
                                activity,
                                "Error",
                                "Pay category must be selected"
                            )
                            return@launch
                        } else shiftCategory = payCategoriesSpinner.selectedItem as String
                    }
                    val sheet = shiftRepository.openEmployeeSheet(
                        currentEmployee, currentShift,
                        shiftCategory
                    )
                    // Sync runs after the sheet is opened so that the sync includes it, and
                    // printing comes last.
                    Loader.existing.standardSync("shifts")
                    printSheet(sheet)
                }
            }
            .setNeutralButton("No") { dialog, _ ->
                dialog.cancel()
            }
        builder.create().show()
    }

    suspend fun clockOut(shift: Shift? = null, employee: Employee? = null) {
        val shiftRepository = ShiftRepository.existing
        val settingRepository = SettingRepository.existing
        // Fetched up front and used whenever no shift is passed; if both are null, the !! below
        // throws.
        val currentSheet = shiftRepository.getCurrentSheet()


        // The tips dialog applies whether or not an employee was given, and only when the setting
        // is exactly "true".
        if (settingRepository.getSetting("track_cash_tips") == "true") {
            GlobalScope.launch(Dispatchers.Main) {
                val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
                val inflater = activity.layoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_cashtips, null)

                builder.setView(dialogView)
                    .setMessage("Enter cash tips")
                    .setPositiveButton("Yes, and clock me out") { _, _ ->
                        val cashTips = dialogView.findViewById<EditText>(R.id.cash_tips)
                            .text.toString().toDoubleOrNull()
                        if (cashTips == null) {
                            Utils().showAlert(activity, "Error", "Cash tips entered are incorrect")
                        } else {
                            // The sheet is resolved on the main thread before the IO coroutine
                            // starts, so the !! fails here and not in the background.
                            val sheetToClose = shift ?: currentSheet!!
                            GlobalScope.launch(Dispatchers.IO) {
                                shiftRepository.closeEmployeeSheet(sheetToClose, cashTips)
                                Loader.existing.standardSync("shifts")
                                printSheet(sheetToClose)
                            }
                        }
                    }
                    .setNeutralButton("No") { dialog, _ ->
                        dialog.cancel()
                    }
                builder.create().show()
            }

        } else {
            // With no employee given, the sheet closes in the caller's coroutine without any
            // confirmation dialog.
            if (employee == null) {
                shiftRepository.closeEmployeeSheet(shift ?: currentSheet!!)
                Loader.existing.standardSync("shifts")
                printSheet(shift ?: currentSheet!!)
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialDialogStyle)
                val inflater = activity.layoutInflater
                // The clock-in layout is reused for the clock-out confirmation.
                val dialogView = inflater.inflate(R.layout.dialog_clockin, null)
                builder.setView(dialogView)
                    .setMessage("Logged in as " + employee.name + ". Clock out?")
                    .setPositiveButton("Yes, clock me out") { _, _ ->
                        GlobalScope.launch(Dispatchers.IO) {
                            // A passed shift takes priority over the current sheet.
                            val sheet = shift ?: currentSheet!!
                            shiftRepository.closeEmployeeSheet(sheet)
                            Loader.existing.standardSync("shifts")
                            printSheet(sheet)
                        }
                    }
                    .setNeutralButton("No") { dialog, _ ->
                        dialog.cancel()
                    }
                builder.create().show()
                }
            }
        }
    }
}
