/*
 * Builds the EBT summary label as a callable object. Each invoke reads the current order from the
 * repository singleton, splits its total into EBT and non-EBT parts according to the tax setting
 * string, and writes the formatted split into the info text of the referenced view.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.TextView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlin.jvm.internal.Ref

/**
 * The view is held through an ObjectRef, so each call finds the text field in whichever view the
 * reference holds at that moment.
 */
internal class FormatEbtAmounts(
    val view: Ref.ObjectRef<View>,
    private val ebtTaxSetting: String,
    private val adapter: PaymentmethodAdapter
) :  () -> Unit {
    override fun invoke() {
        val ebtInfoText = view.element.findViewById<TextView>(R.id.ebt_info_text)
        val order = OrderRepository.existing.currentOrder
        var ebtTotal = 0.0
        var nonEbt = 0.0
        if (ebtTaxSetting == "true") {
            val _ebtTotal = order.getAdditionalDouble("ebt_total")
            val ebtTax = order.getAdditionalDouble("ebt_tax")
            // A positive custom EBT amount replaces only the EBT figure, and non-EBT is still
            // derived from the order. Example: ebt_total 12, ebt_tax 2, total 30 and tax 5 give
            // EBT 10 and non-EBT 30 - 10 - 3 = 17.
            ebtTotal = if (adapter.customEbtAmount > 0.0) adapter.customEbtAmount else _ebtTotal - ebtTax
            nonEbt = order.total - ebtTotal - (order.tax - ebtTax)
            ebtInfoText.text = "EBT: " + Utils().formatMoney(
                ebtTotal
            ) + "/Non-EBT: " + Utils().formatMoney(nonEbt) + "/Total: " + Utils().formatMoney(
                nonEbt + ebtTotal
            )
        } else if (ebtTaxSetting == "ebt_taxfree") {
            val _ebtTotal = order.getAdditionalDouble("ebt_total")
            val ebtTax = order.getAdditionalDouble("ebt_tax")
            ebtTotal = if (adapter.customEbtAmount > 0.0) adapter.customEbtAmount else _ebtTotal - ebtTax
            // Non-EBT here subtracts the tax-inclusive ebt_total, so ebt_total 12 with total 30
            // gives 18.
            nonEbt = order.total - _ebtTotal
            ebtInfoText.text = "EBT: " + Utils().formatMoney(
                ebtTotal
            ) + "/Non-EBT: " + Utils().formatMoney(nonEbt) + "/Total: " + Utils().formatMoney(
                nonEbt + ebtTotal
            )
        } else {
            val _ebtTotal = order.getAdditionalDouble("ebt_total")
            nonEbt = order.total - _ebtTotal
            ebtTotal = if (adapter.customEbtAmount > 0.0) adapter.customEbtAmount else _ebtTotal
            ebtInfoText.text = "EBT: " + Utils().formatMoney(
                ebtTotal
            ) + "/Non-EBT: " + Utils().formatMoney(nonEbt) + "/Total: " + Utils().formatMoney(
                nonEbt + ebtTotal
            )
        }
    }
}
