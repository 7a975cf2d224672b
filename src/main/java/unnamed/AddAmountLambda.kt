/*
 * Adds a given amount to the EditText's number, reading blank or non-numeric text as 0.0, and
 * writes back the sum.
 */
package unnamed

import android.widget.EditText

class AddAmountLambda(private val tipAmount: EditText) : Function1<Double, Unit> {
    override fun invoke(dAmount: Double) {
        val originAmount = tipAmount.text.toString().toDoubleOrNull() ?: 0.0
        tipAmount.setText((originAmount + dAmount).toString())
    }
}
