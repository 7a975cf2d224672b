/*
 * Sets up one adjust button for a saved order payment and collects it into a shared list. The
 * button's label is built from the payment's auth code and card digits. Once the payment has been
 * adjusted, the formatted adjusted amount is put in front of that label. A click first runs checks
 * inside an IO coroutine: whether adjusts already exist and whether a readjust is allowed, then
 * the tip-adjust permission. Only when every check passes does it start TipDialogCoroutine on the
 * main dispatcher, passing the row index, payment, button and label.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.AdjustRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProcessButtonLambda(private val holder: AbstractViewHolder, private val buttons: ArrayList<Button>, private val ccMethod: PaymentMethod?, private val adapter: OrderViewAdapter) : Function3<Int, Savedorderpayment, Button, Unit> {
    override fun invoke(i: Int, payment: Savedorderpayment, btn: Button) {
        btn.visibility = View.VISIBLE
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        // The label is the auth code, with "/digits" appended when digits exist; for example
        // auth_code "123" and digits "4111" give "123/4111".
        var label = payment.auth_code
        if (payment.digits.isNotEmpty()) {
            label += "/" + payment.digits
        }
        // A positive adjusted value shows the formatted amount plus "/123/4111", while zero or
        // below shows "Adjust 123/4111".
        if (payment.adjusted > 0) {
            btn.text = Utils().formatMoney(payment.adjusted) + "/" + label
        } else {
            btn.text = "Adjust $label"
        }
        btn.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                // Any stored adjust row for this payment id counts as adjusted, however many rows
                // there are.
                val adjusted = AdjustRepository.existing.getPaymentAdjusts(payment.id).isNotEmpty()
                // an already adjusted payment may only be adjusted again if the method allows it
                if (adjusted && ccMethod?.getParam("allow_readjust") != "true") {
                    Utils().showAlert(adapter.context, "Error", "Already adjusted and readjust not enabled")
                    return@launch
                }
                // if 'tip adjust' permission
                if (SettingRepository.existing.getSetting("tip_adjust") == "permission" || ccMethod?.getParam("tip_adjust") == "permission") {
                    if (!EmployeeRepository.existing.checkPermission("adjust")) {
                        Utils().showAlert(adapter.context, "Error", "Permission denied.")
                        return@launch
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                    // The label goes into a Ref.ObjectRef holder, and the dialog coroutine
                    // receives that holder instead of the string.
                    val transId = Ref.ObjectRef<String>()
                    transId.element = label
                    TipDialogCoroutine(adapter, i, payment, btn, transId)(this)
                }
            }
        }
        // let the row grow to fit the button
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Each call appends, so calling again with the same button adds it to the list twice.
        buttons.add(btn)
    }
}
