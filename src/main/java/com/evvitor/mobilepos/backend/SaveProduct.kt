package com.evvitor.mobilepos.backend

import android.content.Context
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Saves the product editor (run on IO): the editor's product gets the field values, extra barcodes
 * go into additional sku_0 to sku_5; it is posted to "product" and stored locally, then the
 * quantity of the location's warehouse is posted to "inventory" and stored, and the editor closes.
 * taxPos and catPos are positions in taxList and catList.
 */
fun saveProduct(
    fragment: BackendProductFragment,
    productId: Int,
    name: EditText,
    sku: EditText,
    sku0: EditText,
    sku1: EditText,
    sku2: EditText,
    sku3: EditText,
    sku4: EditText,
    sku5: EditText,
    price: EditText,
    cost: EditText,
    customPrice: SwitchCompat,
    customQty: SwitchCompat,
    description: EditText,
    taxList: List<Tax>,
    taxPos: Int,
    catList: List<Category>,
    catPos: Int,
    ctx: Context,
    qtyField: EditText,
    inventory: Inventory?,
    location: Location
) {
    // Loaded by the editor for productId, or created there for a new product (id 0)
    val product = fragment.currentProduct!!
    product.name = name.text.toString()
    product.sku = sku.text.toString()
    listOf(sku0, sku1, sku2, sku3, sku4, sku5).forEachIndexed { i, field ->
        product.setAdditional("sku_$i", field.text.toString())
    }
    product.price = price.text.toString().toDouble()
    product.cost = cost.text.toString().toDoubleOrNull()
    product.enable_custom_price = customPrice.isChecked
    product.enable_custom_qty = customQty.isChecked
    product.description = description.text.toString()
    taxList.getOrNull(taxPos)?.let { product.taxes_id = it.id }
    catList.getOrNull(catPos)?.let { product.category_id = it.id }

    val service = Loader.getExisting().service
    val response = service.doMultipartRequest("product", product.toJSON())
    if (response.optString("result") == "error") {
        Utils().showAlert(ctx, "Error", response.optString1("error", "No message"))
        return
    }
    val saved = response.getJSONObject("data").getJSONObject("db_entity")
    ProductRepository.getExisting().upsert(saved)

    // The editor gives an inventory only when the location has a warehouse
    val qty = qtyField.text.toString().toDoubleOrNull()
    if (inventory != null && qty != null) {
        inventory.product_id = saved.getInt("id")
        inventory.warehouse_id = location.warehouse_id ?: location.id
        inventory.qty = qty
        val invResponse = service.doMultipartRequest("inventory", inventory.toJSON())
        if (invResponse.optString("result") == "error") {
            Utils().showAlert(ctx, "Error", "Saved the product, but not its quantity: " + invResponse.optString1("error", "No message"))
            return
        }
        InventoryRepository.getExisting().upsert(invResponse.getJSONObject("data").getJSONObject("db_entity"))
    }

    GlobalScope.launch(Dispatchers.Main) {
        (ctx as MainActivity).popFragments()
    }
}
