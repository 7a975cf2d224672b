/*
 * Hands category results to a CategoriesFragment; the casts throw unless the fragment and list are
 * those exact types.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Category

fun setCategorySearchResults(fragment: NamedFragment, categories: List<Category>) {
    (fragment as CategoriesFragment).setSearchCategories(categories as ArrayList<Category>)
}
