/*
 * Turns a dialog button press into a call on OrderViewAdapter.onOrderDialogClick. The listener is
 * built with the order, its saved data and four repositories. On click it hands all of them over
 * together with the dialog and the reported index, so the handler needs no state of its own.
 */
package unnamed

import android.content.DialogInterface
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository

/**
 * Dialog click listener that forwards the click, together with the captured order
 * and repositories, to the adapter's dialog handler.
 */
class OrderViewAdapterClickListener(
    private val order: Order,
    private val adapter: OrderViewAdapter,
    private val data: SavedorderFullData,
    private val orderRepo: OrderRepository,
    private val orderlineRepo: OrderlineRepository,
    private val modifierRepo: ModifierRepository,
    private val orderlineModifierRepo: OrderlineModifierRepository,
) : DialogInterface.OnClickListener {

    /**
     * The index i is passed through unchanged, so its meaning is decided entirely by
     * onOrderDialogClick.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        // The captured state goes first, followed by the dialog and the index, matching the
        // handler's parameter order.
        OrderViewAdapter.onOrderDialogClick(
            order, adapter, data, orderRepo, orderlineRepo, modifierRepo, orderlineModifierRepo, di, i,
        )
    }
}
