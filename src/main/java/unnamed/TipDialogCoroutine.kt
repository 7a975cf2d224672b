/*
 * Opens the adapter's tip dialog for one payment and, once an amount is entered, relabels the
 * given button with it.
 */
package unnamed

import android.widget.Button
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class TipDialogCoroutine(
    private val adapter: OrderViewAdapter,
    private val index: Int,
    private val payment: Savedorderpayment,
    private val button: Button,
    private val transId: Ref.ObjectRef<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Show the entered amount and transaction id on the button
        adapter.tipDialog(index, payment) { amount: Double ->
            val amtDue = Utils().formatMoney(amount)
            // Reads transId.element only when the callback runs, so the label uses whatever id the
            // shared reference holds at that moment.
            button.text = "$amtDue/${transId.element}"
        }
    }
}
