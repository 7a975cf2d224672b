/*
 * Builds a four-field form in code and shows it in a dialog. Create checks name and price on the
 * main thread, then inserts the product on the IO dispatcher. The callback is invoked from that IO
 * coroutine with the new row id set, so a caller must switch to the main thread before touching
 * views.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.repo.ProductRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Offers to add the unknown barcode as a new product (name, price, category, tax). The product is
 * saved with the barcode as its SKU, then handed to the callback.
 */
suspend fun quickCreateProduct(context: Activity, categories: List<Category>, taxRates: List<Tax>, barcode: String, callback: (Product) -> Unit) {
    // Showing a dialog on a finishing or destroyed activity would fail, so nothing is shown.
    if (context.isFinishing || context.isDestroyed) {
        return
    }
    val name = EditText(context)
    name.hint = "Name"
    val price = EditText(context)
    price.hint = "Price"
    // Decimal keypad only. Parsing still decides validity.
    price.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    val category = Spinner(context)
    // The spinner labels are each Category's toString text.
    category.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categories)
    val tax = Spinner(context)
    tax.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, taxRates)
    val form = LinearLayout(context)
    form.orientation = LinearLayout.VERTICAL
    listOf(name, price, category, tax).forEach { form.addView(it) }

    AlertDialog.Builder(context)
        .setTitle("Create product with barcode $barcode?")
        .setView(form)
        .setPositiveButton("Create") { _, _ ->
            val priceValue = price.text.toString().toDoubleOrNull()
            // For example, a blank name or a price of "abc" shows the alert and creates nothing.
            // The dialog still closes.
            if (name.text.isEmpty() || priceValue == null) {
                Utils().showAlert(context, "Error", "Name and price are mandatory.")
                return@setPositiveButton
            }
            GlobalScope.launch(Dispatchers.IO) {
                val repo = ProductRepository.getExisting()
                val product = repo.createNew()
                product.sku = barcode
                product.name = name.text.toString()
                product.price = priceValue
                // With an empty list nothing is selected. The category becomes null and the tax
                // falls back to 0.
                product.category_id = (category.selectedItem as Category?)?.id
                product.taxes_id = (tax.selectedItem as Tax?)?.id ?: 0
                // The id returned by insert is narrowed to Int and stored on the product before
                // the callback receives it.
                product.id = repo.insert(product).toInt()
                callback(product)
            }
        }
        .setNegativeButton("cancel") { dialog, _ -> dialog.cancel() }
        .show()
}
