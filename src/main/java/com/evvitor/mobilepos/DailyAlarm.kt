/*
 * Receives two daily alarm broadcasts and handles them on a background coroutine. One closes the
 * payment device's card batch and the other builds and prints a daily report. Each branch holds a
 * partial wake lock so the CPU stays awake during its network and printer calls. The alarm that
 * fired is then re-armed for the next day. The two scheduling methods turn a stored "HH:MM" value
 * into a trigger time and register it with AlarmManager under a fixed request code per action.
 */
package com.evvitor.mobilepos

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting
import com.evvitor.mobilepos.service.PaxServiceActor
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DailyAlarm : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns at once and the work runs on the IO dispatcher in GlobalScope, so it
        // is not tied to the receiver's lifetime; only the wake lock keeps the device awake while
        // it runs.
        GlobalScope.launch(Dispatchers.IO) {
            if (intent.action == "mobilepos.daily_batch") {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mobilepos:acadiaposprintout")
                wakeLock.acquire()
                try {
                val dbDevice = DeviceRepository.getExisting().paymentDevice()
                val batchTime = dbDevice?.getAdditional("batch_time")
                val locationEmail = LocationRepository.getExisting().currentLocation?.email;
                val utils = Utils()
                // Failure text is emailed to the location's address when one is set, and always to
                // the fixed alerts address.
                val sendErrorEmail: (String) -> Unit = { e: String ->
                    if (!locationEmail.isNullOrEmpty()) {
                        utils.emailReceipt(locationEmail, "Close batch failed, error: $e")
                    }
                    utils.emailReceipt("alerts@mail.example", "Close batch failed, error: $e")
                }
                // Nothing is closed unless the payment device has a batch_time entry.
                if (batchTime != null) {
                    // the payment device is served by another device: close its batch through the server
                    if (dbDevice != null && dbDevice.proxy_id.isNotEmpty() && Utils().getDeviceId(context.applicationContext) != dbDevice.proxy_id) {
                        // Here result.result is a boolean flag, and its message is forwarded on
                        // failure.
                        val result = Loader.getExisting().service.customBatchClose(dbDevice)
                        if (!result.result)
                            sendErrorEmail(result.message)
                    } else {
                        // The local close goes through the PAX service. A missing payment device
                        // skips it silently, and only a result other than "success" triggers an
                        // email, with a fallback text when msg is null.
                        dbDevice?.let { device ->
                            val result = PaxServiceActor.getExisting().doBatchClose(device)

                            if (result.result != "success") {
                                sendErrorEmail(result.msg ?: "No error message! Check logs")
                            }
                        }
                    }
                }
                } finally {
                    // This branch has no early return, so the lock is still held here and is
                    // released unconditionally.
                    wakeLock.release()
                }
            }
            if (intent.action == "mobilepos.daily_printout") {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mobilepos:acadiaposprintout")
                wakeLock.acquire()
                try {

                val settingsR = SettingRepository.getExisting()
                val devicesR = DeviceRepository.getExisting()
                val employeeR = EmployeeRepository.getExisting()
                val locationR = LocationRepository.getExisting()
                // return@launch ends the whole coroutine, so on these two paths the re-arming
                // block at the end does not run.
                if (locationR.currentLocation == null) {
                    // The lock is released before returning, which is why the finally block below
                    // checks isHeld.
                    wakeLock.release()
                    return@launch
                }

                val printDevice = devicesR.printDevice()
                if (printDevice == null) {
                    wakeLock.release()
                    return@launch
                }
                val employees = employeeR.allEmployees
                val report = Loader.getExisting().service.loadReport(locationR.currentLocation!!.id, 0, 0)
                // The employee breakdown is fetched only when the setting is exactly the string
                // "true"; otherwise null is passed to the report.
                val employeesDailyReport = if (settingsR.getSetting("print_employee_breakdown") == "true")
                        Loader.getExisting().service.loadEmployeesDailyReport(locationR.currentLocation!!.id)
                    else null
                // This device's own record supplies the name printed on the report, or an empty
                // string when no record matches.
                val deviceId = Utils().getDeviceId(context)
                val device = DeviceRepository.getExisting().getDeviceByDeviceId(deviceId)
                val textReport = Report().getTextReport(
                    "daily",
                    device?.device_name ?: "",
                    "Daily report",
                    employees,
                    locationR.currentLocation!!,
                    null,
                    report,
                    settingsR.getSetting("print_location_name") == "true",
                    settingsR.getSetting("print_expected_cash") == "true",
                    employeesDailyReport,
                    true,
                    true,
                    true,
                    false,
                    settingsR.getSetting("print_card_breakdown") == "true",
                    settingsR.getSetting("print_category_breakdown") == "true"
                )

                // The full report text is sent to Sentry before it is printed.
                io.sentry.Sentry.capture(textReport)
                TextPrinting(context, TextPrinting.OPERATION_TYPE.OPERATION_REPORT).print(printDevice, textReport)
                } finally {
                    // This guard avoids releasing a second time after the early returns above.
                    if (wakeLock.isHeld) wakeLock.release()
                }
            }
            // Runs after either action and re-arms the alarm that fired for the next day, because
            // each setAlarmClock call fires once; the other alarm keeps its pending time.
            when (intent.action) {
                "mobilepos.daily_batch" -> setAlarmDailyBatch(context, true)
                "mobilepos.daily_printout" -> setAlarmDailyPrint(context, true)
                else -> reschedule(context)
            }
        }
    }


    /**
     * Arms both alarms for tomorrow; onReceive uses this for any action other than the two daily
     * ones.
     */
    fun reschedule(context: Context) {
        setAlarmDailyPrint(context, true)
        setAlarmDailyBatch(context, true)
    }

    /**
     * With nextDay false the alarm is set for today at the stored time, even if that time has
     * already passed.
     */
    fun setAlarmDailyPrint(context: Context, nextDay: Boolean = false) {
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, DailyAlarm::class.java)
        intent.action = "mobilepos.daily_printout"
        // Request code 1 together with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // call. A new setAlarmClock therefore replaces the earlier print alarm rather than adding
        // one, and request code 2 keeps the batch alarm separate.
        val pendingIntent = PendingIntent.getBroadcast(context,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val calendar = Calendar.getInstance()
        val settingR = SettingRepository.getExisting()
        val locationR = LocationRepository.getExisting()
        val location = locationR.currentLocation
        // Nothing is armed unless autoprint_daily is "true" and a location exists, and in that
        // case an alarm set earlier is left in place.
        if (settingR.getSetting("autoprint_daily") == "true" && location != null) {
            val dailyReportTime = location.daily_report_time
            if (!dailyReportTime.isNullOrEmpty()) {
                val localTime = dailyReportTime.split(":")
                // For example, "08:30" splits into ["08","30"], giving hour 8 and minute 30, while
                // seconds and milliseconds keep the current values. A value without a colon throws
                // at localTime[1].
                calendar.set(Calendar.HOUR_OF_DAY, localTime[0].toInt())
                calendar.set(Calendar.MINUTE, localTime[1].toInt())
                if (nextDay) {
                    // Adding one day puts tomorrow's 08:30 in the example, even when today's time
                    // is still ahead.
                    calendar.add(Calendar.DATE, 1)
                }

                val startUpTime = calendar.timeInMillis
                alarmMgr.setAlarmClock(AlarmManager.AlarmClockInfo(startUpTime, pendingIntent), pendingIntent)
                // Logs the trigger time as epoch milliseconds.
                io.sentry.Sentry.capture("Set the next alarm clock to $startUpTime")
            }
        }
    }

    fun setAlarmDailyBatch(context: Context, nextDay: Boolean = false) {
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, DailyAlarm::class.java)
        intent.action = "mobilepos.daily_batch"
        val pendingIntent = PendingIntent.getBroadcast(context,
            2,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val calendar = Calendar.getInstance()
        val deviceR = DeviceRepository.getExisting()
        val location = deviceR.paymentDevice()
        // The local named location holds the payment device, and the batch alarm is armed only
        // when its pos_batching entry is "true".
        if (location != null && location.getAdditional("pos_batching") == "true") {
            val dailyBatchTime = location.getAdditional("batch_time")
            // An empty batch_time returns without arming, which leaves any previously set batch
            // alarm unchanged.
            if (dailyBatchTime == "") return
            val batchTimeParts = dailyBatchTime.split(":")
            // Parsing follows the same "HH:MM" rule as the print alarm, e.g. "23:00" gives hour 23
            // and minute 0 of today, or of tomorrow with nextDay.
            calendar.set(Calendar.HOUR_OF_DAY, batchTimeParts[0].toInt())
            calendar.set(Calendar.MINUTE, batchTimeParts[1].toInt())
            if (nextDay) {
                calendar.add(Calendar.DATE, 1)
            }

            val startUpTime = calendar.timeInMillis
            alarmMgr.setAlarmClock(AlarmManager.AlarmClockInfo(startUpTime, pendingIntent), pendingIntent)

        }
    }
}
