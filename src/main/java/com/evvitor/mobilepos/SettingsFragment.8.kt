package com.evvitor.mobilepos

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.cart.TimeManagement
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.BatchClose
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.viewmodel.TimesheetViewModel
import java.util.Date
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : NamedFragment() {
    private lateinit var settingsView: View

    companion object {
        private fun onCreateViewLambda41(
            currentEmployee: Ref.ObjectRef<Employee>,
            timesheetsViewModel: TimesheetViewModel,
            fragment: SettingsFragment,
            clockIn: Button,
            setButtonText: (Boolean) -> Unit,
            setLastSheets: (List<Shift>) -> Unit,
            t: List<Employee>
        ) {
            // An empty list clears the current employee, which hides the clock-in button below.
            currentEmployee.element = if (t.isNotEmpty()) t.first() else null
            if (currentEmployee.element != null) {
                timesheetsViewModel.employeeSheets.let {
                    // Dropping earlier observers first means each new employee list leaves exactly
                    // one observer on employeeSheets. Otherwise every emission would add another
                    // one that also updates the button.
                    it.removeObservers(fragment.viewLifecycleOwner)
                    it.observe(fragment.viewLifecycleOwner, Observer { ets ->
                        // A sheet without an end time (or with the epoch as end time) is still open
                        val clockedIn = ets.firstOrNull { sheet ->
                            sheet.end_time == null || sheet.end_time == Date(0)
                        } != null
                        setButtonText(clockedIn)
                        setLastSheets(ets)
                    })
                }

                clockIn.visibility = View.VISIBLE
            } else {
                clockIn.visibility = View.GONE
            }
        }

        private fun onCreateViewLambda42(clockIn: Button, fragment: SettingsFragment, currentEmployee: Ref.ObjectRef<Employee>, v: View) {
            // The action follows the label that setButtonText applied, so the button is visible
            // only while an employee is set. That is what the `!!` below relies on.
            if (clockIn.text == "Clock in") {
                val timeManagement = TimeManagement(fragment.context as MainActivity)
                timeManagement.clockIn(currentEmployee.element!!)
            }

            // Clocking out runs on the IO dispatcher, while clocking in runs on the calling
            // thread.
            if (clockIn.text == "Clock out") {
                GlobalScope.launch(Dispatchers.IO) {
                    clockOut(currentEmployee, fragment)
                }
            }
        }

        private fun onCreateViewLambda43(fragment: SettingsFragment, v: View) {
            val timesheetsFragment = TimesheetsFragment()
            val mainActivity = fragment.context as MainActivity
            mainActivity.pushFragments(mainActivity.mCurrentTab, timesheetsFragment, true)
        }

        private fun onCreateViewLambda44(fragment: SettingsFragment, ccMethod: PaymentMethod, view: View) {
            val mContext = fragment.context!!
            // The permission is checked only when the method's "allow_close_batch" parameter is
            // exactly "true_permission". Any other value lets every employee close the batch.
            if (ccMethod.getParam("allow_close_batch") == "true_permission") {
                if (!EmployeeRepository.existing.checkPermission("close_batch")) {
                    Utils().showAlert(mContext, "Error", "No 'close batch' permission.")
                    return
                }
            }

            GlobalScope.launch(Dispatchers.IO) {
                var device = DeviceRepository.existing.paymentDevice()
                // When the payment device has a proxy id that differs from this device's id, the
                // batch close is sent through the service for that device. The local PAX actor is
                // then never called.
                if (device != null && device.proxy_id.isNotEmpty() && Utils().getDeviceId(mContext.applicationContext) != device.proxy_id) {
                    val res = Loader.existing.service.customBatchClose(device)
                    if (res.result) {
                        Utils().showSuccess(mContext, "Success", "Closed batch")
                    } else {
                        Utils().showAlert(mContext, "Error", "Remote device, failed to close batch, error: ${res.message}")
                    }

                    return@launch
                }

                val serviceActor = PaxServiceActor.existing
                serviceActor.doBatchClose(BatchClose(mContext))
            }
        }

        private fun onCreateViewLambda45(fragment: SettingsFragment, v: View) {
            fragment.offlineModeDialog(offlineModeCallback(fragment)).show()
        }

        private fun onCreateViewLambda46(fragment: SettingsFragment, v: View) {
            val mContext = fragment.activity!!
            GlobalScope.launch(Dispatchers.IO) {
                var device = DeviceRepository.existing.paymentDevice()
                // Same remote-device rule as batch close. In that case only the service call is
                // made, with no SAF upload, alert or report here.
                if (device != null && device.proxy_id.isNotEmpty() && Utils().getDeviceId(mContext.applicationContext) != device.proxy_id) {
                    Loader.existing.service.customSetOffline(device)
                    return@launch
                }

                var serviceActor = PaxServiceActor.existing
                var result = serviceActor.doSafUpload(device!!)
                // Anything other than the exact string "success" counts as a failure and stops
                // before printing.
                if (result.result != "success") {
                    Utils().showAlert(mContext, "Error on SAF upload", "${result.msg}")
                    return@launch
                }

                Utils().showSuccess(mContext, "Success", "${result.msg}")

                // The upload report is printed only when a print device is configured.
                val printDevice = DeviceRepository.existing.currentPrintDevice
                if (printDevice != null) {
                    var station = DeviceRepository.existing.currentDevice
                    val messageBuilder = StringBuilder()
                    var textPrinting = TextPrinting(
                        mContext,
                        TextPrinting.OPERATION_TYPE.OPERATION_REPORT
                    )

                    // Report layout: a title line, then "Station: " with the device name, then the
                    // upload message.
                    messageBuilder.append("Upload report\n")
                    messageBuilder.append("Station: ")
                        .append(station?.device_name).append("\n")
                        .append(result.msg)

                    textPrinting.print(printDevice, messageBuilder.toString())
                }
            }
        }

        private fun onCreateViewLambda47(fragment: SettingsFragment, v: View) {
            fragment.delayedOpenShiftDialog().show()
        }

        private fun onCreateViewLambda48(settingsRepo: SettingRepository, fragment: SettingsFragment, view: View) {
            // A missing or non-numeric "collect_shift_id" setting makes the button do nothing.
            val collectLastShiftId = settingsRepo.getSetting("collect_shift_id")?.toIntOrNull()
            if (collectLastShiftId == null) {
                return
            }

            GlobalScope.launch(Dispatchers.IO) {
                // The holder starts as an empty string and is passed by reference, so the callee
                // can replace its value.
                var expected = Ref.ObjectRef<String>()
                expected.element = ""
                collectLastShift(fragment, collectLastShiftId, settingsRepo, expected)
            }
        }

        private fun onCreateViewLambda49(fragment: SettingsFragment, location: Location, utils: Utils, v: View) {
            if (!EmployeeRepository.existing.printAnyReports()) {
                Utils().showAlert(fragment.context!!, "Error", "Permission denied(printed reports are disallowed)")
                return
            }

            // Shift state is read from the label text. The flag passed below is true only when the
            // label says no shift is open.
            if (fragment.shiftIdLabel.text == "Shift is not opened.") {
                GlobalScope.launch(Dispatchers.IO) {
                    var expected = Ref.ObjectRef<String>()
                    expected.element = ""
                    collectPrintedReports(fragment, location, utils, fragment, true, expected)
                }
                return
            }

            GlobalScope.launch(Dispatchers.IO) {
                var expected = Ref.ObjectRef<String>()
                expected.element = ""
                collectPrintedReports(fragment, location, utils, fragment, false, expected)
            }
        }

        private fun onCreateViewLambda50(
            settingRepo: SettingRepository,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                // The switch state is stored as the string "true" or "false".
                settingRepo.setSetting("print_web", if (isChecked) "true" else "false")
            }
        }

        private fun onCreateViewLambda51(fragment: SettingsFragment, it: View) {
            fragment.apiKeyDialog().show()
        }

        private fun onCreateViewLambda52(fragment: SettingsFragment, v: View) {
            val mService = Loader.existing.service
            // This general address is used when none of the service checks below match. The first
            // match wins.
            var url = "https://vendor.example/"

            if (mService.isBase()) {
                url = "https://vendor.example/upload/base.apk"
            } else if (mService.isRfsm()) {
                url = "https://vendor.example/upload/rfsm.apk"
            } else if (mService.isFreepos()) {
                url = "https://vendor.example/upload/freepos.apk"
            }

            val launchBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            fragment.startActivity(launchBrowser)
        }

        private fun onCreateViewLambda53(settingsRepo: SettingRepository, fragment: SettingsFragment, view: View) {
            val masterPin = settingsRepo.getSetting("master_pin")
            // With no master PIN set, whether null or empty, the devices section is shown directly
            // instead of asking for a PIN.
            if (masterPin == null || masterPin.isEmpty()) {
                fragment.settingsView.findViewById<View>(R.id.manage_devices_section).visibility =
                    View.VISIBLE
                return
            }

            fragment.devicesPinDialog(masterPin).show()
        }

        /**
         * Public entry point that forwards every argument unchanged to the private dialog handler.
         */
        fun openShiftDialogWrapper(text: EditText, fragment: SettingsFragment, location: Location, employee: Employee, allowDelayed: Boolean, compat: SwitchCompat, di: DialogInterface, i: Int) {
            openShiftDialogLambda30(text, fragment, location, employee, allowDelayed, compat, di, i)
        }

        /**
         * Public entry point that forwards every argument unchanged to the private dialog handler,
         * including the shared string holder.
         */
        fun closeShiftDialogWrapper(
            ref: Ref.ObjectRef<String>,
            text: EditText,
            fragment: SettingsFragment,
            allowDelayed: Boolean,
            compat: SwitchCompat,
            di: DialogInterface,
            i: Int
        ) {
            closeShiftDialogLambda34(ref, text, fragment, allowDelayed, compat, di, i)
        }
    }
    lateinit var shiftIdLabel: TextView
}
