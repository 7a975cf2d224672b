/*
 * Hands product results to a ProductsFragment; the fragment and list must be a ProductsFragment
 * and an ArrayList.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Product

fun setProductSearchResults(fragment: NamedFragment, products: List<Product>) {
    (fragment as ProductsFragment).setSearchProducts(products as ArrayList<Product>)
}
