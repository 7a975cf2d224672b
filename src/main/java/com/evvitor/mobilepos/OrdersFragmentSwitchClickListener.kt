/*
 * Prints a location-wide daily report or a single employee's report when the report button is
 * clicked. The listener forwards its constructor arguments to onSwitchClicked, which does all the
 * work in one IO coroutine. It validates selections, picks the report scope from the switch and
 * checks permission. It then loads the report, plus employee, product and modifier breakdowns when
 * settings ask for them, formats the text with Report and prints it.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.Switch

import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class OrdersFragmentSwitchClickListener(
    private val callback: (Boolean) -> Boolean,
    private val deviceRepository: DeviceRepository,
    private val employeeRepository: EmployeeRepository,
    private val switchView: Switch,
    private val context: Context,
    private val locationRepository: LocationRepository,
    private val settingRepository: SettingRepository
) : View.OnClickListener {

    override fun onClick(view: View) {
        onSwitchClicked(callback, deviceRepository, employeeRepository, switchView, context, locationRepository, settingRepository, view)
    }
}

// Daily report button: prints the location's daily report, or the current employee's when the switch is on
internal fun onSwitchClicked(
    validateSelections: (Boolean) -> Boolean,
    deviceRepo: DeviceRepository,
    employee_repo: EmployeeRepository,
    employeeReportSwitch: Switch,
    ctx: Context,
    location_repo: LocationRepository,
    setting_repository: SettingRepository,
    view: View
) {
    GlobalScope.launch(Dispatchers.IO) {
        // The callback is given false; when validation fails the click ends with no print and no
        // alert.
        val valid = validateSelections(false)
        if (!valid) {
            return@launch
        }

        // 0 selects the whole location's daily report and stays 0 unless the switch is on; with
        // the switch on and no current employee it becomes null.
        var employee_id: Int? = 0

        val printer = deviceRepo.printDevice()!!
        val allEmployees: List<Employee> = employee_repo.allEmployees
        if (employeeReportSwitch.isChecked) {
            val current_employee = employee_repo.currentEmployee
            employee_id = current_employee?.id
        }
        // Employee reports are always allowed; the full daily report needs the permission
        if (employee_id != 0 || employee_repo.printAnyReports()) {
            val backendLoader = Loader.existing
            val backendService = backendLoader.service

            val location = location_repo.currentLocation!!
            // Loads the report for the current location and chosen employee id, passing 0 where
            // checkPayout passes the current shift id.
            val report = backendService.loadReport(
                location.id,
                employee_id!!,
                0
            )

            var empbreakdown: JSONArray? = null
            // The employee breakdown is fetched when the setting is exactly "true" or "with_cash";
            // any other value, including a missing one, leaves it null.
            if (setting_repository.getSetting("print_employee_breakdown") == "true"
                || setting_repository.getSetting("print_employee_breakdown") == "with_cash") {
                val backendLoaderEb = Loader.existing
                val backendServiceEb = backendLoaderEb.service
                empbreakdown = backendServiceEb.loadEmployeesDailyReport(
                    location_repo.currentLocation!!.id
                )
            }

            // The label follows the scope: an id of 0 gives "daily", any other id gives
            // "employee".
            var reportType = "employee"
            if (employee_id == 0) {
                reportType = "daily";
            }

            // The device record matched by this device's id supplies the name printed on the
            // report; when none matches, an empty name is used.
            val deviceId = (Utils().getDeviceId(ctx))
            val device = (DeviceRepository.existing.getDeviceByDeviceId(deviceId))

            var productBreakdown: JSONArray? = null
            var modifierBreakdown: JSONArray? = null
            // Product and modifier breakdowns need both this setting and a non-empty "period" in
            // the loaded report; otherwise both stay null.
            if (setting_repository.getSetting("print_product_breakdown") == "true") {
                val period = report.optString1("period", "")
                if (period.isNotEmpty()) {
                    val loader = Loader.existing
                    productBreakdown = loader.service.loadBackendProductReport(period)!!
                    modifierBreakdown = loader.service.loadBackendModifiersReport(period)!!
                }
            }
            // Arguments are positional: each setting flag is true only when the stored value is
            // exactly "true", and the employee name requires a current employee to be set.
            val textReport = (Report()).getTextReport(
                reportType,
                device?.device_name ?: "",
                employee_repo.currentEmployee!!.name,

                allEmployees,
                location_repo.currentLocation!!,
                null,
                report,
                if (setting_repository.getSetting("print_location_name") == "true") true else false,
                if (setting_repository.getSetting("print_expected_cash") == "true") true else false,
                if (empbreakdown == null) null else empbreakdown,
                if (employee_repo.fullReportEnabled()) true else false,
                if (employee_repo.cashReportEnabled()) true else false,
                if (employee_repo.tipReportEnabled()) true else false,
                if (employee_repo.employeeReportEnabled()) true else false,
                if (setting_repository.getSetting("print_card_breakdown") == "true") true else false,
                if (setting_repository.getSetting("print_category_breakdown") == "true") true else false,
                productBreakdown,
                modifierBreakdown,
            )
            TextPrinting(ctx, TextPrinting.OPERATION_TYPE.OPERATION_REPORT).print(printer, textReport)
        } else {
            // The alert names the current employee, and the text reads "null" when none is set.
            Utils().showAlert(ctx, "Error", "Permission denied(current employee: ${employee_repo.currentEmployee?.name})")
        }
    }
}
