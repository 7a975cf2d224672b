package com.evvitor.mobilepos

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.format.DateFormat
import android.text.util.Linkify
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.viewmodel.DeviceViewModel
import com.evvitor.mobilepos.viewmodel.EmployeeViewModel
import com.evvitor.mobilepos.viewmodel.LocationViewModel
import com.evvitor.mobilepos.viewmodel.SettingsViewModel
import com.evvitor.mobilepos.viewmodel.TimesheetViewModel
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsFragment : NamedFragment() {

    internal lateinit var shiftIdLabel: TextView

    private val defLocation = Location()
    private lateinit var locationsAdapter: ArrayAdapter<Location>
    private lateinit var locationsSpinner: Spinner
    private lateinit var locationsObserver: Observer<List<Location>>

    private val defEmployee = Employee()
    private lateinit var employeesAdapter: ArrayAdapter<Employee>
    private lateinit var employeesSpinner: Spinner
    private lateinit var employeesObserver: Observer<List<Employee>>

    private lateinit var shiftButton: Button
    private lateinit var delayedCollectOpening: Button
    private lateinit var delayedCollectClosing: Button
    private lateinit var lastShiftInfo: TextView
    private lateinit var safUploadButton: Button
    private lateinit var offlineModeButton: Button

    private lateinit var batchCloseButton: Button

    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var settingsView: View

    private lateinit var paymentterminalObserver: Observer<List<Device>>
    private lateinit var printerObserver: Observer<List<Device>>
    private lateinit var printer2Observer: Observer<List<Device>>
    private lateinit var printer3Observer: Observer<List<Device>>
    private lateinit var printer4Observer: Observer<List<Device>>
    private lateinit var printer5Observer: Observer<List<Device>>
    private lateinit var printer6Observer: Observer<List<Device>>
    private lateinit var printer7Observer: Observer<List<Device>>
    private lateinit var ffsObserver: Observer<List<Device>>
    private lateinit var kdsObserver: Observer<List<Device>>
    private lateinit var kds2Observer: Observer<List<Device>>
    private lateinit var kds3Observer: Observer<List<Device>>
    private lateinit var kds4Observer: Observer<List<Device>>

    private lateinit var scaleObserver: Observer<List<Device>>

    private lateinit var labelsPrinterObserver: Observer<List<Device>>
    private lateinit var drawerObserver: Observer<List<Device>>

    internal lateinit var locationViewModel: LocationViewModel
    internal lateinit var employeeViewModel: EmployeeViewModel
    internal lateinit var devicesViewModel: DeviceViewModel

    private lateinit var paymentterminalSpinner: Spinner
    private lateinit var paymentterminalAdapter: ArrayAdapter<Device>

    private lateinit var printerSpinner: Spinner
    private lateinit var printer2Spinner: Spinner
    private lateinit var printer3Spinner: Spinner
    private lateinit var printer4Spinner: Spinner
    private lateinit var printer5Spinner: Spinner
    private lateinit var printer6Spinner: Spinner
    private lateinit var printer7Spinner: Spinner
    private lateinit var printerAdapter: ArrayAdapter<Device>
    private lateinit var printer2Adapter: ArrayAdapter<Device>
    private lateinit var printer3Adapter: ArrayAdapter<Device>
    private lateinit var printer4Adapter: ArrayAdapter<Device>
    private lateinit var printer5Adapter: ArrayAdapter<Device>
    private lateinit var printer6Adapter: ArrayAdapter<Device>
    private lateinit var printer7Adapter: ArrayAdapter<Device>
    private lateinit var ffsSpinner: Spinner
    private lateinit var ffsAdapter: ArrayAdapter<Device>
    private lateinit var kdsSpinner: Spinner
    private lateinit var kds2Spinner: Spinner
    private lateinit var kds3Spinner: Spinner
    private lateinit var kds4Spinner: Spinner
    private lateinit var kdsAdapter: ArrayAdapter<Device>
    private lateinit var kds2Adapter: ArrayAdapter<Device>
    private lateinit var kds3Adapter: ArrayAdapter<Device>
    private lateinit var kds4Adapter: ArrayAdapter<Device>
    private lateinit var scaleSpinner: Spinner
    private lateinit var scaleAdapter: ArrayAdapter<Device>

    private lateinit var labelsPrinterSpinner: Spinner
    private lateinit var labelsPrinterAdapter: ArrayAdapter<Device>
    private lateinit var drawerSpinner: Spinner
    private lateinit var drawerAdapter: ArrayAdapter<Device>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val settingsRepo = SettingRepository.getInstance(activity!!)!!
        val shiftRepo = ShiftRepository.getExisting()
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
        employeeViewModel = ViewModelProviders.of(this).get(EmployeeViewModel::class.java)
        devicesViewModel = ViewModelProviders.of(this).get(DeviceViewModel::class.java)
        settingsView = inflater.inflate(R.layout.fragment_settings, null)

        // id -1 marks a placeholder that keeps the spinner non-empty until locations load. The
        // selection listener ignores it.
        defLocation.id = -1
        defLocation.name = ""

        // Same placeholder rule as for locations: an employee with id -1 is never made current.
        defEmployee.id = -1
        defEmployee.name = ""

        val utils = Utils()

        shiftIdLabel = settingsView.findViewById(R.id.current_shift_id)
        shiftButton = settingsView.findViewById(R.id.shift_button)
        delayedCollectOpening = settingsView.findViewById(R.id.delayed_collect_opening)
        delayedCollectClosing = settingsView.findViewById(R.id.close_last_shift)
        lastShiftInfo = settingsView.findViewById(R.id.last_shift_id)
        batchCloseButton = settingsView.findViewById(R.id.close_batch_button)
        offlineModeButton = settingsView.findViewById(R.id.set_offline_mode)
        safUploadButton = settingsView.findViewById(R.id.saf_upload)

        if (settingsRepo.getSetting("allow_shifts") == "true") {
            shiftButton.visibility = View.VISIBLE
            shiftIdLabel.visibility = View.VISIBLE
        }

        // The opening-amount prompt appears only when delayed collection is allowed, a shift is
        // open, and that shift's drawer_amount is still null.
        if (settingsRepo.getSetting("allow_delayed_collection") == "true" && shiftRepo.currentShift != null) {
            val currentShift = shiftRepo.currentShift
            if (currentShift?.drawer_amount == null) {
                delayedCollectOpening.visibility = View.VISIBLE
            }
        }

        // collect_shift_id names a shift whose closing amount is still owed. A missing or
        // non-numeric value hides the whole notice.
        val collectLastShiftId = settingsRepo.getSetting("collect_shift_id")?.toIntOrNull()
        if (collectLastShiftId != null) {
            lastShiftInfo.text = "Closing amount on shift ID " + collectLastShiftId + " was not collected."
            lastShiftInfo.visibility = View.VISIBLE
            delayedCollectClosing.visibility = View.VISIBLE
        }

        if (settingsRepo.getSetting("allow_time_management") == "true") {
            val timeMgmt = settingsView.findViewById<View>(R.id.time_management)
            val lastSheets = settingsView.findViewById<TextView>(R.id.last_sheets)
            timeMgmt.visibility = View.VISIBLE

            val timesheetsViewModel = ViewModelProviders.of(this).get(TimesheetViewModel::class.java)

            val employeeRepo = EmployeeRepository.getExisting()
            val clockIn = settingsView.findViewById<Button>(R.id.clock_in)
            val showMore = settingsView.findViewById<Button>(R.id.show_all_sheets)

            // The newest sheet still being open means the employee is clocked in
            val setButtonText: (List<Shift>) -> Unit = { sheets ->
                if (sheets.isNotEmpty() && sheets[0].end_time == null) {
                    clockIn.text = "Clock out"
                } else {
                    clockIn.text = "Clock in"
                }
            }
            val setLastSheets: (List<Shift>) -> Unit = { sheets ->
                var sheetsText = "Last 5 time sheets:"

                for (sheet: Shift in sheets.take(5)) {
                    sheetsText += "\n"
                    // Both formats follow the device locale and the user's 12/24-hour preference.
                    val timeFormat = DateFormat.getTimeFormat(context)
                    val dateFormat = DateFormat.getDateFormat(context)

                    sheetsText += "#" + sheet.id + ": "
                    sheetsText += dateFormat.format(sheet.start_time)
                    sheetsText += " " + timeFormat.format(sheet.start_time)

                    if (sheet.end_time != null) {
                        sheetsText += "-" + dateFormat.format(sheet.end_time)
                        sheetsText += " " + timeFormat.format(sheet.end_time)
                        sheetsText += " "

                        // The null check above cannot smart-cast a mutable property, hence the !!.
                        // The millisecond difference is divided down to whole seconds.
                        val workTimeSeconds = (sheet.end_time!!.time - sheet.start_time.time) / 1000
                        // Hours and minutes come from whole seconds, and leftover seconds are
                        // dropped rather than rounded. For example, 9000 s gives 9000 / 3600 = 2
                        // and 9000 % 3600 / 60 = 30, shown as "02:30". 40 s shows as "00:00". %02d
                        // only pads, so 100 hours or more prints three digits.
                        val workTimeString = "%02d:%02d".format(workTimeSeconds / 3600, workTimeSeconds % 3600 / 60)
                        sheetsText += "Total: " + workTimeString
                    } else {
                        // A sheet with no end time is still running, so no total is shown for it.
                        sheetsText += "-Clocked in"
                    }
                }

                lastSheets.text = sheetsText
            }
            // A Ref holds the employee so the clock-in listener reads whichever employee the
            // observable emitted last, not the one present when the listener was created.
            var currentEmployee = Ref.ObjectRef<Employee>()

            employeeRepo.getCurrentEmployeeObservable().observe(this.viewLifecycleOwner, Observer {
                currentEmployee.element = it

                // Each new current employee starts an observation of that employee's time sheets.
                // Both the button label and the list are refreshed from every emission.
                timesheetsViewModel.getAllTimeSheets(it.id).observe(this.viewLifecycleOwner, Observer { sheets ->
                    setButtonText(sheets)
                    setLastSheets(sheets)
                })
            })
            clockIn.setOnClickListener {
                val sheetsViewModel = ViewModelProviders.of(this).get(TimesheetViewModel::class.java)
                // This reads the LiveData's current value without waiting. A null or empty list
                // counts as not clocked in, so a new sheet is started.
                val timeSheets = sheetsViewModel.getAllTimeSheets(currentEmployee.element.id).value

                // An open newest sheet is closed with the current time. Otherwise a new sheet is
                // opened, so a click toggles between the two states.
                if (!timeSheets.isNullOrEmpty() && timeSheets[0].end_time == null) {
                    val openSheet = timeSheets[0]

                    openSheet.end_time = Date()
                    sheetsViewModel.saveTimeSheet(openSheet)

                    // The label is set right away rather than waiting for the sheets observer to
                    // fire after the save.
                    clockIn.text = "Clock in"
                } else {
                    val newSheet = Shift()

                    newSheet.employee_id = currentEmployee.element.id
                    newSheet.start_time = Date()
                    // The location id is null when no current location is set. The sheet is saved
                    // anyway.
                    newSheet.location_id = locationViewModel.getCurrentLocation()?.id

                    sheetsViewModel.saveTimeSheet(newSheet)
                    clockIn.text = "Clock out"
                }
            }
            showMore.setOnClickListener{
                var intent = Intent(activity, TimesheetsActivity::class.java)
                var bundle = Bundle()

                bundle.putBoolean("showForAll", true)
                intent.putExtras(bundle)

                startActivity(intent)
            }
        }
        val logoutButton = settingsView.findViewById<Button>(R.id.logout)
        // currentEmployee is read on an IO thread. The button is changed back on Main because
        // views may only be touched from the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val loggedInEmployee = employeeViewModel.currentEmployee
            withContext(Dispatchers.Main) {
                logoutButton.visibility = if (loggedInEmployee != null) View.VISIBLE else View.GONE
            }
        }

        val location = locationViewModel.getCurrentLocation()

        // With no current location, no shift data is observed until one is chosen in the spinner.
        if (location != null) {
            reobserveShifts(location)
        }

        val ccMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
        // The batch-close button is shown for both "true" and "true_permission". closeBatch
        // receives whether the user holds the manager permission.
        if (ccMethod != null && (ccMethod.getParam("allow_close_batch") == "true" || ccMethod.getParam("allow_close_batch") == "true_permission")) {
            batchCloseButton.visibility = View.VISIBLE
            batchCloseButton.setOnClickListener {
                ccMethod.closeBatch(hasPermission(listOf("manager"), this))
            }
        }
        // Offline mode and SAF upload are offered together, only when the cc method allows offline
        // use.
        if (ccMethod != null && ccMethod.getParam("allow_offline") == "true") {
            offlineModeButton.visibility = View.VISIBLE
            safUploadButton.visibility = View.VISIBLE

            offlineModeButton.setOnClickListener {
                // The method is fetched from the cache again at click time rather than reusing
                // ccMethod captured above.
                val method = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
                method?.setOfflineMode(hasPermission(listOf("manager"), this))
            }
            safUploadButton.setOnClickListener {
                val method = PaymentMethodRepository.getExisting().getMethodFromCache("cc")
                method?.uploadOfflineSafPayments(hasPermission(listOf("manager"), this))
            }
        }

        // Sets the opening drawer amount of the current shift when it was deferred.
        delayedCollectOpening.setOnClickListener {
            val openingShiftRepo = ShiftRepository.getExisting()
            val msgBuilder = AlertDialog.Builder(requireContext())

            msgBuilder.apply {
                setTitle("Indicate the amount in the drawer.")
                var input = EditText(requireContext())
                input.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL

                setView(input)
                setPositiveButton("Start shift", DialogInterface.OnClickListener { dialog, id ->
                    val amount = input.text.toString().toDoubleOrNull()

                    // A non-numeric amount shows a toast and leaves the shift untouched. Nothing
                    // is saved unless a current shift exists.
                    if (amount != null) {
                        val currentShift = openingShiftRepo.currentShift

                        if (currentShift != null) {
                            currentShift.drawer_amount = amount
                            openingShiftRepo.saveShift(currentShift)
                            activity?.fragmentManager?.popBackStack()
                        }
                    } else {
                        val duration = Toast.LENGTH_SHORT
                        val toast = Toast.makeText(requireActivity(), "Please set a number as cash payment amount", duration)
                        toast.show()
                    }
                })
            }

            val msgDialog = msgBuilder.create()
            msgDialog.show()
        }
        // Records the owed closing amount on the shift named by collect_shift_id and carries its
        // drawer amount into the current shift.
        delayedCollectClosing.setOnClickListener {
            val closingShiftRepo = ShiftRepository.getExisting()
            val lastShiftId = settingsRepo.getSetting("collect_shift_id")?.toIntOrNull()
            val msgBuilder = AlertDialog.Builder(requireContext())

            msgBuilder.apply {
                setTitle("Collect closing money.")
                var input = EditText(requireContext())
                input.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL

                setView(input)
                setPositiveButton("End shift", DialogInterface.OnClickListener { dialog, id ->
                    val amount = input.text.toString().toDoubleOrNull()

                    if (amount != null) {
                        // lastShiftId is read when the dialog opens. It is null when
                        // collect_shift_id is missing or not numeric, and that null is passed to
                        // getShift as is.
                        val previousShift = closingShiftRepo.getShift(lastShiftId)
                        val currentShift = closingShiftRepo.currentShift

                        if (previousShift != null) {
                            previousShift.closing_amount = amount

                            if (currentShift != null) {
                                // The new shift opens with the previous shift's drawer amount, or
                                // 0.0 if that was never collected. The current shift is saved
                                // before the previous one, and both saves happen only when the
                                // previous shift exists.
                                currentShift.drawer_amount = previousShift.drawer_amount ?: 0.0
                                closingShiftRepo.saveShift(currentShift)
                            }
                            closingShiftRepo.saveShift(previousShift)
                            activity?.fragmentManager?.popBackStack()
                        }
                    } else {
                        val duration = Toast.LENGTH_SHORT
                        val toast = Toast.makeText(requireActivity(), "Please set a number as cash payment amount", duration)
                        toast.show()
                    }
                })
            }

            val msgDialog = msgBuilder.create()
            msgDialog.show()
        }

        // With an open shift, this asks for confirmation, then a closing amount. Without one, it
        // opens a new shift at the location read when the view was built.
        shiftButton.setOnClickListener {
            val currentShiftRepo = ShiftRepository.getExisting()
            if (currentShiftRepo.currentShift != null) {
                AlertDialog.Builder(requireContext()).apply {
                    setTitle("End shift?")
                    setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                        val msgBuilder = AlertDialog.Builder(requireActivity())

                        msgBuilder.apply {
                            setTitle("Indicate closing amount.")
                            var input = EditText(requireActivity())

                            input.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            // The repository is marked open as soon as the closing-amount dialog
                            // is built, before any amount is entered or confirmed.
                            currentShiftRepo.setCurrentShiftOpen(true)
                            setView(input)

                            setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                                val amount = input.text.toString().toDoubleOrNull()
                                // A non-numeric closing amount shows a toast and saves nothing.
                                // The shift stays open and the dialog closes, so the user must
                                // press the shift button again.
                                if (amount != null) {
                                    val currentShift = currentShiftRepo.currentShift

                                    if (currentShift != null) {
                                        currentShift.closing_amount = amount
                                        // The closing amount and end time are always set together
                                        // and saved in one call.
                                        currentShift.end_time = Date()
                                        currentShiftRepo.saveShift(currentShift)

                                        val currentEmployee = employeeViewModel.currentEmployee

                                        // Kotlin binds the elvis before the comparison, so this
                                        // reads as (id ?: 0) < 0. With no employee the id counts
                                        // as 0 and the branch is skipped. The branch runs only for
                                        // a negative employee id. It clears both printer
                                        // selections, hides the device views and finishes the
                                        // activity.
                                        if (currentEmployee?.id ?: 0 < 0) {
                                            devicesViewModel.currentReceiptPrinter = null
                                            devicesViewModel.currentLabelsPrinter = null
                                            this@SettingsFragment.setViewsVisiblity(false)

                                            activity?.finish()
                                        }
                                    }
                                } else {
                                    val duration = Toast.LENGTH_SHORT
                                    val toast = Toast.makeText(requireActivity(), "Please set a number as cash payment amount", duration)
                                    toast.show()
                                }
                            })
                        }

                        val msgDialog = msgBuilder.create()
                        msgDialog.show()
                    })
                }.show()
            } else {
                // location may be null here when no current location was set.
                currentShiftRepo.openShift(location)
                // If openShift leaves no current shift, the label reads "Shift ID: null".
                shiftIdLabel.text = "Shift ID: " + currentShiftRepo.currentShift?.id.toString()
                shiftButton.text = "End shift"
            }
        }

        // The adapter starts with only the placeholder, so the spinner always has an item to show.
        locationsAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, arrayListOf(defLocation))
        locationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        locationViewModel.getAllLocations().observe(viewLifecycleOwner, locationsObserver)
        locationsSpinner = settingsView.findViewById(R.id.locations_spinner)
        locationsSpinner.adapter = locationsAdapter

        employeesAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, arrayListOf(defEmployee))
        employeesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Employees come from the parent location when there is one, else from the location
        // itself, else from id 0 when no location is set.
        employeeViewModel.getLocationEmployeesObservable(location?.parent_id ?: location?.id ?: 0).observe(viewLifecycleOwner, employeesObserver)
        employeesSpinner = settingsView.findViewById(R.id.employees_spinner)
        employeesSpinner.adapter = employeesAdapter

        // Device adapters start empty and are filled only by their observers, which are attached
        // only when a location is set.
        paymentterminalAdapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, ArrayList<Device>())
        paymentterminalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        if (location != null) {
            devicesViewModel.getLocationPaymentDevices(location.id).observe(viewLifecycleOwner, paymentterminalObserver)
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

        if (location != null) {
            // A location without a parent is queried with parent id 0.
            val parentId = location.parent_id ?: 0
            // Each printer slot gets its own LiveData and observer, so every slot's adapter is
            // filled independently from the same query.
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

        var printWebSwitch = settingsView.findViewById<Switch>(R.id.print_web)
        var settingRepo = SettingRepository.getExisting()

        // The switch starts checked only for the exact value "true". A missing or other value
        // leaves it off.
        if (settingRepo.getSetting("print_web") == "true") {
            printWebSwitch.setChecked(true)
        }

        // Every toggle is written at once as "true" or "false", with no confirm step.
        printWebSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            val result = if (isChecked) "true" else "false"
            settingRepo.setSetting("print_web", result)
        }

        ffsSpinner = settingsView.findViewById(R.id.ffs_spinner)
        ffsSpinner.adapter = ffsAdapter
        if (location != null) {
            devicesViewModel.getLocationFrontfacingDevices(location.id).observe(viewLifecycleOwner, ffsObserver)
        }

        kdsSpinner = settingsView.findViewById(R.id.kds_spinner)
        kdsSpinner.adapter = kdsAdapter
        if (location != null) {
            // KDS devices are queried with the location and its parent (0 when none), like
            // printers.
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

        // Device and location views stay hidden until a non-empty api_key is stored.
        val setting = settingsRepo.getSetting("api_key")
        setViewsVisiblity(!setting.isNullOrEmpty())

        var apiKeyButton = settingsView.findViewById<Button>(R.id.setup_apikey_button)
        apiKeyButton.setOnClickListener {
            val msgBuilder = AlertDialog.Builder(requireContext())
            msgBuilder.apply {
                setTitle("Setup API Key")
                var apikeyInput = EditText(requireContext())

                val settingRepo = SettingRepository.getInstance(requireActivity())!!
                // The password variation hides the key as it is typed.
                apikeyInput.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD

                setView(apikeyInput)
                setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                    val apikey = apikeyInput.text.toString()

                    // An empty key is refused with a toast. A non-empty key is stored and loaded
                    // before the views are shown.
                    if (apikey.isNotEmpty()) {
                        settingRepo.setSetting("api_key", apikey)
                        ApiKeyController.loadApiKey(requireActivity())

                        this@SettingsFragment.setViewsVisiblity(true)
                    } else {
                        val duration = Toast.LENGTH_SHORT
                        val toast = Toast.makeText(requireActivity(), "Please input API key", duration)
                        toast.show()
                    }
                })
            }

            val msgDialog = msgBuilder.create()
            msgDialog.show()
        }

        val updateButton = settingsView.findViewById<Button>(R.id.update)
        // The update button is shown only on tablets.
        if (DeviceManager.getInstance().isTablet()) {
            updateButton.visibility = View.VISIBLE
        }
        updateButton.setOnClickListener {
        }
        val version = settingsView.findViewById<TextView>(R.id.posapp_version)

        val contactDetails = settingsView.findViewById<TextView>(R.id.posapp_version)
        val details = SettingRepository.getExisting().getSetting("contact_details") ?: ""

        version.text = "Version: 864"
        // Contact details are shown larger and linkified, so phone numbers, emails and web
        // addresses in the text become tappable.
        if (details.length > 0) {
            contactDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            contactDetails.text = "Support contact details: \n" + details
            Linkify.addLinks(contactDetails, Linkify.ALL)
        }

        var manageDevicesButton = settingsView.findViewById<Button>(R.id.manage_devices)
        manageDevicesButton.setOnClickListener {
            // A phoneId must exist before device management opens. The first time, it is asked for
            // and stored, and then the activity starts.
            if (settingsRepo.getSetting("phoneId") == null) {
                val msgBuilder = AlertDialog.Builder(requireContext())
                msgBuilder.apply {
                    setTitle("Setup Phone Id")
                    var input = EditText(requireContext())

                    // Signed numbers are allowed, so negative phone ids are accepted.
                    input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED

                    setView(input)
                    setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                        val phoneIdInput = input.text.toString()
                        val phoneId = phoneIdInput.toIntOrNull()

                        Log.d("PHONEID", phoneId.toString())
                        if (phoneId != null) {
                            // The parsed number is stored, not the raw text, so "007" is saved as
                            // "7" and surrounding junk is rejected.
                            settingsRepo.setSetting("phoneId", phoneId.toString())
                            settingsRepo.save()
                            val intent = Intent(activity, ManageDevicesActivity::class.java)

                            startActivity(intent)
                        } else {
                            val duration = Toast.LENGTH_SHORT
                            val toast = Toast.makeText(requireActivity(), "Please input a number as phone id", duration)
                            toast.show()
                        }
                    })
                }

                val msgDialog = msgBuilder.create()
                msgDialog.show()
            } else {
                val intent = Intent(activity, ManageDevicesActivity::class.java)

                startActivity(intent)
            }
        }

        // Shift and payment-device observers switch to the new location on the main thread. Only
        // the write of the current location runs on IO.
        val locationSet: (Location) -> Unit = { location: Location ->
            reobserveShifts(location)
            reobservePaymentDevices(location)

            GlobalScope.launch(Dispatchers.IO) {
                locationViewModel.setCurrentLocation(location)
            }
        }

        locationsSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // When the spinner reports no selection, it is reset to match the current location.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                setLocationSpinner()
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val location = locationsSpinner.selectedItem as Location
                val current = locationViewModel.getCurrentLocation()

                // The placeholder (id -1) and a re-selection of the location already current are
                // both ignored. Because of this, the selection event the spinner fires on its own
                // when first filled does not switch locations. A real change goes through the PIN
                // dialog when one is configured, otherwise straight to locationSet.
                if (location.id != -1 && (current == null || current.id != location.id)) {
                    // A missing pin and an empty pin both skip the dialog. Only a non-empty
                    // location_pin forces the check.
                    if (settingsRepo.getSetting("location_pin") != null && settingsRepo.getSetting("location_pin")!!.length > 0) {
                        this@SettingsFragment.locationPinDialog(settingsRepo.getSetting("location_pin")!!, location, locationSet).show()
                    } else {
                        locationSet(location)
                    }
                }
            }
        })

        employeesSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // When the spinner reports no selection, it is reset to match the current employee.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                setEmployeeSpinner()
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val employee = employeesSpinner.selectedItem as Employee
                val current = employeeViewModel.currentEmployee

                // The placeholder and the employee already current are ignored. An employee with a
                // non-empty pin must enter it first. Otherwise the employee is made current on an
                // IO thread.
                if (employee.id != -1 && (current == null || current.id != employee.id)) {
                    if (employee.pin.length > 0) {
                        this@SettingsFragment.employeePinDialog(employee).show()
                    } else {
                        GlobalScope.launch(Dispatchers.IO) {
                            employeeViewModel.currentEmployee = employee
                        }
                    }
                }
            }
        })

        // Every device spinner follows one rule: a selection whose id differs from the current
        // device is written on an IO thread. Re-selecting the current device writes nothing.
        paymentterminalSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val paymentTerminal = paymentterminalSpinner.selectedItem as Device
                val current = devicesViewModel.currentPaymentTerminal

                // The comparison is by id, so an equal device object loaded again from the
                // observer does not trigger a write.
                if (current == null || current.id != paymentTerminal.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPaymentTerminal = paymentTerminal
                    }
                }
            }
        })

        printerSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printerSpinner.selectedItem as Device
                val current = devicesViewModel.currentReceiptPrinter

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentReceiptPrinter = printer
                    }
                }
            }
        })

        labelsPrinterSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val labelsprinter = labelsPrinterSpinner.selectedItem as Device
                val current = devicesViewModel.currentLabelsPrinter

                if (current == null || current.id != labelsprinter.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentLabelsPrinter = labelsprinter
                    }
                }
            }
        })

        drawerSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val drawer = drawerSpinner.selectedItem as Device
                val current = devicesViewModel.currentDrawer

                if (current == null || current.id != drawer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentDrawer = drawer
                    }
                }
            }
        })

        printer2Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer2Spinner.selectedItem as Device
                val current = devicesViewModel.currentPrinter2

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPrinter2 = printer
                    }
                }
            }
        })

        printer3Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer3Spinner.selectedItem as Device
                val current = devicesViewModel.currentPrinter3

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPrinter3 = printer
                    }
                }
            }
        })

        printer4Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer4Spinner.selectedItem as Device
                val current = devicesViewModel.currentPrinter4

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPrinter4 = printer
                    }
                }
            }
        })

        printer5Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer5Spinner.selectedItem as Device
                val current = devicesViewModel.currentPrinter5

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPrinter5 = printer
                    }
                }
            }
        })

        printer6Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer6Spinner.selectedItem as Device
                val current = devicesViewModel.currentPrinter6

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPrinter6 = printer
                    }
                }
            }
        })

        printer7Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val printer = printer7Spinner.selectedItem as Device
                val current = devicesViewModel.currentPrinter7

                if (current == null || current.id != printer.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentPrinter7 = printer
                    }
                }
            }
        })

        ffsSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val ffs = ffsSpinner.selectedItem as Device
                val current = devicesViewModel.currentFfs

                if (current == null || current.id != ffs.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentFfs = ffs
                    }
                }
            }
        })

        kdsSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds = kdsSpinner.selectedItem as Device
                val current = devicesViewModel.currentKds

                if (current == null || current.id != kds.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentKds = kds
                    }
                }
            }
        })

        kds2Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds2 = kds2Spinner.selectedItem as Device
                val current = devicesViewModel.currentKds2

                if (current == null || current.id != kds2.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentKds2 = kds2
                    }
                }
            }
        })

        kds3Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds3 = kds3Spinner.selectedItem as Device
                val current = devicesViewModel.currentKds3

                if (current == null || current.id != kds3.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentKds3 = kds3
                    }
                }
            }
        })

        kds4Spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val kds4 = kds4Spinner.selectedItem as Device
                val current = devicesViewModel.currentKds4

                if (current == null || current.id != kds4.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentKds4 = kds4
                    }
                }
            }
        })

        scaleSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val scale = scaleSpinner.selectedItem as Device
                val current = devicesViewModel.currentScale

                if (current == null || current.id != scale.id) {
                    GlobalScope.launch(Dispatchers.IO) {
                        devicesViewModel.currentScale = scale
                    }
                }
            }
        })
        return settingsView
    }

}
