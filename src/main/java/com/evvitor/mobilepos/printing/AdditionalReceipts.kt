/*
 * Builds plain-text receipt bodies for a card authorization, a card adjustment and an employee
 * shift. Each is a multi-line string ending in blank lines, and the methods share nothing but the
 * context used for time and date formatting.
 */
package com.evvitor.mobilepos.printing

import android.content.Context
import android.text.format.DateFormat
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Adjust
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Shift
import java.sql.Date

class AdditionalReceipts(val appContext: Context) {

    fun auth(orderPayment: Orderpayment): String {
        val utils = Utils()
        // The timestamp is the time of printing from Utils, not a time stored on the payment. The
        // amount below is printed as stored, without formatMoney.
        val displayStamp = utils.currentTime(appContext)

        return """CREDIT AUTH
Amount: ${orderPayment.amount}
Approval: ${orderPayment.auth_code}
Host code: ${orderPayment.host_code}
Card name: ${orderPayment.card_name}
Card type: ${orderPayment.card_type}
Timestamp: $displayStamp



"""
    }

    fun adjust(adjust: Adjust): String {
        val utils = Utils()
        val displayStamp = utils.currentTime(appContext)

        return """CREDIT ADJUST
Amount: ${utils.formatMoney(adjust.amount)}
Payment ID: ${adjust.payment_id}
Ref no.: ${adjust.ref_num}
Approval: ${adjust.auth_code}
Host code: ${adjust.host_code}
Timestamp: $displayStamp



"""
    }

    fun timeSheet(shift: Shift): String {
        val dateFormat = DateFormat.getLongDateFormat(appContext)
        val timeFormat = DateFormat.getTimeFormat(appContext)
        val clockIn = shift.start_time
        // A missing end time becomes epoch zero, which prints the shift as Open and suppresses the
        // total.
        val clockOut = shift.end_time ?: Date(0)

        val displayClockIn = "${dateFormat.format(clockIn)} ${timeFormat.format(clockIn)}"
        var displayClockOut = "Open"
        if (clockOut.time != 0.toLong())
            displayClockOut = "${dateFormat.format(clockOut)} ${timeFormat.format(clockOut)}"
        var printTotal = ""

        if (clockIn.time > 0 && clockOut.time > 0) {
            val diff: Long = clockOut.time - clockIn.time //result in millis
            // Integer division truncates: 9,000,000 ms gives 2 hours, and 150 total minutes % 60
            // gives 30 minutes.
            val hours: Long = diff / (60 * 60 * 1000)
            val minutes: Long = diff / (60 * 1000) % 60
            printTotal = "Total time: ${hours} hours, ${minutes} minutes"
        }


        return """TIME SHEET
Employee: ${shift.employee_name}
Id: ${shift.id}
Clocked in: $displayClockIn
Clocked out: $displayClockOut
$printTotal



"""
    }

}
