/*
 * Searches products for the given text and hands the results to the fragment on the main thread.
 * When the current location lists categories, the search covers only those categories and two
 * levels of their subcategories; otherwise it covers all products. If the text starts with '0' and
 * finds nothing, it is retried once with the leading zeros removed.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun searchProducts(searchText: String, fragment: NamedFragment) {
    //Slow run in this coroutine
    var res: List<Product> = ArrayList<Product>()
    val currentLocation = LocationRepository.getExisting().currentLocation
    val cat_ids = currentLocation?.category_ids ?: ""
    if (cat_ids.isNotEmpty()) {
        // Expects a comma-separated list of integers; toInt throws on any entry that is not
        // numeric.
        val cat_id_slim_list = cat_ids.split(",").map { it.toInt() }
        val catRepo = CategoryRepository.getExisting()
        val srchCatIds = mutableListOf<Int>()
        srchCatIds.addAll(cat_id_slim_list)
        val subCategories = catRepo.getCategoriesBelowRoot(cat_id_slim_list)
        srchCatIds.addAll(subCategories.map { it.id })
        // Only two levels below the listed categories are included, so deeper descendants are not
        // searched.
        val subSubCategories = catRepo.getCategoriesBelowRoot(subCategories.map { it.id })
        srchCatIds.addAll(subSubCategories.map { it.id })

        if (searchText.isNotEmpty()) {
            res = ProductRepository.getExisting().searchInCategoryIds(searchText, srchCatIds)
            // For example, "00123" with no match is retried as "123".
            if (res.isEmpty() && searchText.first() == '0') {
                res = ProductRepository.getExisting().searchInCategoryIds(searchText.trimStart('0'), srchCatIds)
            }
        }
    } else {
        if (searchText.isNotEmpty()) {
            res = ProductRepository.getExisting().search(searchText)

            if (res.isEmpty() && searchText.first() == '0') {
                res = ProductRepository.getExisting().search(searchText.trimStart('0'))
            }
        }
    }

    //Faster execute the processing of the result in a coroutine
    GlobalScope.launch(Dispatchers.Main) {
        setProductSearchResults(fragment, res)
    }
}
