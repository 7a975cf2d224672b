/*
 * Builds the orders screen and handles cash payouts. onCreateView reads settings and cached
 * payment-method params to decide which report, delivery, batch, payout and pay-in controls to
 * show, wires their click handlers, and loads orders into the table adapter on an IO coroutine.
 * processPayout runs the payout path in a fixed order: validate the current selections, require a
 * printer, save the payout on the backend, fetch the payout report, format it with
 * processPayoutReport, then print it. The handlers share the repositories' `existing` instances
 * and their current employee, location and shift rather than holding that state in the fragment.
 */
package com.evvitor.mobilepos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch

import androidx.lifecycle.ViewModelProviders

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.BatchReport
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.viewmodel.OrdersViewModel
import com.evrencoskun.tableview.TableView

import org.json.JSONArray

import unnamed.OrderViewAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.abs

class OrdersFragment : NamedFragment() {
    override val navName = "orders"

    /**
     * One helper instance used for alerts and money formatting across the fragment's handlers.
     */
    val utils = Utils()
    /**
     * Turns the backend payout report rows into printable text. Example in detailed mode: rows
     * supplies 20.0, supplies -5.0, lottery 10.0 and misc 0.0 give entries for 20.0 ("Payout") and
     * -5.0 ("Pay-in", printed as 5.0). The lottery line shows 10.0 and the total shows 15.0, while
     * the 0.0 row is dropped.
     */
    val processPayoutReport: (JSONArray) -> String = { report: JSONArray ->
        var report_string = ""
        var total = 0.0
        var lottery_total = 0.0
        var employee_name = ""
        var date_header = ""
        val payout_types = mutableMapOf<String, Double>()
        val payment_method_repo = PaymentMethodRepository.existing
        val cash_pm = payment_method_repo.getMethodFromCache("cash")
        val payout_type_mode = cash_pm?.getParam("sum_payouts") == "true"
        for (rowIndex in 0 until report.length()) {
            val item = report.getJSONObject(rowIndex)
            val amount = item.getDouble("amount")
            // Zero-amount rows are skipped before anything else, so they never set the date header
            // or employee name and never appear in any total.
            if (amount == 0.00) {
                continue
            }

            // The date and employee come from the first non-zero row only. Any later rows with
            // other dates or employees do not change the header.
            if (date_header == "") {
                date_header = item.getString("payout_date")
                employee_name = item.getString("employee_name")
                report_string += "Date: $date_header\n"
            }

            val payout_type = item.getString("payout_type")
            // Lottery payouts only go into their own total
            if (payout_type == "lottery") {
                lottery_total += amount
            } else {
                // The first row of a type starts its running sum at zero, so the non-null
                // assertion on the next line always finds a value.
                if (payout_types[payout_type] == null) {
                    payout_types[payout_type] = 0.0
                }
                payout_types[payout_type] = payout_types[payout_type]!! + amount
                // Each row is formatted with the platform's long date format and the device's time
                // format, using the fragment's context.
                val payout_timestamp = Utils().parseDateTime(item.getString("inserted_at"))
                val df = android.text.format.DateFormat.getLongDateFormat(context)
                val tf = android.text.format.DateFormat.getTimeFormat(context)
                val payout_date_time = "${df.format(payout_timestamp)} ${tf.format(payout_timestamp)}"

                // Pay-ins arrive as negative amounts and are added as they are, so this is a net
                // total of non-lottery rows.
                total += amount

                // Detailed mode lists each row. A positive amount is labelled "Payout", and zero
                // was already skipped, so only negative amounts get the "Pay-in" label. The amount
                // is printed as its absolute value.
                if (!payout_type_mode) {
                    var prefix = "Pay-in"
                    if (amount > 0.0) {
                        prefix = "Payout"
                    }

                    report_string += "$prefix type: ${payout_type}\n"
                    report_string += "$prefix amount: ${utils.formatMoney(abs(amount))}\n"
                    val payout_comment = item.optString1("comment", "")
                    if (payout_comment.isNotEmpty()) {
                        report_string += "Comment: $payout_comment\n"
                    }
                    report_string += "Timestamp: $payout_date_time\n"
                }
            }
        }
        if (payout_type_mode) {
            for (payout_type in payout_types.keys) {
                val payout_total = payout_types[payout_type] ?: 0.0
                report_string += " - ${payout_type}: ${utils.formatMoney(payout_total)}\n"
            }
        } else {
            report_string += "Lottery payouts: ${utils.formatMoney(lottery_total)}\n"
        }

        report_string += "Employee: $employee_name\n"
        report_string += "Total payouts: ${utils.formatMoney(total)}"

        report_string
    }

    /**
     * Returns true only when the printer reports "success". Every earlier failure shows an alert
     * and returns false.
     */
    suspend fun processPayout(payoutType: String?, payoutAmount: Double, payoutComment: String?): Boolean {
        val validation = (Validation()).validateSelections()
        val applicationContext = (context!!).applicationContext
        if (!validation.result) {
            utils.showAlert(context!!, "Error", validation.message)
            return false
        }

        val employee_repo = EmployeeRepository.existing
        // The current employee, location and shift are read with non-null assertions, so a missing
        // one throws instead of returning false.
        val employee = employee_repo.currentEmployee!!

        val location_repo = LocationRepository.existing
        val location = location_repo.currentLocation!!

        val shift_repo = ShiftRepository.existing
        val shift = shift_repo.currentShift!!

        val device_repo = DeviceRepository.existing
        val devicePrinter = (device_repo.printDevice())
        if (devicePrinter == null) {
            utils.showAlert(context!!, "Error", "Printer is not set.")
            return false
        }

        val backendLoader = Loader.existing
        val backendService = backendLoader.service

        // The payout is saved before anything is printed, and nothing further runs unless the
        // backend answers "success".
        val result = backendService.savePayout(employee, location, shift, payoutType, payoutAmount, payoutComment)
        if (result.getString("result") != "success") {
            utils.showAlert(context!!, "Error", "Failed to save the payout")
            return false
        }

        // The report covers the current location and employee, so it includes this payout together
        // with the others the backend returns for them.
        val payout_report_response = backendService.payoutReport(
            location.id,
            employee.id
        )

        // At this point the payout is already stored, so a false result does not mean the save was
        // undone.
        if (payout_report_response.getString("result") != "success") {
            utils.showAlert(context!!, "Error", "Saved the payout, but couldn't fetch the payout report.")
            return false
        }

        val report = payout_report_response.getJSONArray("data")
        val payout_report = processPayoutReport(report)
        val textPrinter = TextPrinting(applicationContext, TextPrinting.OPERATION_TYPE.OPERATION_REPORT)
        return textPrinter.print(devicePrinter, payout_report).result == "success"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = context!!
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied against the container.
        val view = inflater.inflate(R.layout.fragment_orders, null)
        val _ordersView = view.findViewById<TableView>(R.id.orders_view)

        val viewModel = ViewModelProviders.of(this)[OrdersViewModel::class.java]

        val printDailyReport = view.findViewById<Button>(R.id.print_daily_report)
        val filterBtn = view.findViewById<Button>(R.id.filter)
        val selectedItem = view.findViewById<Spinner>(R.id.filter_types)
        val selected_value = view.findViewById<EditText>(R.id.filter_value)
        val hideBtnView = view.findViewById<ImageView>(R.id.hide_sections)
        val showBtnView = view.findViewById<ImageView>(R.id.show_sections)
        val reports = view.findViewById<View>(R.id.reports_section)
        val reports_2 = view.findViewById<View>(R.id.reports_section_2)
        val print_shift_report = view.findViewById<Button>(R.id.print_shift_report)
        val print_batch_report = view.findViewById<Button>(R.id.print_batch_report)
        val delivery_btn = view.findViewById<Button>(R.id.deliveries)
        val employeeReportSwitch = view.findViewById<Switch>(R.id.employee_report_switch)


        // These checks are not symmetric. Shift report, employee switch and delivery are shown
        // only when their setting is exactly "true". The daily report is hidden only when its
        // setting is exactly "false", so a missing value leaves it at its layout default.
        val setting_repository = SettingRepository.existing
        if (setting_repository.getSetting("allow_shift_report") == "true") {
            print_shift_report.visibility = View.VISIBLE
        }

        if (setting_repository.getSetting("allow_daily_employee_report") == "true") {
            employeeReportSwitch.visibility = View.VISIBLE
        }

        if (setting_repository.getSetting("allow_daily_report") == "false") {
            printDailyReport.visibility = View.GONE
        }

        if (setting_repository.getSetting("allow_delivery") == "true") {
            delivery_btn.visibility = View.VISIBLE
        }

        val pm_repository = PaymentMethodRepository.existing
        val cc_pm = pm_repository.getMethodFromCache("cc")
        // The batch button is shown and wired only when the "cc" method's cached param is "true";
        // otherwise it keeps no listener.
        if (cc_pm?.getParam("allow_batch_report") == "true") {
            print_batch_report.visibility = View.VISIBLE
            print_batch_report.setOnClickListener {
                // The batch report runs off the main thread. The report is printed only on
                // success, and a batch failure is not shown to the user.
                GlobalScope.launch(Dispatchers.IO) {
                    val batchReport = BatchReport(ctx)
                    val result = PaxServiceActor.existing.doBatchReportLocked(batchReport)
                    if (result.result == "success") {
                        val printer = DeviceRepository.existing.printDevice()
                        if (printer == null) {
                            utils.showAlert(ctx, "Error", "Printer is not set.")
                        } else {
                            // A successful batch with no message prints an empty report.
                            TextPrinting(ctx, TextPrinting.OPERATION_TYPE.OPERATION_REPORT).print(printer, result.msg ?: "")
                        }
                    }
                }
            }
        }

        // Delivery is opened as a new fragment on the orders tab. This relies on the hosting
        // context being MainActivity, since the cast fails otherwise.
        delivery_btn.setOnClickListener {
            val fragment = DeliveryFragment()
            ((context as MainActivity)).pushFragments(MainActivity.TAB_ORDERS, fragment, true)
        }

        val cash_pm = pm_repository.getMethodFromCache("cash")
        val allow_payout = cash_pm?.getParam("allow_payouts") == "true"

        val payout_block = view.findViewById<LinearLayout>(R.id.payout_elements)
        if (allow_payout) {
            payout_block.visibility = View.VISIBLE

            val payoutTypeSpinner: Spinner = view.findViewById(R.id.payout_type)
            // The override list is split on commas without trimming, so "a, b" yields " b". When
            // it is empty, the spinner keeps whatever entries the layout gives it.
            val override_options = cash_pm?.getParam("override_payout_types") ?: ""
            if (override_options.isNotEmpty()) {
                val override_options = cash_pm?.getParam("override_payout_types") ?: ""
                val payout_types_arr = override_options.split(",")
                val payoutTypeAdapter =
                    ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, payout_types_arr)
                payoutTypeSpinner.adapter = payoutTypeAdapter
            }

            val makePayoutButton: Button = view.findViewById(R.id.make_payout)

            makePayoutButton.setOnClickListener {
                // The selection is compared in lower case against the placeholder entry, so
                // "Select Payout Type" is treated as no choice.
                val selectedPayoutType: String = payoutTypeSpinner.selectedItem as String
                val selected = selectedPayoutType.lowercase()
                if (selected == "select payout type") {
                    utils.showAlert(ctx, "Error", "Please select a payout type")

                } else {
                    val dialogFunc = PayoutDialogCallback(this, selected, ctx)
                    // "tip" and "full" run their backend work on an IO coroutine, and "full" also
                    // receives the dialog callback. Any other type opens the dialog right away
                    // with a null argument.
                    if (selected == "tip") {
                        GlobalScope.launch(Dispatchers.IO) {
                            payTip(this@OrdersFragment, ctx)
                        }
                    } else if (selected == "full") {
                        GlobalScope.launch(Dispatchers.IO) {
                            checkPayout(this@OrdersFragment, ctx, dialogFunc)
                        }
                    } else {
                        dialogFunc(null)
                    }
                }
            }
        }

        val payin_block = view.findViewById<LinearLayout>(R.id.payin_elements)
        val allow_payins = cash_pm?.getParam("allow_payins") == "true"
        if (allow_payins) {
            payin_block.visibility = View.VISIBLE

            val payinTypeSpinner: Spinner = view.findViewById(R.id.payin_type)
            // Pay-in types come from their own "payin_types" param and follow the same split and
            // placeholder rules as payouts.
            val override_options = cash_pm?.getParam("payin_types") ?: ""
            if (override_options.isNotEmpty()) {
                val override_options = cash_pm?.getParam("payin_types") ?: ""
                val payin_types_arr = override_options.split(",")
                val payinTypeAdapter =
                    ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, payin_types_arr)
                payinTypeSpinner.adapter = payinTypeAdapter
            }

            val makePayinButton: Button = view.findViewById(R.id.make_payin)

            makePayinButton.setOnClickListener {
                val selectedPayinType: String = payinTypeSpinner.selectedItem as String
                val selected = selectedPayinType.lowercase()
                if (selected == "select payin type") {
                    utils.showAlert(ctx, "Error", "Please select a payout type")

                } else {
                    val dialogFunc = PayinDialog(this, selected, ctx)
                    dialogFunc(null)
                }
            }
        }

        val employee_repo = EmployeeRepository.existing
        val location_repo = LocationRepository.existing
        val shift_repo = ShiftRepository.existing
        val deviceRepo = DeviceRepository.existing
        // One validator instance is shared by the daily and shift report handlers.
        val validateSelections = SelectionValidator(location_repo, ctx, employee_repo, shift_repo, deviceRepo)

        printDailyReport.setOnClickListener(OrdersFragmentSwitchClickListener(validateSelections, deviceRepo, employee_repo, employeeReportSwitch, ctx, location_repo, setting_repository))

        print_shift_report.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                // Validation and printing run on an IO coroutine. When validation fails, the
                // coroutine simply ends.
                val valid = validateSelections(true)
                if (!valid) {
                    return@launch
                }

                // An id of 0 requests a report for all employees. With the switch on, it becomes
                // the current employee's id, or null if none is set.
                var employee_id: Int? = 0

                val printer = deviceRepo.printDevice()!!
                if (employeeReportSwitch.isChecked) {
                    val current_employee = employee_repo.currentEmployee
                    employee_id = current_employee?.id
                }
                // Example: with the switch off, employee_id stays 0, so printing needs
                // printAnyReports() to be true; otherwise a permission alert names the current
                // employee.
                if (employee_id != 0 || employee_repo.printAnyReports()) {
                    val deviceId = (Utils().getDeviceId(ctx))
                    // The device's own name is looked up by its device id and goes into the report
                    // header, with an empty name if no device matches.
                    val device = (DeviceRepository.existing.getDeviceByDeviceId(deviceId))
                    val text = (Report()).makeShiftReport(device?.device_name ?: "", employee_id!!)
                    val textPrinter = TextPrinting(ctx, TextPrinting.OPERATION_TYPE.OPERATION_REPORT)
                    textPrinter.print(printer, text)
                } else {
                    Utils().showAlert(ctx, "Error", "Permission denied(current employee: ${employee_repo.currentEmployee?.name})")
                }
            }
        }

        // The same hide action serves the hide button and the customer view below.
        val hideSections = HideElementsAction(
                hideBtnView,
                showBtnView,
                reports,
                reports_2,
                cash_pm,
                payout_block,
                payin_block
        )
        hideBtnView.setOnClickListener {
            hideSections()
        }

        // Showing restores the report sections and re-checks the same cash params, so payout and
        // pay-in blocks that are disabled stay hidden.
        showBtnView.setOnClickListener {
            showBtnView.visibility = View.GONE
            hideBtnView.visibility = View.VISIBLE
            reports.visibility = View.VISIBLE
            reports_2.visibility = View.VISIBLE
            if (cash_pm?.getParam("allow_payouts") == "true") {
                payout_block.visibility = View.VISIBLE
            }
            if (cash_pm?.getParam("allow_payins") == "true") {
                payin_block.visibility = View.VISIBLE
            }
        }

        // A non-zero customer id from newInstance opens a customer-only view. The sections are
        // hidden and the show button removed, so they cannot be reopened there.
        val customer_id = arguments?.getInt("customer_id", 0)
        if (customer_id != null && customer_id != 0) {
            hideSections()
            showBtnView.visibility = View.GONE
        }

        // The adapter is attached before loading starts, so the background load has a table to
        // fill.
        val orderTableViewAdapter = (OrderViewAdapter(ctx))
        _ordersView.adapter = orderTableViewAdapter

        GlobalScope.launch(Dispatchers.IO) {
            OrdersDataLoader(customer_id, viewModel, orderTableViewAdapter).load()
        }

        // Filtering uses the same view model and adapter as the initial load.
        filterBtn.setOnClickListener(OrdersFragmentFilterClickListener(selectedItem, selected_value, viewModel, ctx, orderTableViewAdapter))

        return view
    }

    fun onBackPressed() {
    }

    companion object {
        /**
         * The customer id is stored in the arguments bundle so onCreateView can read it. Passing 0
         * gives the normal, unfiltered screen.
         */
        fun newInstance(customerId: Int): NamedFragment {
            val fragment = OrdersFragment()
            val args = Bundle()
            args.putInt("customer_id", customerId)
            fragment.arguments = args
            return fragment
        }
    }
}
