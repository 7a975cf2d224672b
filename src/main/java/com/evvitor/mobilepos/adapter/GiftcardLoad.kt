/*
 * Adds a gift card reload line to the current order for the given card number. The typed amount is
 * kept only for products that allow a custom price. The card is then looked up locally: a missing
 * card is refused or offered for creation through a dialog, and an existing card gets its line at
 * once. Only the existing-card path pushes the open order, and only when sync is on.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.GiftcardRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun giftcardLoad(gcMethod: PaymentMethod?, amount: EditText, product: Product, reloadGcNo: String,
                 adapter: ProductAdapter, lineRepo: OrderlineRepository, orderRepo: OrderRepository) {
    // Creation is blocked only for the exact text "false"; a null method or an absent param leaves
    // it allowed.
    val disableGcCreate = gcMethod?.getParam("allow_pos_gccreate") == "false"
    var price = amount.text.toString().toDoubleOrNull()

    // The entered amount only counts when the product allows a custom price
    if(product.enable_custom_price == true){

    }else{
        price = null
    }
    val giftcards = GiftcardRepository.existing.getGiftcardByNo(reloadGcNo)
    if (giftcards.firstOrNull() == null) {
        if (disableGcCreate) {
            Utils().showAlert(adapter.mContext, "Error", "Gift card does not exists. Creation from POS is disabled in settings.")
        } else {
            // The callback runs only if creation is confirmed.
            Utils().giftCardCreate(adapter.mContext, reloadGcNo) {
                // The dialog answers on the main thread; the line is written off it.
                GlobalScope.launch(Dispatchers.IO) { giftcardReloadOrder(lineRepo, product, orderRepo, price, reloadGcNo) }
            }
        }
    } else{
        giftcardReloadOrder(lineRepo, product, orderRepo, price, reloadGcNo)
        if(SettingRepository.existing.getSetting("sync_open_orders") == "true"){
            OpenorderService.instance.sendPush(orderRepo.currentOrder, adapter.mContext)
        }
    }
}
