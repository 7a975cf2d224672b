/*
 * Runs a search on each text change, choosing the kind of search from the fragment on top of the
 * current tab's stack, or searching customers whenever a customer search adapter is set. Every
 * search goes through launchSearch, whose IO coroutine cancels and waits for the previous search
 * job before running its own block. Category and backend product results are handed to the
 * fragment from a coroutine on the main dispatcher, while product and customer searches are passed
 * to searchProducts and searchCustomers.
 */
package com.evvitor.mobilepos

import android.text.Editable
import android.text.TextWatcher
import com.evvitor.mobilepos.backend.BackendProductsFragment
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class SearchTextWatcher(private val activity: MainActivity): TextWatcher {
    /**
     * Holds the most recently launched search job; launchSearch replaces it on each call.
     */
    private var searchJob: Job? = null

    // Each search waits for the one before it, so the results of the latest text are shown last.
    private fun launchSearch(block: suspend () -> Unit) {
        // The previous job is captured before searchJob is overwritten, so the new coroutine
        // cancels exactly the job it replaced.
        val previous = searchJob
        searchJob = GlobalScope.launch (Dispatchers.IO) {
            previous?.cancelAndJoin()
            block()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = s.toString()

        // Requires mStacks to hold a stack for mCurrentTab; the !! throws otherwise, even when the
        // customer branch below is taken.
        val fragment = activity.mStacks[activity.mCurrentTab]!!.lastElement()

        // Customer search takes precedence: while a customer adapter exists, no fragment search
        // runs for this change.
        if (activity.searchCustomersAdapter != null) {
            launchSearch {
                searchCustomers(activity, text)
            }

            return
        }



        if (fragment is ProductsFragment) {
            launchSearch {
                searchProducts(text, fragment)
            }
        }

        if (fragment is CategoriesFragment) {
            launchSearch {
                val location = LocationRepository.existing.getCurrentLocation()
                val categoryRepo = CategoryRepository.existing

                // No current location, or a location without category ids, falls through to the
                // unrestricted search below.
                val categoryIds = location?.category_ids ?: ""

                val items: List<Category> = if (categoryIds.isNotEmpty()) {
                    // Search is limited to the two category levels below the location's root categories
                    val catIds = categoryIds.split(",").map { it.toInt() }
                    val categories = categoryRepo.getCategoriesBelowRoot(catIds)
                    val subCatIds = categories.map { it.id }
                    val subCategories = categoryRepo.getCategoriesBelowRoot(subCatIds)

                    val subSubCatIds = subCategories.map { it.id }
                    val allIds = subCatIds + subSubCatIds

                    // Empty text gives no categories rather than every category in range.
                    if (text.isNotEmpty()) {
                        categoryRepo.searchWithCategoryIds(text + "*", allIds)
                    } else {
                        ArrayList()
                    }
                } else {
                    if (text.isNotEmpty()) {
                        categoryRepo.search(text + "*")
                    } else {
                        ArrayList()
                    }
                }

                // This is a separate GlobalScope coroutine, not a child of the search job, so
                // cancelling the search when newer text arrives does not stop results that were
                // already handed here.
                GlobalScope.launch(Dispatchers.Main) {
                    setCategorySearchResults(fragment, items)
                }
            }
        }

        if (fragment is BackendProductsFragment) {
            launchSearch {
                val products = if (text.isNotEmpty()) {
                    ProductRepository.existing.searchWithInventory(text)
                } else {
                    ArrayList()
                }

                // setSearchProducts takes an ArrayList, so the list is cast; empty text passes an
                // empty list together with the text.
                GlobalScope.launch(Dispatchers.Main) {
                    (fragment as BackendProductsFragment).setSearchProducts(text, products as ArrayList<ProductWithInventory>)
                }
            }
        }
    }
}
