/*
 * Recounts drawer cash from the banknote and coin counts stored in the current shift's additional
 * data. It writes the total into the amount field and a summary of counts into the count_totals
 * view. Being a Function0, it is run as a no-argument call.
 */
package com.evvitor.mobilepos

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evvitor.mobilepos.db.repo.ShiftRepository

class RecountFromBanknotes(
    private val countSection: View,
    private val objIdMap: Map<Int, String>,
    private val centsIdMap: Map<Int, String>,
    private val amount: EditText
) : Function0<Unit> {
    override fun invoke() {
        val countTotals = countSection.findViewById<TextView>(R.id.count_totals)
        // Throws if there is no current shift.
        val currentShift = ShiftRepository.existing.currentShift!!
        var totalCash = 0.0
        var totalCountsText = ""
        var totalCountCents = ""
        for (objId in objIdMap.keys) {
            // A value such as cnt_20 gives face value 20, with its count stored under
            // banknote_cnt_20, so a count of 3 adds 60.0.
            val method = objIdMap[objId]!!.removePrefix("cnt_").toInt()
            val cnt = currentShift.getAdditional("banknote_" + objIdMap[objId]!!)
            if (cnt.isNotEmpty()) {
                totalCash += method * cnt.toDouble()
                totalCountsText += "$$method - " + cnt.toDouble().toInt() + ", "
            }
        }
        for (objId in centsIdMap.keys) {
            val method = centsIdMap[objId]!!.removePrefix("cent_").toInt()
            // Coin counts are stored under the map value itself, such as cent_25, and face values
            // are in cents, so 4 coins add 4*25/100 = 1.0.
            val cnt = currentShift.getAdditional(centsIdMap[objId]!!)
            if (cnt.isNotEmpty()) {
                totalCash += (method * cnt.toDouble()) / 100
                totalCountCents += "$method - " + cnt.toDouble().toInt() + ", "
            }
        }
        if (totalCountCents.isNotEmpty()) {
            totalCountsText += "\nCoins cnt: $totalCountCents"
        }
        amount.setText(totalCash.toString())
        // Only the separator at the very end of the text is removed.
        countTotals.text = totalCountsText.removeSuffix(", ")
    }
}
