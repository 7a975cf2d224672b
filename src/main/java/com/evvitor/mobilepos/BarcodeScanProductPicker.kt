/*
 * Callback that makes a non-null product the sole products entry and calls proceed on the caller's
 * thread; null does nothing.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Product
import kotlin.jvm.internal.Ref

class BarcodeScanProductPicker(private val products: Ref.ObjectRef<List<Product>>, private val proceed: () -> Unit): (Product?) -> Unit {
    override fun invoke(productInvoked: Product?) {
        productInvoked?.let {
            this.products.element = listOf(it)
            this.proceed()
        }
    }
}
