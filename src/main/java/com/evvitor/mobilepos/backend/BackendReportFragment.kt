/*
 * Displays a backend sales report for the current location over a chosen day, month or year, and
 * lets the user print or email it. newInstance fixes the period type in the arguments, and
 * onCreateView reads it to choose which date selectors to show. The generate button builds a
 * period string and calls getReport on an IO coroutine. getReport loads the data through Loader's
 * service and formats it with Report, and the text is then set into report_text on the main
 * thread. Print and email read their text back from that view, and the employee-selection switch
 * shares overrideEmployeeID/overrideEmployeeName with getReport.
 */
package com.evvitor.mobilepos.backend

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONArray

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendReportFragment : NamedFragment() {
    override val navName: String = "backendreport"
    /**
     * Set from the select_employee chooser and cleared when that switch is turned off; null means
     * no employee override.
     */
    var overrideEmployeeID:Int? = null
    var overrideEmployeeName:String? = null
    companion object {
        /**
         * onCreateView reads "period_type" with !!, so an instance made without this argument
         * throws when its view is created.
         */
        fun newInstance(periodType: String): NamedFragment {
            val fragment = BackendReportFragment()
            val args = Bundle()
            args.putString("period_type", periodType)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Makes blocking network calls, so it is run from a Dispatchers.IO coroutine; it returns the
     * formatted text, or "" when the permission check fails.
     */
    fun getReport(
        periodType: String,
        periodStart: String,
        periodEnd: String,
        categoryBreadown:Boolean = false,
        filterEmployee: Boolean = false,
        productBreakdown: Boolean = false): String{
        var employeeRepo = EmployeeRepository.getExisting()
        var locationRepo = LocationRepository.getExisting()
        var settingsRepo = SettingRepository.getExisting()
        var savedorderRepo = SavedorderRepository.getExisting()
        val allEmployees = employeeRepo.allEmployees
        // An id of 0 means the report covers all employees. With the filter on, the override wins
        // and the current employee is the fallback; with the filter off, only the override counts.
        // For example, filter off and no override gives 0, so the report covers the whole
        // location.
        var selectedEmployee:Int = 0
        if(filterEmployee){
            if(overrideEmployeeID==null) {
                selectedEmployee = employeeRepo.currentEmployee?.id?:0
            }
            else{
                selectedEmployee = overrideEmployeeID?:0
            }
        }
        else{
            selectedEmployee=overrideEmployeeID?:0
        }
        // Throws if the fragment is no longer attached by the time the IO coroutine reaches this
        // line.
        var context = getContext()!!
        // A report for one employee always passes this check; an all-employee report (id 0) needs
        // printAnyReports().
        if(selectedEmployee!=0||employeeRepo.printAnyReports()) {
            val locationID = LocationRepository.getExisting().currentLocation?.id ?: 0
            val reportData = Loader.getExisting().service.loadBackendReport(
                periodType = periodType,
                periodStart = periodStart,
                locationId = locationID,
                employeeID = selectedEmployee
            )
            // Adds the period type to the loaded JSON so the formatter receives it with the report
            // data.
            reportData.put("period_type", periodType)
            val reportPeriod = if (periodType == "day") "daily" else periodType
            // Only the all-employee case maps "day" to "daily". For example, periodType "day" with
            // employee 5 gives "day employee", while employee 0 gives "daily".
            val reportType = if(selectedEmployee==0) reportPeriod else  "$periodType employee"
            var deviceID = Utils().getDeviceId(context)
            var device = DeviceRepository.getExisting().getDeviceByDeviceId(deviceID)
            var productReport:JSONArray? = null
            var modiferReport:JSONArray? = null
            // Both breakdown loads share one try block. If the modifiers call fails after the
            // products call succeeds, productReport keeps its data and modiferReport stays null;
            // the failure is only logged.
            if(productBreakdown){
                try {
                    productReport = Loader.getExisting().service.loadBackendProductReport(periodStart)
                    modiferReport = Loader.getExisting().service.loadBackendModifiersReport(periodStart)
                } catch (e: Exception) {
                    Log.e("ACADIA", "product breakdown not loaded", e)
                }
            }
            // The employee name is the override name if one is set, otherwise the current
            // employee's name via !!, which throws when neither exists. The location is also
            // required to be non-null.
            val textReport = Report().getTextReport(
                type = reportType,
                deviceName = device?.device_name ?: "",
                employeeName = overrideEmployeeName?:employeeRepo.currentEmployee!!.name,
                employees = allEmployees,
                location = locationRepo.currentLocation!!,
                shift = null,
                report = reportData,
                printLocation = settingsRepo.getSetting("print_location_name") == "true",
                printExpectedCash = settingsRepo.getSetting("print_expected_cash") == "true",
                employeeBreakdown = null,
                fullReportsEnabled = employeeRepo.fullReportEnabled(),
                cashReportsEnabled = employeeRepo.cashReportEnabled(),
                tipReportsEnabled = employeeRepo.tipReportEnabled(),
                employeeReportsEnabled = employeeRepo.employeeReportEnabled(),
                cardBreakdown = settingsRepo.getSetting("print_card_breakdown") == "true",
                categoryBreakdown = categoryBreadown,
                productBreakdown = productReport,
                modifiersBreakdown = modiferReport
                )
            return textReport
        }
        else{
            // Returning "" clears the on-screen report, so print and email then do nothing.
            Utils().showAlert(context, "Error", "Permission denied(current employee: ${employeeRepo.currentEmployee?.name})")
            return ""
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_backendreport, null)
        val selectDateButton = layout.findViewById<Button>(R.id.select_date)
        val reportText = layout.findViewById<TextView>(R.id.report_text)
        val dateSelector = layout.findViewById<DatePicker>(R.id.date_select)
        val selectedPeriod = layout.findViewById<TextView>(R.id.report_period)
        val generateReport = layout.findViewById<Button>(R.id.pull_report)
        val printReport = layout.findViewById<Button>(R.id.print_report)
        val emailReport = layout.findViewById<Button>(R.id.email_report)
        val monthlyPeriodSelector = layout.findViewById<NumberPicker>(R.id.picker_month)
        val yearPeriodSelector = layout.findViewById<NumberPicker>(R.id.picker_year)
        // init selectors
        val printCategoryBreakdown = layout.findViewById<SwitchCompat>(R.id.print_category_breakdown)
        val printProductBreakdown = layout.findViewById<SwitchCompat>(R.id.print_product_breakdown)
        val selectEmployeeBox = layout.findViewById<SwitchCompat>(R.id.filter_employee)
        val selectEmpButton = layout.findViewById<SwitchCompat>(R.id.select_employee)
        // Defaults to the current time, so a day report generated without using the picker covers
        // today.
        var periodStart:Date = Date()
        // container to show according to period
        var dateSelectors:View
        var periodType = arguments!!.getString("period_type")!!
        // "month" and "year" share the monthly container, with "year" hiding the month picker; any
        // other value falls back to the daily container.
        when (periodType) {
            "day" -> {
                    dateSelectors = layout.findViewById<View>(R.id.daily_report_container)
            }
            "month" -> {
                    monthlyPeriodSelector.visibility = View.VISIBLE
                    dateSelectors = layout.findViewById<View>(R.id.monthly_report_container)
                }
            "year" -> {
                monthlyPeriodSelector.visibility = View.GONE
                dateSelectors = layout.findViewById<View>(R.id.monthly_report_container)
            }
            else -> {
                dateSelectors = layout.findViewById<View>(R.id.daily_report_container)
            }
            }
        // The month picker's 1–12 range is used as-is to build the "yyyy-MM" period string.
        monthlyPeriodSelector.setMinValue(1)
        monthlyPeriodSelector.setMaxValue(12)
        yearPeriodSelector.setMinValue(2020)
        yearPeriodSelector.setMaxValue(2100)
        dateSelectors.visibility = View.VISIBLE
        // Turning the switch on loads this location's employees on IO, then opens the chooser on
        // the main thread, and the picked employee fills both override fields. A null pick leaves
        // both fields null.
        selectEmpButton.setOnCheckedChangeListener { compoundButton, b ->
            if(b){
                GlobalScope.launch(Dispatchers.IO) {
                    var empRepo = EmployeeRepository.getExisting()
                    var locid = LocationRepository.getExisting().currentLocation!!.id
                    var empList = empRepo.getLocationEmployees(locid)
                    GlobalScope.launch(Dispatchers.Main) {
                        Utils().selectEmployee(context!!, empList) {
                            overrideEmployeeID = it?.id
                            overrideEmployeeName = it?.name
                        }
                    }
                }

            }
            else{
                overrideEmployeeID = null
                overrideEmployeeName = null
            }
        }
        selectDateButton.setOnClickListener {
            val todayCalendar = Calendar.getInstance()
            todayCalendar.timeInMillis = System.currentTimeMillis()
            dateSelector.visibility = View.VISIBLE
            // The picker opens at today's date, and its change listener hides it again after a
            // date is chosen.
            dateSelector.init(
                todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH),
                todayCalendar.get(Calendar.DATE)) { view1: DatePicker, year: Int, month: Int, day: Int ->
                dateSelector.visibility = View.GONE
                Log.e("ACADIA", "month: ${month}")
                // DatePicker months are 0-based, hence month+1. For example, day 5 with month
                // index 2 builds "05/03/" followed by the year, which is then parsed back into a
                // Date.
                periodStart = SimpleDateFormat("dd/MM/yyyy").parse("${day.toString().padStart(2, '0')}/${(month+1).toString().padStart(2, '0')}/${year}")
                val dateFormatter = DateFormat.getDateFormat(context)
                selectedPeriod.setText("Selected date: ${dateFormatter.format(periodStart)}")
            }
        }
        generateReport.setOnClickListener {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // This string shadows the Date field. "day" gives yyyy-MM-dd, "year" gives the picker
            // year alone, and "month" gives year plus a zero-padded month, such as "-03" for
            // March; any other type sends "".
            val periodStart = when(periodType){
                "day"->simpleDateFormat.format(periodStart)
                "year"->"${yearPeriodSelector.value}"
                "month"->"${yearPeriodSelector.value}-${monthlyPeriodSelector.value.toString().padStart(2,'0')}"
                else->""
            }
            // Start and end are always the same string, and getReport passes only periodStart on
            // to the backend.
            val periodEnd = periodStart
            // query report from backend
            GlobalScope.launch (Dispatchers.IO) {
                    // The switch states are read inside the IO coroutine, so they reflect the
                    // switches at the moment it runs.
                    var textReport = getReport(
                        periodType = periodType,
                        periodStart = periodStart,
                        periodEnd=periodEnd,
                        categoryBreadown = printCategoryBreakdown.isChecked,
                        filterEmployee = selectEmployeeBox.isChecked,
                        productBreakdown = printProductBreakdown.isChecked)
                // The view update must happen on the main thread, so it is posted there.
                GlobalScope.launch (Dispatchers.Main) {
                    reportText.setText(textReport)
                }
            }
        }
        printReport.setOnClickListener {
            val textReport = reportText.getText().toString()
            // Nothing is printed until a report has been generated into the view.
            if(textReport.length==0) return@setOnClickListener
                GlobalScope.launch(Dispatchers.IO) {
                    // If no print device is configured, the click does nothing and shows no
                    // message.
                    var printDevice = DeviceRepository.getExisting().printDevice()
                    if (printDevice != null) {
                        TextPrinting(context!!, TextPrinting.OPERATION_TYPE.OPERATION_REPORT).print(printDevice, textReport)
                    }
                }
        }
        emailReport.setOnClickListener {
            val textReport = reportText.getText().toString()
            if(textReport.length==0) return@setOnClickListener
            // Builds a dark dialog that asks for an email address; the report text is captured at
            // the moment of the click.
            var builder = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
            val dialogview = inflater.inflate(R.layout.dialog_email, null)
            val emailEditText = dialogview.findViewById<EditText>(R.id.email)
            emailEditText.setHintTextColor(Color.WHITE)
            emailEditText.setTextColor(Color.WHITE)
            // "Send it" passes the typed address unchecked to emailReceipt on an IO coroutine, and
            // the result is not reported to the user.
            builder.setView(dialogview).setPositiveButton("Send it") { dialogInterface: DialogInterface?, i: Int ->
                GlobalScope.launch(Dispatchers.IO) {
                    Utils().emailReceipt(emailEditText.text.toString(), textReport)
                }
            }.setNegativeButton("Cancel") { dialogInterface, i -> dialogInterface.cancel() }
            builder.create().show()
        }
        return layout
    }
}
