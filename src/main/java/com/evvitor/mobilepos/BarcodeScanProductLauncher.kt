/*
 * Callback that makes a non-null product the only entry of the shared products reference and then
 * runs proceed asynchronously on the IO dispatcher; null does nothing.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Product
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BarcodeScanProductLauncher(private val products: Ref.ObjectRef<List<Product>>, private val proceed: () -> Unit): (Product?) -> Unit {
    override fun invoke(product: Product?) {
        product?.let {
            products.element = listOf(it)
            GlobalScope.launch(Dispatchers.IO) { proceed() }
        }
    }
}
