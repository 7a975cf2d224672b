/*
 * Drives a point-of-sale settings screen. onCreateView reads stored settings and payment-method
 * parameters to decide which controls appear: shift, cash collection, batch close, offline and
 * time management. It then fills location, employee and per-role device spinners from LiveData
 * observers. Each observer rebuilds its adapter, usually with a placeholder row of id -1 first,
 * and re-selects the row the data marks as current; each spinner listener writes only a choice
 * that differs from that mark. Dialog Ok handlers in the companion call shiftOpen or shiftClose,
 * which update ShiftRepository and then sync "shifts" through Loader.
 */
package com.evvitor.mobilepos

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.cart.TimeManagement
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.databinding.FragmentSettingsBinding
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.BatchClose
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.viewmodel.DeviceViewModel
import com.evvitor.mobilepos.viewmodel.EmployeeViewModel
import com.evvitor.mobilepos.viewmodel.LocationViewModel
import com.evvitor.mobilepos.viewmodel.SettingsViewModel
import com.evvitor.mobilepos.viewmodel.TimesheetViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds many lateinit views and adapters that onCreateView assigns; any observer, handler or
 * dialog that touches them before onCreateView has run throws
 * UninitializedPropertyAccessException.
 */
class SettingsFragment : NamedFragment() {
    override val navName = "settings"

    /**
     * The view models are obtained in onCreateView through ViewModelProviders.of(this), so they
     * are scoped to this fragment instance rather than to its view.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    lateinit var locationViewModel: LocationViewModel
    lateinit var employeeViewModel: EmployeeViewModel
    lateinit var devicesViewModel: DeviceViewModel

    /**
     * Current location's shift list; reobserveShifts replaces it and first detaches shiftObserver
     * from the old instance, with isInitialized guarding the very first call.
     */
    private lateinit var shiftsLiveData : LiveData<List<Shift>>

    private lateinit var settingsView: View
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException from the !!.
     */
    private val binding get() = _binding!!

    //Current shift
    private lateinit var offlineModeButton: Button
    private lateinit var shiftButton: Button
    /**
     * Made visible only when allow_shifts is "true"; handleShift writes its text and
     * onShiftButtonClick reads it back.
     */
    lateinit var shiftIdLabel: TextView

    //Locations
    private lateinit var locationsSpinner: Spinner
    private lateinit var locationsAdapter: ArrayAdapter<Location>
    /**
     * Blank placeholder row, given id -1 and an empty name in onCreateView, shown first in the
     * location spinner; the selection listener ignores id -1, so picking it changes nothing.
     */
    val defLocation = Location()

    //Employee
    private lateinit var employeesSpinner: Spinner
    private lateinit var employeesAdapter: ArrayAdapter<Employee>
    /**
     * Blank employee placeholder with the same -1 rule as defLocation, ignored by the employee
     * selection listener.
     */
    val defEmployee = Employee()

    //Last shift info
    private lateinit var lastShiftInfo: TextView

    //Payment terminal
    private lateinit var paymentDevicesLiveData: LiveData<List<Device>>
    private lateinit var paymentterminalSpinner: Spinner
    private lateinit var paymentterminalAdapter: ArrayAdapter<Device>

    //Printer
    private lateinit var printerDevicesLiveData: LiveData<List<Device>>
    private lateinit var printerSpinner: Spinner
    private lateinit var printerAdapter: ArrayAdapter<Device>
    private lateinit var printer2Spinner: Spinner
    private lateinit var printer2Adapter: ArrayAdapter<Device>
    private lateinit var printer3Spinner: Spinner
    private lateinit var printer3Adapter: ArrayAdapter<Device>
    private lateinit var printer4Spinner: Spinner
    private lateinit var printer4Adapter: ArrayAdapter<Device>
    private lateinit var printer5Spinner: Spinner
    private lateinit var printer5Adapter: ArrayAdapter<Device>
    private lateinit var printer6Spinner: Spinner
    private lateinit var printer6Adapter: ArrayAdapter<Device>
    private lateinit var printer7Spinner: Spinner
    private lateinit var printer7Adapter: ArrayAdapter<Device>

    private lateinit var labelsPrinterSpinner: Spinner
    private lateinit var labelsPrinterAdapter: ArrayAdapter<Device>

    //Delayed collect
    private lateinit var delayedCollectOpening: Button
    private lateinit var delayedCollectClosing: Button


    //Delayed SAF
    private lateinit var safUploadButton: Button


    //Batch Close
    private lateinit var batchCloseButton: Button


    // Cash Drawer
    private lateinit var drawerDevicesLiveData: LiveData<List<Device>>
    private lateinit var drawerSpinner: Spinner
    private lateinit var drawerAdapter: ArrayAdapter<Device>

    private lateinit var ffsSpinner: Spinner
    private lateinit var ffsAdapter: ArrayAdapter<Device>

    private lateinit var kdsSpinner: Spinner
    private lateinit var kdsAdapter: ArrayAdapter<Device>
    private lateinit var kds2Spinner: Spinner
    private lateinit var kds2Adapter: ArrayAdapter<Device>
    private lateinit var kds3Spinner: Spinner
    private lateinit var kds3Adapter: ArrayAdapter<Device>
    private lateinit var kds4Spinner: Spinner
    private lateinit var kds4Adapter: ArrayAdapter<Device>

    private lateinit var scaleSpinner: Spinner
    private lateinit var scaleAdapter: ArrayAdapter<Device>


    private lateinit var labelDevicesLiveData: LiveData<List<Device>>


    // Set once an employee with an admin or manager role has entered a correct pin
    var isAdminApproved = false

    /**
     * Each LiveData delivery rebuilds the matching spinner from scratch through the handle methods
     * below.
     */
    private val locationsObserver = Observer<List<Location>> { t -> handleLocations(t) }
    private val employeesObserver = Observer<List<Employee>> { t -> handleEmployees(t) }
    /**
     * Kept as a field, not an inline lambda, so reobserveShifts can remove this very instance
     * before attaching it to a new LiveData.
     */
    private val shiftObserver = Observer<List<Shift>> { t -> handleShift(t) }

    // devices
    private val paymentterminalObserver = Observer<List<Device>> { t -> handlePaymentterminal(t) }
    private val printerObserver = Observer<List<Device>> { t -> handlePrinter(t) }
    /**
     * Printer slots 2 to 7 hand the fragment itself to companion functions that do the same refill
     * against that slot's adapter and selected_print flag.
     */
    private val printer2Observer = Observer<List<Device>> { t -> showPrinter2Devices(this, t) }
    private val printer3Observer = Observer<List<Device>> { t -> showPrinter3Devices(this, t) }
    private val printer4Observer = Observer<List<Device>> { t -> showPrinter4Devices(this, t) }
    private val printer5Observer = Observer<List<Device>> { t -> showPrinter5Devices(this, t) }
    private val printer6Observer = Observer<List<Device>> { t -> showPrinter6Devices(this, t) }
    private val printer7Observer = Observer<List<Device>> { t -> showPrinter7Devices(this, t) }

   /**
    * Rebuilds the list as placeholder plus delivered locations, so [A, B] becomes [blank, A, B];
    * if the stored current location is B, getPosition (which matches by equals) returns 2 and the
    * spinner moves there.
    */
   private fun handleLocations(t: List<Location>) {
       if(locationsAdapter.count > 0) locationsAdapter.clear()
       locationsAdapter.addAll(arrayListOf(defLocation))
       locationsAdapter.addAll(t)

       if (locationViewModel?.getCurrentLocation() != null) {
           var selPosision = locationsAdapter.getPosition(locationViewModel!!.getCurrentLocation())
           locationsSpinner.setSelection(selPosision)
       }
       // ArrayAdapter's clear and addAll already notify by default; this final call refreshes the
       // rows once more after the selection is set.
       locationsAdapter.notifyDataSetChanged()
    }

     /**
      * Same rebuild as handleLocations, with selection following
      * employeeViewModel.currentEmployee; with no current employee the spinner keeps its position,
      * which starts on the blank row.
      */
     private fun handleEmployees(t: List<Employee>) {
         if(employeesAdapter.count > 0) employeesAdapter.clear()
         employeesAdapter.addAll(arrayListOf(defEmployee))
         employeesAdapter.addAll(t)

        if (employeeViewModel?.currentEmployee != null) {
            var selPosision = employeesAdapter.getPosition(employeeViewModel!!.currentEmployee)
            employeesSpinner.setSelection(selPosision)
        }

        employeesAdapter.notifyDataSetChanged()
    }

    /**
     * Only the first shift in the list is reported as the open one; an empty list switches the
     * button back to opening. A null delivery throws at the !!.
     */
    private fun handleShift(t: List<Shift>?) {
        if(t!!.size > 0) {

            shiftIdLabel.text = "Shift ID: " + t[0].id

            shiftButton.text = "Close shift"

        } else {
            // These exact label strings are read back in onShiftButtonClick, so changing the
            // wording here changes which branch that click takes.
            shiftIdLabel.text = "Shift is not opened."
            shiftButton.text = "Open shift"
        }
    }

    /**
     * Unlike the other device lists, this one has no "None" row, so only real terminals appear;
     * the spinner moves to the terminal whose selected_payment is true and keeps its position when
     * none is.
     */
    private fun handlePaymentterminal(t: List<Device>) {
        if(paymentterminalAdapter.count > 0) paymentterminalAdapter.clear()
        paymentterminalAdapter.addAll(t)

        if (paymentterminalAdapter.chosen { it.selected_payment } != null) {
            var selPosision = paymentterminalAdapter.getPosition(paymentterminalAdapter.chosen { it.selected_payment })
            paymentterminalSpinner.setSelection(selPosision)
        }
        paymentterminalAdapter.notifyDataSetChanged()
    }

    /**
     * Main printer list, also without a "None" row; selection follows selected_print.
     */
    private fun handlePrinter(t: List<Device>) {
        if(printerAdapter.count > 0) printerAdapter.clear()
        printerAdapter.addAll(t)

        if (printerAdapter.chosen { it.selected_print } != null) {
            var selPosision = printerAdapter.getPosition(printerAdapter.chosen { it.selected_print })
            printerSpinner.setSelection(selPosision)
        }
        printerAdapter.notifyDataSetChanged()
    }


    /**
     * Rows are a fresh "None" device (id -1) followed by the print devices. Example: devices [7
     * unmarked, 9 marked] give rows [None, 7, 9] and selection 2. With no selected_label device,
     * row 0 is chosen; the listener compares against -1 when nothing is marked, so that selection
     * writes nothing.
     */
    private val labelsPrinterObserver = Observer<List<Device>> { devices ->
        if (labelsPrinterAdapter.count > 0) {
            labelsPrinterAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        labelsPrinterAdapter.addAll(defaultDevice)
        labelsPrinterAdapter.addAll(devices)
        if (labelsPrinterAdapter.chosen { it.selected_label } != null) {
            val position = labelsPrinterAdapter.getPosition(labelsPrinterAdapter.chosen { it.selected_label })
            labelsPrinterSpinner.setSelection(position)
        } else {
            labelsPrinterSpinner.setSelection(0)
        }

        labelsPrinterAdapter.notifyDataSetChanged()
    }

    /**
     * Same "None"-first rebuild keyed on selected_drawer, with one difference: when no drawer is
     * marked there is no explicit setSelection, so the spinner keeps its current position.
     */
    private val drawerObserver = Observer<List<Device>> { devices ->
        if (drawerAdapter.count > 0) {
            drawerAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        drawerAdapter.addAll(defaultDevice)
        drawerAdapter.addAll(devices)
        if (drawerAdapter.chosen { it.selected_drawer } != null) {
            val position = drawerAdapter.getPosition(drawerAdapter.chosen { it.selected_drawer })
            drawerSpinner.setSelection(position)
        }

        drawerAdapter.notifyDataSetChanged()
    }

    /**
     * Front-facing list from getLocationFrontfacingDevices, which takes only the location id; it
     * is rebuilt "None"-first, and selected_frontfacing marks the current device.
     */
    private val ffsObserver = Observer<List<Device>> { devices ->
        if (ffsAdapter.count > 0) {
            ffsAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        ffsAdapter.addAll(defaultDevice)
        ffsAdapter.addAll(devices)
        if(ffsAdapter.chosen { it.selected_frontfacing } != null) {
            val position = ffsAdapter.getPosition(ffsAdapter.chosen { it.selected_frontfacing })
            ffsSpinner.setSelection(position)
        } else {
            ffsSpinner.setSelection(0)
        }

        ffsAdapter.notifyDataSetChanged()
    }

    /**
     * KDS slots 1 to 4 all observe getLocationKdsDevices for the same location and parent. Each
     * slot marks its own choice with selected_kds, selected_kds2, selected_kds3 or selected_kds4
     * and falls back to the "None" row.
     */
    private val kdsObserver = Observer<List<Device>> { devices ->
        if (kdsAdapter.count > 0) {
            kdsAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        kdsAdapter.addAll(defaultDevice)
        kdsAdapter.addAll(devices)
        if(kdsAdapter.chosen { it.selected_kds } != null) {
            val position = kdsAdapter.getPosition(kdsAdapter.chosen { it.selected_kds })
            kdsSpinner.setSelection(position)
        } else {
            kdsSpinner.setSelection(0)
        }
        kdsAdapter.notifyDataSetChanged()
    }

    private val kds2Observer = Observer<List<Device>> { devices ->
        if (kds2Adapter.count > 0) {
            kds2Adapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        kds2Adapter.addAll(defaultDevice)
        kds2Adapter.addAll(devices)
        if(kds2Adapter.chosen { it.selected_kds2 } != null) {
            val position = kds2Adapter.getPosition(kds2Adapter.chosen { it.selected_kds2 })
            kds2Spinner.setSelection(position)
        } else {
            kds2Spinner.setSelection(0)
        }

        kds2Adapter.notifyDataSetChanged()
    }

    private val kds3Observer = Observer<List<Device>> { devices ->
        if (kds3Adapter.count > 0) {
            kds3Adapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        kds3Adapter.addAll(defaultDevice)
        kds3Adapter.addAll(devices)
        if(kds3Adapter.chosen { it.selected_kds3 } != null) {
            val position = kds3Adapter.getPosition(kds3Adapter.chosen { it.selected_kds3 })
            kds3Spinner.setSelection(position)
        } else {
            kds3Spinner.setSelection(0)
        }

        kds3Adapter.notifyDataSetChanged()
    }


    private val kds4Observer = Observer<List<Device>> { kds ->
        if(kds4Adapter.count > 0) {
            kds4Adapter.clear()
        }
        val noDeviceSelected = Device()
        noDeviceSelected.device_name = "None"
        noDeviceSelected.id = -1
        kds4Adapter.addAll(noDeviceSelected)
        kds4Adapter.addAll(kds)
        if(kds4Adapter.chosen { it.selected_kds4 } != null) {
            val position = kds4Adapter.getPosition(kds4Adapter.chosen { it.selected_kds4 })
            kds4Spinner.setSelection(position)
        } else {
            kds4Spinner.setSelection(0)
        }
        kds4Adapter.notifyDataSetChanged()
    }

    /**
     * Scale list from getLocationScaleDevices with the location id only; selection follows
     * selected_scale, falling back to the "None" row.
     */
    private val scaleObserver = Observer<List<Device>> { scales ->
        if(scaleAdapter.count > 0) {
            scaleAdapter.clear()
        }
        val noDeviceSelected = Device()
        noDeviceSelected.device_name = "None"
        noDeviceSelected.id = -1
        scaleAdapter.addAll(noDeviceSelected)
        scaleAdapter.addAll(scales)
        if(scaleAdapter.chosen { it.selected_scale } != null) {
            val position = scaleAdapter.getPosition(scaleAdapter.chosen { it.selected_scale })
            scaleSpinner.setSelection(position)
        } else {
            scaleSpinner.setSelection(0)
        }
        scaleAdapter.notifyDataSetChanged()
    }
 
    /**
     * Checks a key by asking Loader for the key's terminals on an IO coroutine and returns false
     * at once, before any answer; the outcome only shows through the callbacks. On success the
     * first terminal's id becomes the terminal id, so terminals [17, 42] store "17". The key,
     * terminal id and store info are then saved on the main thread, and setApiKey and setStoreInfo
     * refresh the screen. The error callback shows a wrong-key alert; an exception thrown by
     * getTerminals itself is reported as a connection problem.
     */
    fun verifyApiKey(key:String): Boolean {
        val loader = Loader(activity!!)
        // The terminal id is empty until getTerminals answers, after which setKeys is called again
        // with the real id.
        loader.setKeys(key, "")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                loader.getTerminals({ res ->
                    loader.setKeys(key, res[0].id.toString())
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
        return false
    }

    /**
     * Builds, but does not show, a dark holo dialog with one text field; white text keeps the
     * input readable on the dark theme. Ok with an empty field does nothing; any other text goes
     * to verifyApiKey, and its false result is ignored.
     */
    fun apiKeyDialog(): android.app.AlertDialog {
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_DARK)
        val input = EditText(activity!!)
        input.setTextColor(Color.WHITE)
        builder.setView(input)
            .setPositiveButton("Ok") { dialog, id ->
                val key = input.text.toString()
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

    /**
     * Warning dialog in the Material style; only Ok runs cb, and Cancel just dismisses, so the
     * caller decides what going offline does through the cb it passes.
     */
    fun offlineModeDialog(cb: () -> Unit): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity!!, R.style.MaterialDialogStyle)
        val msg = TextView(activity!!)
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


    /**
     * Puts the spinner back on the stored current location after a wrong pin, a cancelled pin
     * dialog or an empty selection, so it does not keep showing an unconfirmed location; with no
     * stored location it leaves the spinner alone.
     */
    internal fun setLocationSpinner() {
        val l = locationViewModel.getCurrentLocation()
        if(l != null) {
            val position = locationsAdapter.getPosition(l)
            locationsSpinner.setSelection(position)
        }
    }

    /**
     * Compares the typed text with locationPin as plain strings. A match hands location to success
     * (locationSet in onCreateView); a mismatch restores the spinner and shows an alert. The
     * dialog is returned unshown.
     */
    fun locationPinDialog(locationPin: String, location: Location, success: (location: Location) -> Unit): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_DARK)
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

    /**
     * Reveals manage_devices_section only when the typed text equals masterPin; a wrong pin leaves
     * the section as it was and shows an alert.
     */
    fun devicesPinDialog(masterPin: String): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = activity!!.layoutInflater
        val dialogview: View = inflater.inflate(R.layout.dialog_pin, null)
        val pin = dialogview.findViewById<EditText>(R.id.pin)
        pin.setTextColor(Color.WHITE)
        pin.setHint("Manage devices pin")
        pin.setHintTextColor(Color.GRAY)
        builder.setView(dialogview)
            .setPositiveButton("Ok") { dialog, id ->
                if(masterPin == pin.text.toString()) {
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

    /**
     * Employee counterpart of setLocationSpinner, used after a failed or cancelled employee pin
     * and when nothing is selected.
     */
    internal fun setEmployeeSpinner() {
        val e = employeeViewModel.getCurrentEmployee()
        if(e != null) {
            val position = employeesAdapter.getPosition(e)
            employeesSpinner.setSelection(position)
        }
    }


    /**
     * A matching pin moves the work to an IO coroutine. There last_clocked_in is stamped with the
     * current epoch milliseconds, the employee is saved through the view model, setEmployeeForPin
     * runs, and the roles then decide admin approval. A wrong pin restores the spinner to the
     * previous employee and alerts.
     */
    fun employeePinDialog(employee: Employee): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_DARK)
        val inflater: LayoutInflater = activity!!.layoutInflater
        val dialogview: View = inflater.inflate(R.layout.dialog_pin, null)
        val pin = dialogview.findViewById<EditText>(R.id.pin)
        pin.setHint("Employee pin")
        pin.setTextColor(Color.WHITE)
        pin.setHintTextColor(Color.GRAY)
        builder.setView(dialogview)
            .setPositiveButton("Ok") { dialog, id ->
                if(employee.pin == pin.text.toString()){
                    GlobalScope.launch(Dispatchers.IO) {
                        employee.last_clocked_in = Calendar.getInstance().timeInMillis
                        employeeViewModel.updateEmployee(employee)
                        setEmployeeForPin(this@SettingsFragment, employee)
                        if(employee.roles != null) {
                            // Case-insensitive substring match on role names, so "Store Manager"
                            // or "SysAdmin" both set isAdminApproved; nothing in this class sets
                            // it back to false.
                            if(employee.roles!!.find { it.name.lowercase().contains("admin") || it.name.lowercase().contains("manager") } != null) {
                                isAdminApproved = true
                            }
                        }
                    }
                } else {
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

    /**
     * Order matters here. View models and binding come first, the placeholders get their -1 ids
     * before the adapters that show them are built, and spinner listeners are attached last.
     * Observers are registered with viewLifecycleOwner before some spinners are assigned; this
     * works because LiveData only delivers to a started owner, which happens after this method
     * returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val settingsRepo = SettingRepository.getInstance(activity!!)!!
        val shiftRepo = ShiftRepository.getExisting()
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
        employeeViewModel = ViewModelProviders.of(this).get(EmployeeViewModel::class.java)
        devicesViewModel = ViewModelProviders.of(this).get(DeviceViewModel::class.java)
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        settingsView = binding.root

        // These -1 ids are what the location and employee selection listeners use to ignore the
        // placeholder rows.
        defLocation.id = -1
        defLocation.name = ""

        defEmployee.id = -1
        defEmployee.name = ""

        val utils = Utils()

        shiftIdLabel = settingsView.findViewById(R.id.current_shift_id)
        // createShiftButton and lastShiftInfo are nullable in the binding, hence the !!, so the
        // inflated layout must contain both or this throws.
        shiftButton = binding.createShiftButton!!
        delayedCollectOpening = settingsView.findViewById(R.id.delayed_collect_opening)
        delayedCollectClosing = settingsView.findViewById(R.id.close_last_shift)
        lastShiftInfo = binding.lastShiftInfo!!
        batchCloseButton = settingsView.findViewById(R.id.close_batch_button)
        offlineModeButton = settingsView.findViewById(R.id.set_offline_mode)
        safUploadButton = settingsView.findViewById(R.id.saf_upload)

        // Only an allow_shifts value of exactly "true" makes the shift button and label visible;
        // any other value leaves the layout's own visibility.
        if (settingsRepo.getSetting("allow_shifts") == "true") {
            shiftButton.visibility = View.VISIBLE
            shiftIdLabel.visibility = View.VISIBLE
        }

        // The delayed-opening button appears only for an open shift that has no drawer_amount yet.
        // onOpenShiftDialogOk leaves that state when delayed collection was chosen and shiftOpen
        // got null.
        if (PaymentMethodRepository.getExisting().getMethodFromCache("cash")?.getParam("allow_delayed_collection") == "true" && shiftRepo.currentShift != null) {
            val currentShift = shiftRepo.currentShift
            if (currentShift?.drawer_amount == null) {
                delayedCollectOpening.visibility = View.VISIBLE
            }
        }

        // shiftClose writes collect_shift_id when a shift is closed without a counted amount.
        // toIntOrNull turns a missing or non-numeric value into no banner, including the text
        // "null" stored when no shift was current.
        val collectLastShiftId = settingsRepo.getSetting("collect_shift_id")?.toIntOrNull()
        if (collectLastShiftId != null) {
            lastShiftInfo.text = "Closing amount on shift ID " + collectLastShiftId + " was not collected."
            lastShiftInfo.visibility = View.VISIBLE
            delayedCollectClosing.visibility = View.VISIBLE
        }

        // The time-management block is wired only when allow_time_management is "true". Its button
        // text drives onClockInClick, and the sheet list refreshes whenever the current employee
        // changes and employeeSheets delivers.
        if (settingsRepo.getSetting("allow_time_management") == "true") {
            val timeMgmt = settingsView.findViewById<View>(R.id.time_management)
            val lastSheets = settingsView.findViewById<TextView>(R.id.last_sheets)
            timeMgmt.visibility = View.VISIBLE

            val timesheetsViewModel = ViewModelProviders.of(this).get(TimesheetViewModel::class.java)

            val employeeRepo = EmployeeRepository.getExisting()
            val clockIn = settingsView.findViewById<Button>(R.id.clock_in)
            val showMore = settingsView.findViewById<Button>(R.id.show_all_sheets)

            // An open sheet means the employee is clocked in
            val setButtonText: (Boolean) -> Unit = { clockedIn ->
                clockIn.text = if (clockedIn) "Clock out" else "Clock in"
            }
            // Lists at most the first five sheets in delivery order. Example: a sheet from 09:00
            // to 17:30 gives 30600 seconds; 30600 / 3600 = 8 hours and 30600 % 3600 / 60 = 30
            // minutes, printed "08:30". A sheet with no end time ends in "-Clocked in".
            val setLastSheets: (List<Shift>) -> Unit = { sheets ->
                var sheetsText = "Last 5 time sheets:"

                for (sheet: Shift in sheets.take(5)) {
                    sheetsText += "\n"
                    // Date and time formats follow the device locale and its 12/24-hour setting
                    // through the context.
                    val timeFormat = DateFormat.getTimeFormat(context)
                    val dateFormat = DateFormat.getDateFormat(context)

                    sheetsText += "#" + sheet.id + ": "
                    sheetsText += dateFormat.format(sheet.start_time)
                    sheetsText += " " + timeFormat.format(sheet.start_time)

                    if (sheet.end_time != null) {
                        sheetsText += "-" + dateFormat.format(sheet.end_time)
                        sheetsText += " " + timeFormat.format(sheet.end_time)
                        sheetsText += " "

                        val workTimeSeconds = (sheet.end_time!!.time - sheet.start_time.time) / 1000
                        // %02d pads to two digits but does not cap the hours, so 125 hours prints
                        // as "125:00".
                        val workTimeString = "%02d:%02d".format(workTimeSeconds / 3600, workTimeSeconds % 3600 / 60)
                        sheetsText += "Total: " + workTimeString
                    } else {
                        sheetsText += "-Clocked in"
                    }
                }

                lastSheets.text = sheetsText
            }
            // Mutable cell shared by the employee observer, which fills it, and the clock button
            // listener, which reads it; it is empty until the first delivery.
            var currentEmployee = Ref.ObjectRef<Employee>()

            employeeRepo.getCurrentEmployeeObservable().observe(this.viewLifecycleOwner, Observer {
                onCurrentEmployeeChanged(currentEmployee, timesheetsViewModel, this, clockIn, setButtonText, setLastSheets, it)
            })
            clockIn.setOnClickListener { onClockInClick(clockIn, this, currentEmployee, it) }
            showMore.setOnClickListener { onShowMoreClick(this, it) }
        }
        val logoutButton = settingsView.findViewById<Button>(R.id.logout)
        // currentEmployee is read on an IO coroutine and the logout button's visibility is applied
        // back on the main thread; showLogoutIfLocked is then called from the IO coroutine.
        GlobalScope.launch(Dispatchers.IO) {
            val loggedInEmployee = employeeViewModel.currentEmployee
            withContext(Dispatchers.Main) {
                logoutButton.visibility = if (loggedInEmployee != null) View.VISIBLE else View.GONE
            }
            showLogoutIfLocked(logoutButton)
        }

        // The location is read once here. The employee list, most device lists and the shift
        // button handler keep this value even after the spinner switches locations; only shifts
        // and payment devices are re-observed by locationSet.
        val location = locationViewModel.getCurrentLocation()

        if (location != null) {
            reobserveShifts(location)
        }

        // Batch close and offline controls depend on the cached "cc" payment method's params;
        // without a cached "cc" method neither block is shown or wired.
        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
        // The batch-close button is shown for both "true" and "true_permission".
        if (ccMethod != null && (ccMethod.getParam("allow_close_batch") == "true" || ccMethod.getParam("allow_close_batch") == "true_permission")) {
            batchCloseButton.visibility = View.VISIBLE
            batchCloseButton.setOnClickListener { onBatchCloseClick(this, ccMethod, it) }
        }
        // An allow_offline value of "true" reveals the offline-mode and upload buttons together
        // and wires both.
        if (ccMethod != null && ccMethod.getParam("allow_offline") == "true") {
            offlineModeButton.visibility = View.VISIBLE
            safUploadButton.visibility = View.VISIBLE

            offlineModeButton.setOnClickListener { onOfflineModeClick(this, it) }
            safUploadButton.setOnClickListener { onSafUploadClick(this, it) }
        }

        delayedCollectOpening.setOnClickListener { onDelayedCollectOpeningClick(this, it) }
        // Records the owed closing amount on the shift named by collect_shift_id.
        delayedCollectClosing.setOnClickListener { onDelayedCollectClosingClick(settingsRepo, this, it) }
        // Opens a shift, or closes the open one, at the location read when the view was built.
        shiftButton.setOnClickListener { onShiftButtonClick(this, location, utils, it) }

        // Adapters start with just the placeholder, so the spinner has a row before the first
        // delivery.
        locationsAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, arrayListOf(defLocation))
        locationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        locationViewModel.getAllLocations().observe(viewLifecycleOwner, locationsObserver)
        locationsSpinner = settingsView.findViewById(R.id.locations_spinner)
        locationsSpinner.adapter = locationsAdapter

        employeesAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, arrayListOf(defEmployee))
        employeesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Employees are listed for the parent location when there is one, else for the location
        // itself, else 0. Location 5 with parent 2 lists employees of 2, location 5 without a
        // parent lists 5, and no location lists 0.
        employeeViewModel.getLocationEmployeesObservable(location?.parent_id ?: location?.id ?: 0).observe(viewLifecycleOwner, employeesObserver)
        employeesSpinner = settingsView.findViewById(R.id.employees_spinner)
        employeesSpinner.adapter = employeesAdapter

        // The terminal adapter starts empty and is filled only once reobservePaymentDevices has a
        // location.
        paymentterminalAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        paymentterminalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        if (location != null) {
            reobservePaymentDevices(location)
        }
        paymentterminalSpinner = settingsView.findViewById(R.id.paymentterminal_spinner)
        paymentterminalSpinner.adapter = paymentterminalAdapter

        printerAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        printer2Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        printer3Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        printer4Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        printer5Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        printer6Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        printer7Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        ffsAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        kdsAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        kds2Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        kds3Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        kds4Adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        scaleAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())

        printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        printer2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        printer3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        printer4Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        printer5Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        printer6Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        printer7Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        ffsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kdsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kds2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kds3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kds4Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        scaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Each of the seven printer slots observes its own call of getLocationPrintDevices with
        // the same location id and parent id, 0 when the location has none.
        if (location != null) {
            val parentId = location.parent_id ?: 0
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printerObserver)
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printer2Observer)
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printer3Observer)
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printer4Observer)
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printer5Observer)
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printer6Observer)
            devicesViewModel.getLocationPrintDevices(location.id, parentId).observe(viewLifecycleOwner, printer7Observer)
        }
        printerSpinner = settingsView.findViewById(R.id.printer_spinner)
        printerSpinner.adapter = printerAdapter
        printer2Spinner = settingsView.findViewById(R.id.printer2_spinner)
        printer2Spinner.adapter = printer2Adapter
        printer3Spinner = settingsView.findViewById(R.id.printer3_spinner)
        printer3Spinner.adapter = printer3Adapter
        printer4Spinner = settingsView.findViewById(R.id.printer4_spinner)
        printer4Spinner.adapter = printer4Adapter
        printer5Spinner = settingsView.findViewById(R.id.printer5_spinner)
        printer5Spinner.adapter = printer5Adapter
        printer6Spinner = settingsView.findViewById(R.id.printer6_spinner)
        printer6Spinner.adapter = printer6Adapter
        printer7Spinner = settingsView.findViewById(R.id.printer7_spinner)
        printer7Spinner.adapter = printer7Adapter

        // The stored value is applied before the listener is attached, so restoring the switch
        // does not write print_web back.
        var printWebSwitch = settingsView.findViewById<Switch>(R.id.print_web)
        var settingRepo = SettingRepository.getExisting()

        if (settingRepo.getSetting("print_web") == "true") {
            printWebSwitch.setChecked(true)
        }

        printWebSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onPrintWebChanged(settingRepo, buttonView, isChecked) }

        ffsSpinner = settingsView.findViewById(R.id.ffs_spinner)
        ffsSpinner.adapter = ffsAdapter
        if (location != null) {
            devicesViewModel.getLocationFrontfacingDevices(location.id).observe(viewLifecycleOwner, ffsObserver)
        }

        kdsSpinner = settingsView.findViewById(R.id.kds_spinner)
        kdsSpinner.adapter = kdsAdapter
        if (location != null) {
            devicesViewModel.getLocationKdsDevices(location.id, location.parent_id ?: 0).observe(viewLifecycleOwner, kdsObserver)
        }

        kds2Spinner = settingsView.findViewById(R.id.kds2_spinner)
        kds2Spinner.adapter = kds2Adapter
        if (location != null) {
            devicesViewModel.getLocationKdsDevices(location.id, location.parent_id ?: 0).observe(viewLifecycleOwner, kds2Observer)
        }

        kds3Spinner = settingsView.findViewById(R.id.kds3_spinner)
        kds3Spinner.adapter = kds3Adapter
        if (location != null) {
            devicesViewModel.getLocationKdsDevices(location.id, location.parent_id ?: 0).observe(viewLifecycleOwner, kds3Observer)
        }

        kds4Spinner = settingsView.findViewById(R.id.kds4_spinner)
        kds4Spinner.adapter = kds4Adapter
        if (location != null) {
            devicesViewModel.getLocationKdsDevices(location.id, location.parent_id ?: 0).observe(viewLifecycleOwner, kds4Observer)
        }

        scaleSpinner = settingsView.findViewById(R.id.scale_spinner)
        scaleSpinner.adapter = scaleAdapter
        if (location != null) {
            devicesViewModel.getLocationScaleDevices(location.id).observe(viewLifecycleOwner, scaleObserver)
        }

        labelsPrinterAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        labelsPrinterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The labels spinner reuses the print device list and marks its choice with
        // selected_label.
        if (location != null) {
            devicesViewModel.getLocationPrintDevices(location.id, location.parent_id ?: 0).observe(viewLifecycleOwner, labelsPrinterObserver)
        }
        labelsPrinterSpinner = settingsView.findViewById(R.id.labels_spinner)
        labelsPrinterSpinner.adapter = labelsPrinterAdapter

        drawerAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        drawerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        if (location != null) {
            devicesViewModel.getLocationDrawerDevices(location.id).observe(viewLifecycleOwner, drawerObserver)
        }
        drawerSpinner = settingsView.findViewById(R.id.drawer_spinner)
        drawerSpinner.adapter = drawerAdapter

        // With no api_key stored (null or empty), the location and employee pickers are hidden and
        // the api key button is shown; setApiKey flips this once a key is verified.
        val setting = settingsRepo.getSetting("api_key")
        setViewsVisiblity(!setting.isNullOrEmpty())

        var apiKeyButton = settingsView.findViewById<Button>(R.id.setup_apikey_button)
        apiKeyButton.setOnClickListener { onApiKeyClick(this, it) }

        val updateButton = settingsView.findViewById<Button>(R.id.update)
        // The update button is made visible only when DeviceManager reports a tablet, though its
        // click handler is attached either way.
        if (DeviceManager.getInstance().isTablet()) {
            updateButton.visibility = View.VISIBLE
        }
        updateButton.setOnClickListener { onUpdateClick(this, it) }
        val version = settingsView.findViewById<TextView>(R.id.posapp_version)

        val contactDetails = settingsView.findViewById<TextView>(R.id.contact_details)
        val details = SettingRepository.getExisting().getSetting("contact_details") ?: ""

        version.text = "Version: 864"
        // Contact details are shown only when the setting is non-empty; Linkify turns phone
        // numbers, emails and web addresses in the text into links.
        if (details.length > 0) {
            contactDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            contactDetails.text = "Support contact details: \n" + details
            Linkify.addLinks(contactDetails, Linkify.ALL)
        }

        var manageDevicesButton = settingsView.findViewById<Button>(R.id.manage_devices)
        manageDevicesButton.setOnClickListener { onManageDevicesClick(settingsRepo, this, it) }

        // Applied after a location is confirmed: shifts and payment terminals switch to it at
        // once, and the stored current location is written on an IO coroutine. The other device
        // spinners and the employee list stay on the location read when the view was built.
        val locationSet: (Location) -> Unit = { location: Location ->
            reobserveShifts(location)
            reobservePaymentDevices(location)

            GlobalScope.launch(Dispatchers.IO) {
                locationViewModel.setCurrentLocation(location)
            }
        }

        locationsSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                setLocationSpinner()
            }

            // Acts only on a real location (id not -1) that differs from the stored one, so the
            // setSelection calls made by handleLocations and setLocationSpinner do not reopen the
            // pin dialog. A non-empty location_pin setting requires the pin first.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val location = locationsSpinner.selectedItem as? Location ?: return
                val current = locationViewModel.getCurrentLocation()

                if (location.id != -1 && (current == null || current.id != location.id)) {
                    if (settingsRepo.getSetting("location_pin") != null && settingsRepo.getSetting("location_pin")!!.length > 0) {
                        this@SettingsFragment.locationPinDialog(settingsRepo.getSetting("location_pin")!!, location, locationSet).show()
                    } else {
                        locationSet(location)
                    }
                }
            }
        })

        employeesSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                setEmployeeSpinner()
            }

            // Same guard as the location listener. An employee with an empty pin is applied at
            // once by EmployeeSelectTask on an IO coroutine; otherwise employeePinDialog asks for
            // the pin.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val employee = employeesSpinner.selectedItem as? Employee ?: return
                val current = employeeViewModel.currentEmployee

                if (employee.id != -1 && (current == null || current.id != employee.id)) {
                    if (employee.pin.length > 0) {
                        this@SettingsFragment.employeePinDialog(employee).show()
                    } else {
                        GlobalScope.launch(Dispatchers.IO) {
                            EmployeeSelectTask(this@SettingsFragment, employee).run()
                        }
                    }
                }
            }
        })

        // Every device spinner follows one rule: a selection whose id differs from the current
        // device (the row its list marks, "None" being -1) is written on an IO thread, so the
        // selection an observer restores from the same rows writes nothing.
        paymentterminalSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val paymentTerminal = paymentterminalSpinner.selectedItem as? Device ?: return
                val current = paymentterminalAdapter.chosen { it.selected_payment }

                if ((current?.id ?: -1) != paymentTerminal.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        PaymentTerminalSelect(this@SettingsFragment, paymentTerminal).run()
                    }
                }
            }
        })

        printerSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printerSpinner.selectedItem as? Device ?: return
                val current = printerAdapter.chosen { it.selected_print }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        PrinterSelect(this@SettingsFragment, printer).run()
                    }
                }
            }
        })

        labelsPrinterSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val labelsprinter = labelsPrinterSpinner.selectedItem as? Device ?: return
                val current = labelsPrinterAdapter.chosen { it.selected_label }

                if ((current?.id ?: -1) != labelsprinter.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        LabelsPrinterSelect(this@SettingsFragment, labelsprinter).run()
                    }
                }
            }
        })

        drawerSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val drawer = drawerSpinner.selectedItem as? Device ?: return
                val current = drawerAdapter.chosen { it.selected_drawer }

                if ((current?.id ?: -1) != drawer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setCashDrawerAction(drawer)
                    }
                }
            }
        })

        printer2Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer2Spinner.selectedItem as? Device ?: return
                val current = printer2Adapter.chosen { it.selected_print2 }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setPrinter2Action(printer)
                    }
                }
            }
        })

        printer3Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer3Spinner.selectedItem as? Device ?: return
                val current = printer3Adapter.chosen { it.selected_print3 }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setPrinter3Action(printer)
                    }
                }
            }
        })

        printer4Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer4Spinner.selectedItem as? Device ?: return
                val current = printer4Adapter.chosen { it.selected_print4 }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setPrinter4Action(printer)
                    }
                }
            }
        })

        printer5Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer5Spinner.selectedItem as? Device ?: return
                val current = printer5Adapter.chosen { it.selected_print5 }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setPrinter5Action(printer)
                    }
                }
            }
        })

        printer6Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer6Spinner.selectedItem as? Device ?: return
                val current = printer6Adapter.chosen { it.selected_print6 }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setPrinter6Action(printer)
                    }
                }
            }
        })

        printer7Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer7Spinner.selectedItem as? Device ?: return
                val current = printer7Adapter.chosen { it.selected_print7 }

                if ((current?.id ?: -1) != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setPrinter7Action(printer)
                    }
                }
            }
        })

        ffsSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val ffs = ffsSpinner.selectedItem as? Device ?: return
                val current = ffsAdapter.chosen { it.selected_frontfacing }

                if ((current?.id ?: -1) != ffs.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setFfsAction(ffs)
                    }
                }
            }
        })

        kdsSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds = kdsSpinner.selectedItem as? Device ?: return
                val current = kdsAdapter.chosen { it.selected_kds }

                if ((current?.id ?: -1) != kds.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setKdsAction(kds)
                    }
                }
            }
        })

        kds2Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds2 = kds2Spinner.selectedItem as? Device ?: return
                val current = kds2Adapter.chosen { it.selected_kds2 }

                if ((current?.id ?: -1) != kds2.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setKds2Action(kds2)
                    }
                }
            }
        })

        kds3Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds3 = kds3Spinner.selectedItem as? Device ?: return
                val current = kds3Adapter.chosen { it.selected_kds3 }

                if ((current?.id ?: -1) != kds3.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setKds3(kds3)
                    }
                }
            }
        })

        kds4Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds4 = kds4Spinner.selectedItem as? Device ?: return
                val current = kds4Adapter.chosen { it.selected_kds4 }

                if ((current?.id ?: -1) != kds4.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setKds4(kds4)
                    }
                }
            }
        })

        scaleSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val scale = scaleSpinner.selectedItem as? Device ?: return
                val current = scaleAdapter.chosen { it.selected_scale }

                if ((current?.id ?: -1) != scale.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        setScale(scale)
                    }
                }
            }
        })
        return settingsView
    }

    /**
     * Drops the binding; after this, reading binding throws, and the lateinit view fields keep
     * pointing at the old views until onCreateView assigns them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on an IO coroutine. A null drawerAmount starts a shift whose opening cash is recorded
     * later through delayedOpenShiftDialog. requireActivity throws if the fragment has been
     * detached by the time the sync returns.
     */
    fun shiftOpen(drawerAmount: Double?, location: Location, employee: Employee) {
        GlobalScope.launch(Dispatchers.IO) {
            val shiftRepository = ShiftRepository.getExisting()
            // start the shift locally, then send it to the server
            shiftRepository.startShift(drawerAmount, location, employee)
            val results = Loader.getExisting().standardSync("shifts")
            Loader.getExisting().processSubmissionResults(requireActivity(), "shifts", results)
        }
    }

    /**
     * The drawer amount may be typed directly or derived from banknote and coin counts. These
     * counts live only in the local cnt map and are lost when the dialog goes away. Ok goes to
     * OpenShiftDialogClickListener along with the amount field and the collect-later switch.
     */
    fun openShiftDialog(location: Location, employee: Employee): AlertDialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireContext(), R.style.MaterialDialogStyle)
        val dialogview = requireActivity().layoutInflater.inflate(R.layout.dialog_openshift, null)

        val enableBanknoteCount = dialogview.findViewById<Button>(R.id.enable_banknote_count)

        val amount = dialogview.findViewById<EditText>(R.id.drawer_amount)
        val collectLater = dialogview.findViewById<SwitchCompat>(R.id.drawer_collect_later)
        val paymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")

        // Subsections 3 and 4 of the count section are shown only when the cash method's
        // collect_coins is "true".
        val collectCents: Boolean = paymentMethod?.getParam("collect_coins") == "true"
        val objIdMap = mapOf(
            R.id.cnt_1 to "cnt_1", R.id.cnt_2 to "cnt_2",
            R.id.cnt_5 to "cnt_5", R.id.cnt_10 to "cnt_10",
            R.id.cnt_20 to "cnt_20", R.id.cnt_50 to "cnt_50",
            R.id.cnt_100 to "cnt_100",
        )
        val centsIdMap = mapOf(
            R.id.cent_1 to "cent_1", R.id.cent_5 to "cent_5",
            R.id.cent_10 to "cent_10", R.id.cent_25 to "cent_25",
            R.id.cent_50 to "cent_50", R.id.cent_100 to "cent_100"
        )
        val countSection = dialogview.findViewById<View>(R.id.banknote_count_section)
        if (collectCents) {
            val section3 = dialogview.findViewById<View>(R.id.banknote_count_subsection_3)
            val section4 = dialogview.findViewById<View>(R.id.banknote_count_subsection_4)
            section3.visibility = View.VISIBLE
            section4.visibility = View.VISIBLE
        }

        // Counts are stored as strings under "banknote_cnt_N" for notes and "cent_N" for coins,
        // the same key shape closeShiftDialog stores on the shift.
        val cnt = HashMap<String, Any>()

        val getAdditional = { key: String -> cnt[key] }
        val setAdditional = { key: String, value: String -> cnt[key] = value }
        // sums the entered banknote and coin counts into the opening amount
        val recountFromBanknotes = {
            var total = 0.0
            for (key in objIdMap.values) {
                val count = getAdditional("banknote_$key")?.toString()?.toDoubleOrNull() ?: 0.0
                total += count * key.removePrefix("cnt_").toDouble()
            }
            for (key in centsIdMap.values) {
                val count = getAdditional(key)?.toString()?.toDoubleOrNull() ?: 0.0
                // Face values come from the key text: "cnt_20" gives 20.0 and "cent_25" gives
                // 0.25. Example: 3 twenties and 4 of cent_25 give 3*20 + 4*25/100 = 61.0, written
                // into the amount field as "61.0".
                total += count * key.removePrefix("cent_").toDouble() / 100
            }
            amount.setText(total.toString())
        }

        // Counting is enabled on demand: the section is revealed and a watcher is attached to
        // every note and coin box. Each edit re-runs the recount, which overwrites whatever was
        // typed into the amount field.
        enableBanknoteCount.setOnClickListener {
            countSection.visibility = View.VISIBLE

            val countHandler = { s: Double, objId: Int ->
                ShiftRepository.getExisting()
                val key = objIdMap.getOrElse(objId){
                    centsIdMap.getValue(objId)
                }
                if (key.startsWith("cent_")) {
                    setAdditional(key, s.toString())
                } else {
                    setAdditional("banknote_$key", s.toString())
                }
                recountFromBanknotes()
            }

            for ((objId, key) in objIdMap) {
                val editBox = countSection.findViewById<EditText>(objId)
                editBox.addTextChangedListener(object : TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        s.toString().toDoubleOrNull().let {
                            // An empty or non-numeric box counts as 0.0, so clearing a box removes
                            // its contribution from the total.
                            countHandler(it ?: 0.0, editBox.id)
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}
                })
            }
            for ((objId, key) in centsIdMap) {
                val editBox = countSection.findViewById<EditText>(objId)
                editBox.addTextChangedListener(object : TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        s.toString().toDoubleOrNull().let {
                            countHandler(it ?: 0.0, editBox.id)
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}
                })
            }
        }

        // The collect-later switch appears only when delayed collection is allowed; the Ok handler
        // reads both this flag and the switch.
        val allowDelayed = paymentMethod?.getParam("allow_delayed_collection") == "true"
        if (allowDelayed) {
            collectLater.visibility = View.VISIBLE
        }

        builder.setView(dialogview)
            .setPositiveButton("Ok", OpenShiftDialogClickListener(amount, this, location, employee, allowDelayed, collectLater))

            .setNeutralButton("Cancel",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.cancel()
                })
        return builder.create()
    }

    /**
     * Reuses the open-shift layout but reads only the amount field. A number records the opening
     * amount on the current shift and syncs "shifts" on IO; anything else shows an alert and
     * leaves the delayed-opening button visible.
     */
    fun delayedOpenShiftDialog(): AlertDialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireContext(), R.style.MaterialDialogStyle)
        val dialogview = requireActivity().layoutInflater.inflate(R.layout.dialog_openshift, null)

        val amount = dialogview.findViewById<EditText>(R.id.drawer_amount)

        builder.setView(dialogview)
            .setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, id ->
                    val drawerAmount = amount.text.toString().toDoubleOrNull()
                    if (drawerAmount != null) {
                        val shiftRepository = ShiftRepository.getExisting()
                        // The current shift is fetched on the main thread before the coroutine
                        // starts; the !! there requires a shift to be open when Ok is pressed.
                        val currentShift = shiftRepository.getCurrentShift()
                        delayedCollectOpening.visibility = View.GONE
                        // recording to database - delayed
                        GlobalScope.launch(Dispatchers.IO) {
                            shiftRepository.updateShiftOpening(currentShift!!.id, drawerAmount)
                            Loader.getExisting().standardSync("shifts")
                        }
                    } else  {
                        val utils = Utils()
                        utils.showAlert(requireContext(),"Wrong number", "Incorrect opening amount entered")
                    }
            })
            .setNeutralButton("Cancel",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.cancel()
                })
        return builder.create()
    }

    /**
     * Everything runs on an IO coroutine in this order: build the report text, remember an
     * uncollected shift, close, sync, print. The report is built before closeCurrentShift. It is
     * printed only when a print device exists and closing is not null, so a deferred closing
     * prints nothing here.
     */
    fun shiftClose(closing: Double?) {
        GlobalScope.launch(Dispatchers.IO) {
            val shiftRepository = ShiftRepository.getExisting()
            val utils = Utils()
            // The device name for the report comes from the device record matching this device's
            // id, or is empty if there is none.
            val devicedata = utils.getDeviceId(requireContext())
            val deviceObj: Device? = DeviceRepository.getExisting().getDeviceByDeviceId(devicedata)
            val report = Report()
            val textReport = report.makeShiftReport(deviceObj?.device_name ?: "", 0, closing)

            // A null closing stores the shift id and drawer amount for later collection, read
            // before closeCurrentShift runs; onCreateView then shows the uncollected-closing
            // banner from collect_shift_id.
            if (closing == null) {
                SettingRepository.getExisting().setSetting(
                    "collect_shift_id", shiftRepository.getCurrentShift()?.id.toString()
                )
                SettingRepository.getExisting().setSetting(
                    "collect_shift_drawer", shiftRepository.getCurrentShift()?.drawer_amount.toString()
                )
            }

            shiftRepository.closeCurrentShift(closing)

            val results = Loader.getExisting().standardSync("shifts")
            Loader.getExisting().processSubmissionResults(requireActivity(), "shifts", results)
            // print report
            val printDevice = DeviceRepository.getExisting().printDevice()
            if ((printDevice != null) && (closing != null)) {
                val textPrinting = TextPrinting(requireContext(), TextPrinting.OPERATION_TYPE.OPERATION_REPORT)
                textPrinting.print(printDevice, textReport)
            }
        }
    }

    /**
     * Unlike openShiftDialog, each count is written onto the current shift's additional data and
     * saved on IO, so the counts outlive the dialog. A non-empty expected text replaces the
     * expected_cash text, and Ok goes to CloseShiftDialogClickListener.
     */
    @SuppressLint("SetTextI18n")
    fun closeShiftDialog(expected: String?): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity as Context, R.style.MaterialDialogStyle)
        val inflater = activity!!.layoutInflater
        val dialogview = inflater.inflate(R.layout.dialog_closeshift, null)
        val amount = dialogview.findViewById<EditText>(R.id.closing_drawer_amount)
        val expectedCash = dialogview.findViewById<TextView>(R.id.expected_cash)
        val closeLater = dialogview.findViewById<SwitchCompat>(R.id.closing_collect_later)
        val cashMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")
        val allowDelayed = cashMethod?.getParam("allow_delayed_collection") == "true"
        val collectCents = cashMethod?.getParam("collect_coins") == "true"
        if (allowDelayed) {
            closeLater.visibility = View.VISIBLE
        }
        if (!expected.isNullOrEmpty()) {
            expectedCash.text = expected
        }
        // expected is wrapped in a Ref, so the Ok listener receives a mutable holder rather than
        // the value itself.
        val expectedRef = Ref.ObjectRef<String>()
        expectedRef.element = expected
        val enableBanknoteCount = dialogview.findViewById<Button>(R.id.enable_banknote_count)
        if (collectCents){
            val section3 = dialogview.findViewById<View>(R.id.banknote_count_subsection_3)
            val section4 = dialogview.findViewById<View>(R.id.banknote_count_subsection_4)
            section3.visibility = View.VISIBLE
            section4.visibility = View.VISIBLE
        }
        builder.setView(dialogview)
            .setPositiveButton("Ok", CloseShiftDialogClickListener(expectedRef, amount, this, allowDelayed, closeLater))
            .setNeutralButton("Cancel") { dialog, id ->
                dialog.cancel()
            }

        val objIdMap = mapOf(
            R.id.cnt_1 to "cnt_1",
            R.id.cnt_2 to "cnt_2",
            R.id.cnt_5 to "cnt_5",
            R.id.cnt_10 to "cnt_10",
            R.id.cnt_20 to "cnt_20",
            R.id.cnt_50 to "cnt_50",
            R.id.cnt_100 to "cnt_100"
        )
        val centsIdMap = mapOf(
            R.id.cent_1 to "cent_1",
            R.id.cent_5 to "cent_5",
            R.id.cent_10 to "cent_10",
            R.id.cent_25 to "cent_25",
            R.id.cent_50 to "cent_50",
            R.id.cent_100 to "cent_100"
        )
        val countSection = dialogview.findViewById<View>(R.id.banknote_count_section)
        // RecountFromBanknotes gets the section, both maps and the amount field, and is invoked
        // after every stored count.
        val recountFromBanknotes = RecountFromBanknotes(countSection, objIdMap, centsIdMap, amount)
        // Stores the entered banknote or coin count on the current shift and recalculates the total
        fun countHandler(value: Double, objId: Int) {
            val shiftRepo = ShiftRepository.getExisting()
            val currentShift = shiftRepo.currentShift
            // An id missing from the note map must be a coin id, or the !! throws; currentShift!!
            // below likewise requires an open shift.
            val mapKey = objIdMap[objId] ?: centsIdMap[objId]!!
            if (mapKey.startsWith("cent_")) {
                currentShift!!.setAdditional(mapKey, value.toString())
            } else {
                currentShift!!.setAdditional("banknote_$mapKey", value.toString())
            }
            recountFromBanknotes.invoke()
            // The total is recomputed on the main thread first, then the shift is persisted on IO,
            // once for each text change.
            GlobalScope.launch(Dispatchers.IO) { updateShiftAdditional(shiftRepo, currentShift) }
        }
        enableBanknoteCount.setOnClickListener {
            countSection.visibility = View.VISIBLE
            for (key in objIdMap.keys) {
                val editBox = countSection.findViewById<EditText>(key)
                editBox.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        val newCount = editable.toString().toDoubleOrNull()
                        countHandler(newCount ?: 0.0, editBox.id)
                    }
                })
            }
            for (key in centsIdMap.keys) {
                val editBox = countSection.findViewById<EditText>(key)
                editBox.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        val newCount = editable.toString().toDoubleOrNull()
                        countHandler(newCount ?: 0.0, editBox.id)
                    }
                })
            }
        }
        return builder.create()
    }

    /**
     * Collects the closing amount for a shift closed earlier without one, identified by oldShiftId
     * rather than by the current shift. A number hides the pending banner and button and runs
     * finishShiftClose on IO; non-numeric input closes the dialog without doing anything.
     */
    fun delayedShiftClose(oldShiftId: Int, expected: String? = null): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity as Context, R.style.MaterialDialogStyle)
        val inflater = activity!!.layoutInflater
        val dialogview = inflater.inflate(R.layout.dialog_closeshift, null)
        val expectedCash = dialogview.findViewById<TextView>(R.id.expected_cash)
        if (!expected.isNullOrEmpty()) {
            expectedCash.text = expected
        }
        val amount = dialogview.findViewById<EditText>(R.id.closing_drawer_amount)
        builder.setView(dialogview)
            .setPositiveButton("Ok"
            ) { _, _ ->
                val closingAmount = if (amount.text.toString().toDoubleOrNull() != null) {
                    // Closing amount entered
                    amount.text.toString().toDouble()
                } else {
                    // Incorrect closing amount entered
                    null
                }
                val shiftRepo = ShiftRepository.getExisting()
                if (closingAmount != null) {
                    delayedCollectClosing.visibility = View.GONE
                    lastShiftInfo.visibility = View.GONE
                    GlobalScope.launch(Dispatchers.IO) {
                        finishShiftClose(
                            shiftRepo,
                            oldShiftId,
                            closingAmount,
                            this@SettingsFragment
                        )
                    }
                }
            }
            .setNeutralButton("Cancel") { dialog, id ->
                dialog.cancel()
            }
        return builder.create()
    }

    /**
     * Toggles two groups in opposite directions: show=true reveals the location and employee
     * pickers with their labels and hides the api key button, and show=false does the reverse.
     */
    fun setViewsVisiblity(show: Boolean) {
        val listShow = listOf(R.id.location_spinner_label, R.id.locations_spinner, R.id.employees_spinner, R.id.employee_spinner_label)
        val listHide: List<Int> = listOf(R.id.setup_apikey_button)
        listShow.forEach {elementId ->
            val elementView = settingsView.findViewById<View>(elementId)
            elementView.visibility = if (show) View.VISIBLE else View.GONE
        }
        listHide.forEach {elementId ->
            val elementView = settingsView.findViewById<View>(elementId)
            elementView.visibility = if (show) View.GONE else View.VISIBLE
        }
    }

    /**
     * Moves shiftObserver to the given location's shift list. The first removal detaches it from
     * the previous list; the second covers a view model that hands back the same instance, so
     * observe never finds the observer already registered.
     */
    fun reobserveShifts(location: Location) {
        if (::shiftsLiveData.isInitialized) shiftsLiveData.removeObserver(shiftObserver)
        shiftsLiveData = settingsViewModel.getCurrentShiftObservable(location.id)
        shiftsLiveData.removeObserver(shiftObserver)
        shiftsLiveData.observe(viewLifecycleOwner, shiftObserver)
    }

    // After a verified API key is saved: load it and show the location and device views
    fun setApiKey() {
        ApiKeyController.loadApiKey(requireActivity())
        setViewsVisiblity(true)
    }

    // After the key's store became the current location: observe its shift and payment devices (the
    // locations observer selects it in the spinner once the locations arrive)
    fun setStoreInfo() {
        val location = locationViewModel.getCurrentLocation() ?: return
        reobserveShifts(location)
        reobservePaymentDevices(location)
    }

    /**
     * Same move for the payment terminal list, keyed by location id only.
     */
    fun reobservePaymentDevices(location: Location) {
        if (::paymentDevicesLiveData.isInitialized) paymentDevicesLiveData.removeObserver(paymentterminalObserver)
        paymentDevicesLiveData = devicesViewModel.getLocationPaymentDevices(location.id)
        paymentDevicesLiveData.removeObserver(paymentterminalObserver)
        paymentDevicesLiveData.observe(viewLifecycleOwner, paymentterminalObserver)
    }

    /**
     * The handlers here receive the fragment as a parameter instead of capturing it.
     */
    companion object {
        // Refills the printer 2 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter2Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer2Adapter.count > 0) {
                view.printer2Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer2Adapter.addAll(nullDevice)
            view.printer2Adapter.addAll(devices)

            if(view.printer2Adapter.chosen { it.selected_print2 } != null) {
                var pos = view.printer2Adapter.getPosition(view.printer2Adapter.chosen { it.selected_print2 })
                view.printer2Spinner.setSelection(pos)
            } else {
                view.printer2Spinner.setSelection(0)
            }

            view.printer2Adapter.notifyDataSetChanged()
        }

        // Refills the printer 3 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter3Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer3Adapter.count > 0) {
                view.printer3Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer3Adapter.addAll(nullDevice)
            view.printer3Adapter.addAll(devices)

            if(view.printer3Adapter.chosen { it.selected_print3 } != null) {
                var pos = view.printer3Adapter.getPosition(view.printer3Adapter.chosen { it.selected_print3 })
                view.printer3Spinner.setSelection(pos)
            } else {
                view.printer3Spinner.setSelection(0)
            }

            view.printer3Adapter.notifyDataSetChanged()
        }

        // Refills the printer 4 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter4Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer4Adapter.count > 0) {
                view.printer4Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer4Adapter.addAll(nullDevice)
            view.printer4Adapter.addAll(devices)

            if(view.printer4Adapter.chosen { it.selected_print4 } != null) {
                var pos = view.printer4Adapter.getPosition(view.printer4Adapter.chosen { it.selected_print4 })
                view.printer4Spinner.setSelection(pos)
            } else {
                view.printer4Spinner.setSelection(0)
            }

            view.printer4Adapter.notifyDataSetChanged()
        }

        // Refills the printer 5 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter5Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer5Adapter.count > 0) {
                view.printer5Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer5Adapter.addAll(nullDevice)
            view.printer5Adapter.addAll(devices)

            if(view.printer5Adapter.chosen { it.selected_print5 } != null) {
                var pos = view.printer5Adapter.getPosition(view.printer5Adapter.chosen { it.selected_print5 })
                view.printer5Spinner.setSelection(pos)
            } else {
                view.printer5Spinner.setSelection(0)
            }

            view.printer5Adapter.notifyDataSetChanged()
        }

        // Refills the printer 6 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter6Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer6Adapter.count > 0) {
                view.printer6Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer6Adapter.addAll(nullDevice)
            view.printer6Adapter.addAll(devices)

            if(view.printer6Adapter.chosen { it.selected_print6 } != null) {
                var pos = view.printer6Adapter.getPosition(view.printer6Adapter.chosen { it.selected_print6 })
                view.printer6Spinner.setSelection(pos)
            } else {
                view.printer6Spinner.setSelection(0)
            }

            view.printer6Adapter.notifyDataSetChanged()
        }


        // Refills the printer 7 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter7Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer7Adapter.count > 0) {
                view.printer7Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer7Adapter.addAll(nullDevice)
            view.printer7Adapter.addAll(devices)

            if(view.printer7Adapter.chosen { it.selected_print7 } != null) {
                var pos = view.printer7Adapter.getPosition(view.printer7Adapter.chosen { it.selected_print7 })
                view.printer7Spinner.setSelection(pos)
            } else {
                view.printer7Spinner.setSelection(0)
            }

            view.printer7Adapter.notifyDataSetChanged()
        }
        /**
         * The first employee in the list becomes current, and an empty list clears it and hides
         * the clock button. For a current employee, every employeeSheets observer tied to the view
         * owner is removed before a new one is added, so repeated employee changes leave a single
         * observer.
         */
        private fun onCurrentEmployeeChanged(
            currentEmployee: Ref.ObjectRef<Employee>,
            timesheetsViewModel: TimesheetViewModel,
            fragment: SettingsFragment,
            clockIn: Button,
            setButtonText: (Boolean) -> Unit,
            setLastSheets: (List<Shift>) -> Unit,
            t: List<Employee>
        ) {
            currentEmployee.element = if (t.isNotEmpty()) t.first() else null
            if (currentEmployee.element != null) {
                timesheetsViewModel.employeeSheets.let {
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

        /**
         * Branches on the button text set by setButtonText, so those exact strings must match, and
         * any other text does nothing. Clocking in goes through TimeManagement on the main thread
         * and needs the context to be a MainActivity; clocking out runs ClockOutTask on IO. Both
         * need a current employee.
         */
        private fun onClockInClick(clockIn: Button, fragment: SettingsFragment, currentEmployee: Ref.ObjectRef<Employee>, v: View) {
            if (clockIn.text == "Clock in") {
                val timeManagement = TimeManagement(fragment.context as MainActivity)
                timeManagement.clockIn(currentEmployee.element!!)
            }

            if (clockIn.text == "Clock out") {
                GlobalScope.launch(Dispatchers.IO) {
                    ClockOutTask(currentEmployee, fragment).run()
                }
            }
        }

        /**
         * Pushes a timesheets screen onto the activity's current tab; the context must be a
         * MainActivity or the cast throws.
         */
        private fun onShowMoreClick(fragment: SettingsFragment, v: View) {
            val timesheetsFragment = TimesheetsFragment()
            val mainActivity = fragment.context as MainActivity
            mainActivity.pushFragments(mainActivity.mCurrentTab, timesheetsFragment, true)
        }

        /**
         * With "true_permission" the employee must hold the close_batch permission; "true" skips
         * that check. A payment device whose proxy_id is set and differs from this device's id is
         * closed remotely through the Loader service, which reports success or the returned
         * message. Otherwise PaxServiceActor closes the batch locally.
         */
        private fun onBatchCloseClick(fragment: SettingsFragment, ccMethod: PaymentMethod, view: View) {
            val mContext = fragment.context!!
            if (ccMethod.getParam("allow_close_batch") == "true_permission") {
                if (!EmployeeRepository.existing.checkPermission("close_batch")) {
                    Utils().showAlert(mContext, "Error", "No 'close batch' permission.")
                    return
                }
            }

            GlobalScope.launch(Dispatchers.IO) {
                var device = DeviceRepository.existing.paymentDevice()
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

        /**
         * Shows the offline warning; PaymentOfflineAction runs only if Ok is pressed.
         */
        private fun onOfflineModeClick(fragment: SettingsFragment, v: View) {
            fragment.offlineModeDialog(PaymentOfflineAction(fragment)).show()
        }

        /**
         * A terminal proxied through another device is passed to customSetOffline, and nothing
         * else happens. Without a payment device an alert is shown. Otherwise the local upload
         * runs, and any result other than "success" shows its message as an error. On success a
         * short report is printed when a print device is set.
         */
        private fun onSafUploadClick(fragment: SettingsFragment, v: View) {
            val mContext = fragment.activity!!
            GlobalScope.launch(Dispatchers.IO) {
                var device = DeviceRepository.existing.paymentDevice()
                if (device != null && device.proxy_id.isNotEmpty() && Utils().getDeviceId(mContext.applicationContext) != device.proxy_id) {
                    Loader.existing.service.customSetOffline(device)
                    return@launch
                }

                if (device == null) {
                    Utils().showAlert(mContext, "Error on SAF upload", "No payment terminal configured.")
                    return@launch
                }

                var serviceActor = PaxServiceActor.existing
                var result = serviceActor.doSafUpload(device!!)
                if (result.result != "success") {
                    Utils().showAlert(mContext, "Error on SAF upload", "${result.msg}")
                    return@launch
                }

                Utils().showSuccess(mContext, "Success", "${result.msg}")

                val printDevice = DeviceRepository.existing.currentPrintDevice
                if (printDevice != null) {
                    var station = DeviceRepository.existing.currentDevice
                    val messageBuilder = StringBuilder()
                    var textPrinting = TextPrinting(
                        mContext,
                        TextPrinting.OPERATION_TYPE.OPERATION_REPORT
                    )

                    // The report reads "Upload report", then "Station: " with the current device
                    // name (the text "null" when there is no current device), then the upload
                    // message.
                    messageBuilder.append("Upload report\n")
                    messageBuilder.append("Station: ")
                        .append(station?.device_name).append("\n")
                        .append(result.msg)

                    textPrinting.print(printDevice, messageBuilder.toString())
                }
            }
        }

        private fun onDelayedCollectOpeningClick(fragment: SettingsFragment, v: View) {
            fragment.delayedOpenShiftDialog().show()
        }

        /**
         * Reads collect_shift_id again at click time and does nothing when it is missing or not a
         * number; otherwise collectShiftReport runs on IO with an empty expected text.
         */
        private fun onDelayedCollectClosingClick(settingsRepo: SettingRepository, fragment: SettingsFragment, view: View) {
            val collectLastShiftId = settingsRepo.getSetting("collect_shift_id")?.toIntOrNull()
            if (collectLastShiftId == null) {
                return
            }

            GlobalScope.launch(Dispatchers.IO) {
                var expected = Ref.ObjectRef<String>()
                expected.element = ""
                fragment.collectShiftReport(collectLastShiftId, settingsRepo, expected)
            }
        }

        /**
         * Refused outright unless EmployeeRepository allows printing reports. Otherwise
         * ShiftCloseTask runs on IO with the location captured when the view was built: true when
         * the label says no shift is open, false otherwise.
         */
        private fun onShiftButtonClick(fragment: SettingsFragment, location: Location?, utils: Utils, v: View) {
            if (!EmployeeRepository.existing.printAnyReports()) {
                Utils().showAlert(fragment.context!!, "Error", "Permission denied(printed reports are disallowed)")
                return
            }

            if (fragment.shiftIdLabel.text == "Shift is not opened.") {
                GlobalScope.launch(Dispatchers.IO) {
                    var expected = Ref.ObjectRef<String>()
                    expected.element = ""
                    ShiftCloseTask(fragment, location, utils, fragment, true, expected).run()
                }
                return
            }

            GlobalScope.launch(Dispatchers.IO) {
                var expected = Ref.ObjectRef<String>()
                expected.element = ""
                ShiftCloseTask(fragment, location, utils, fragment, false, expected).run()
            }
        }

        /**
         * Stored as the strings "true" or "false", matching the check that restores the switch in
         * onCreateView.
         */
        private fun onPrintWebChanged(
            settingRepo: SettingRepository,
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                settingRepo.setSetting("print_web", if (isChecked) "true" else "false")
            }
        }

        private fun onApiKeyClick(fragment: SettingsFragment, it: View) {
            fragment.apiKeyDialog().show()
        }

        /**
         * Picks a download address by asking the Loader service which build it is, checking
         * isBase, isRfsm and isFreepos in that order and keeping the generic address when none
         * match. It then opens the address with an ACTION_VIEW intent; startActivity throws
         * ActivityNotFoundException if nothing can handle it.
         */
        private fun onUpdateClick(fragment: SettingsFragment, v: View) {
            val mService = Loader.existing.service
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

        /**
         * An absent or empty master_pin reveals the device section directly; otherwise
         * devicesPinDialog asks for the pin.
         */
        private fun onManageDevicesClick(settingsRepo: SettingRepository, fragment: SettingsFragment, view: View) {
            val masterPin = settingsRepo.getSetting("master_pin")
            if (masterPin == null || masterPin.isEmpty()) {
                fragment.settingsView.findViewById<View>(R.id.manage_devices_section).visibility =
                    View.VISIBLE
                return
            }

            fragment.devicesPinDialog(masterPin).show()
        }

        // The open-shift dialog's Ok button
        private fun onOpenShiftDialogOk(amount: EditText, fragment: SettingsFragment, location: Location, employee: Employee, allowDelayed: Boolean, collectLater: SwitchCompat, di: DialogInterface, i: Int) {
            // A typed amount always wins over the collect-later switch. "150" opens with 150.0.
            // "abc" with delayed collection allowed and the switch on opens with null and shows
            // the delayed-opening button. Otherwise an alert is shown and no shift is opened.
            val drawerAmount = amount.text.toString().toDoubleOrNull()
            if (drawerAmount != null) {
                fragment.shiftOpen(drawerAmount, location, employee)
            } else if (allowDelayed && collectLater.isChecked) {
                fragment.delayedCollectOpening.visibility = View.VISIBLE
                fragment.shiftOpen(null, location, employee)
            } else  {
                val utils = Utils()
                utils.showAlert(fragment.requireContext(),"Wrong number", "Incorrect opening amount entered")
            }
        }

        // The close-shift dialog's Ok button
        private fun onCloseShiftDialogOk(ref: Ref.ObjectRef<String>, amount: EditText, fragment: SettingsFragment, allowDelayed: Boolean, closeLater: SwitchCompat, di: DialogInterface, i: Int) {
            // Mirrors the open handler. "82.5" closes with 82.5. Invalid text closes with null
            // only when delayed collection is allowed and the switch is on, showing the pending
            // banner. Any other case alerts and leaves the shift open.
            val closingAmount = if (amount.text.toString().toDoubleOrNull() != null) {
                // Closing amount entered
                amount.text.toString().toDouble()
            } else {
                // Incorrect closing amount entered
                null
            }
            if (closingAmount != null) {
                fragment.shiftClose(closingAmount)
            } else if (!allowDelayed || !closeLater.isChecked) {
                Utils().showAlert(
                    fragment.context!!,
                    "Wrong number",
                    "Incorrect closing amount entered"
                )
            } else {
                fragment.delayedCollectClosing.visibility = View.VISIBLE
                fragment.lastShiftInfo.visibility = View.VISIBLE
                fragment.lastShiftInfo.text = "Closing amount on the last shift was not collected."
                fragment.shiftClose(null)
            }
        }

        /**
         * Public entry point to the private open-shift Ok handler, passing every argument through
         * unchanged.
         */
        fun openShiftDialogWrapper(text: EditText, fragment: SettingsFragment, location: Location, employee: Employee, allowDelayed: Boolean, compat: SwitchCompat, di: DialogInterface, i: Int) {
            onOpenShiftDialogOk(text, fragment, location, employee, allowDelayed, compat, di, i)
        }

        /**
         * Public entry point to the private close-shift Ok handler, passing every argument through
         * unchanged.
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
            onCloseShiftDialogOk(ref, text, fragment, allowDelayed, compat, di, i)
        }
    }
}

// The device a spinner's rows mark as chosen for a role (its selected_* flag). Read from the rows
// the spinner shows rather than from the repository's copy, which its own observer may not have
// refreshed yet, so a stale copy can neither move the spinner nor be written back.
private fun ArrayAdapter<Device>.chosen(role: (Device) -> Boolean?): Device? =
    (0 until count).map { getItem(it)!! }.firstOrNull { role(it) == true }
