package com.evvitor.mobilepos

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.viewmodel.DeviceViewModel
import com.evvitor.mobilepos.viewmodel.EmployeeViewModel
import com.evvitor.mobilepos.viewmodel.LocationViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : NamedFragment() {
    internal lateinit var devicesViewModel: DeviceViewModel
    internal lateinit var locationViewModel: LocationViewModel

    private lateinit var kds4Adapter: ArrayAdapter<Device>
    private lateinit var kds4Spinner: Spinner

    private lateinit var scaleAdapter: ArrayAdapter<Device>
    private lateinit var scaleSpinner: Spinner

    private val kds4Observer = Observer<List<Device>> { kds ->
        if(kds4Adapter.count > 0) {
            kds4Adapter.clear()
        }
        // The list is rebuilt on every emission, with a "None" entry of id -1 at index 0, so
        // position 0 always means no KDS device.
        val noDeviceSelected = Device()
        noDeviceSelected.device_name = "None"
        noDeviceSelected.id = -1
        kds4Adapter.addAll(noDeviceSelected)
        kds4Adapter.addAll(kds)
        // getPosition matches by equals, so the saved device must compare equal to one of the
        // newly loaded entries.
        if(devicesViewModel.currentKds4 != null) {
            val position = kds4Adapter.getPosition(devicesViewModel.currentKds4)
            kds4Spinner.setSelection(position)
        } else {
            kds4Spinner.setSelection(0)
        }
        kds4Adapter.notifyDataSetChanged()
    }

    private val scaleObserver = Observer<List<Device>> { scales ->
        if(scaleAdapter.count > 0) {
            scaleAdapter.clear()
        }
        // Same "None" entry at index 0 as the KDS list, so position 0 always means no scale.
        val noDeviceSelected = Device()
        noDeviceSelected.device_name = "None"
        noDeviceSelected.id = -1
        scaleAdapter.addAll(noDeviceSelected)
        scaleAdapter.addAll(scales)
        if(devicesViewModel.currentScale != null) {
            val position = scaleAdapter.getPosition(devicesViewModel.currentScale)
            scaleSpinner.setSelection(position)
        } else {
            scaleSpinner.setSelection(0)
        }
        scaleAdapter.notifyDataSetChanged()
    }
 
    fun verifyApiKey(key:String): Boolean {
        val loader = Loader(activity!!)
        // The terminal id is unknown until the terminal list comes back, so the key is set first
        // with an empty id for that request.
        loader.setKeys(key, "")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                loader.getTerminals({ res ->
                    loader.setKeys(key, res[0].id.toString())
                    // Settings and views are touched on the main thread because the callback may
                    // arrive on the IO dispatcher.
                    GlobalScope.launch(Dispatchers.Main) {
                        settingsViewModel.setApiKey(key)
                        settingsViewModel.setTerminalId(res[0].id.toString())
                        setApiKey()
                        val store = loader.getStore()
                        settingsViewModel.setStoreInfo(store)
                        setStoreInfo()
                    }
                },{ errorRes: String ->
                    GlobalScope.launch(Dispatchers.Main) {
                        val utils = Utils()
                        utils.showAlert(context!!, "Wrong api key", "The key you entered is incorrect, please copy\nthe key you used for online payment terminal configuration")
                    }
                })
            } catch (e: Throwable) {
                GlobalScope.launch(Dispatchers.Main) {
                    val utils = Utils()
                    utils.showAlert(context!!, "No internet", "Please verify your internet is working in order to set up the api key")
                }
            }
        }
        // Always returns false, because the lookup runs in the background; the key is saved only
        // in the success callback once a terminal has been found.
        return false
    }

    fun apiKeyDialog(): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
        val input = EditText(activity!!)
        input.setTextColor(Color.WHITE)
        builder.setView(input)
            .setPositiveButton("Ok") { dialog, id ->
                val key = input.text.toString()
                // Blank input is ignored and the dialog just closes without checking anything.
                if(key.length > 0){
                    verifyApiKey(key)
                }
            }
            .setNegativeButton("Cancel") { dialog, id ->
                dialog.cancel()
            }
        // Create the AlertDialog
        return builder.create()
    }

    fun offlineModeDialog(cb: () -> Unit): androidx.appcompat.app.AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity!!, R.style.MaterialDialogStyle)
        val msg = TextView(activity!!)
        // The terminal is switched only when the caller's callback runs from the Ok button, and
        // Cancel does nothing.
        msg.setText("This will switch the payment terminal into offline mode for 1 hour. \nWhen the terminal is back online, use UPLOAD OFFLINE button to upload stored transactions. \n\nWARNING: Be aware a significant percentage of transactions(up to ~5%) can be rejected \nby card issuing Bank even if the funds are available. Use this feature with caution")
        builder.setView(msg)
            .setPositiveButton("Ok") { dialog, id ->
                cb()
            }
            .setNeutralButton("Cancel") { dialog, id ->
                dialog.cancel()
            }
        // Create the AlertDialog
        return builder.create()
    }

    private lateinit var locationsAdapter: ArrayAdapter<Location>
    private lateinit var locationsSpinner: Spinner

    /**
     * Puts the spinner back on the saved location after a wrong pin or cancel, so it never shows
     * an unapproved choice; a null location leaves it unchanged.
     */
    internal fun setLocationSpinner() {
        val l = locationViewModel.getCurrentLocation()
        if(l != null) {
            val position = locationsAdapter.getPosition(l)
            locationsSpinner.setSelection(position)
        }
    }

    fun locationPinDialog(locationPin: String, location: Location, success: (location: Location) -> Unit): AlertDialog {
        val builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = activity!!.layoutInflater
        val dialogview: View = inflater.inflate(R.layout.dialog_pin, null)
        val pin = dialogview.findViewById<EditText>(R.id.pin)
        pin.setHint("Location change pin")
        pin.setTextColor(Color.WHITE)
        pin.setHintTextColor(Color.GRAY)
        builder.setView(dialogview)
            .setPositiveButton("Ok") { dialog, id ->
                if(locationPin == pin.text.toString()) {
                    success(location)
                } else {
                    setLocationSpinner()
                    val utils = Utils()
                    utils.showAlert(context!!, "Wrong pin", "The pin you entered is incorrect")
                }
            }
            .setNegativeButton("Cancel") { dialog, id ->
                setLocationSpinner()
                dialog.cancel()
            }
        // Create the AlertDialog
        return builder.create()
    }

    fun devicesPinDialog(masterPin: String): AlertDialog {
        val builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = activity!!.layoutInflater
        val dialogview: View = inflater.inflate(R.layout.dialog_pin, null)
        val pin = dialogview.findViewById<EditText>(R.id.pin)
        pin.setTextColor(Color.WHITE)
        pin.setHint("Manage devices pin")
        pin.setHintTextColor(Color.GRAY)
        builder.setView(dialogview)
            .setPositiveButton("Ok") { dialog, id ->
                if(masterPin == pin.text.toString()) {
                    // A correct master pin only reveals the device section, and nothing in this
                    // dialog hides it again.
                    settingsView.findViewById<View>(R.id.manage_devices_section).visibility = View.VISIBLE
                } else {
                    val utils = Utils()
                    utils.showAlert(context!!, "Wrong pin", "The pin you entered is incorrect")
                }
            }
            .setNegativeButton("Cancel") { dialog, id ->
                dialog.cancel()
            }
        // Create the AlertDialog
        return builder.create()
    }

    private lateinit var employeesSpinner: Spinner
    private lateinit var employeesAdapter: ArrayAdapter<Employee>
    internal lateinit var employeeViewModel: EmployeeViewModel
    internal fun setEmployeeSpinner() {
        val e = employeeViewModel.getCurrentEmployee()
        if(e != null) {
            val position = employeesAdapter.getPosition(e)
            employeesSpinner.setSelection(position)
        }
    }

    // Set once an employee with an admin or manager role has entered a correct pin
    var isAdminApproved = false

    fun employeePinDialog(employee: Employee): AlertDialog {
        val builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = activity!!.layoutInflater
        val dialogview: View = inflater.inflate(R.layout.dialog_pin, null)
        val pin = dialogview.findViewById<EditText>(R.id.pin)
        pin.setHint("Employee pin")
        pin.setTextColor(Color.WHITE)
        pin.setHintTextColor(Color.GRAY)
        builder.setView(dialogview)
            .setPositiveButton("Ok") { dialog, id ->
                if(employee.pin == pin.text.toString()){
                    // The clock-in time and role check run on the IO dispatcher because
                    // updateEmployee writes to the database.
                    GlobalScope.launch(Dispatchers.IO) {
                        // The clock-in time is stored as epoch milliseconds taken when the pin is
                        // accepted.
                        employee.last_clocked_in = Calendar.getInstance().timeInMillis
                        employeeViewModel.updateEmployee(employee)
                        if(employee.roles != null) {
                            // The role match ignores case and matches substrings, so a role named
                            // "Store Manager" also grants approval.
                            if(employee.roles!!.find { it.name.toLowerCase().contains("admin") || it.name.toLowerCase().contains("manager") } != null) {
                                // This dialog only ever sets the flag to true and never clears it.
                                isAdminApproved = true
                            }
                        }
                    }
                } else {
                    // Puts the spinner back on the current employee so a rejected pin does not
                    // leave another employee selected.
                    setEmployeeSpinner()
                    val utils = Utils()
                    utils.showAlert(context!!, "Wrong pin", "The pin you entered is incorrect")
                }
            }
            .setNegativeButton("Cancel") { dialog, id ->
                setEmployeeSpinner()
                dialog.cancel()
            }
        // Create the AlertDialog
        return builder.create()
    }

    private lateinit var settingsView: View
}
