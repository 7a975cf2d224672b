/*
 * Shows a pageable list of backend products, optionally narrowed to one category, and offers add,
 * filter, barcode lookup, search and bulk actions on the selected rows. One LiveData is watched at
 * a time: every path that changes what is shown first removes the old observers, then assigns and
 * observes a new source, so only one query feeds the adapter. Page and filter state live in
 * fields, so navigation, filtering and search rebuild the query from them. Bulk label printing
 * checks printer, selection, location and permissions in turn, prices each product, builds a PDF
 * label and sends it to the printer on a background coroutine.
 */
package com.evvitor.mobilepos.backend

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendProductAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.BrotherPrinting
import com.evvitor.mobilepos.printing.PdfLabel
import com.evvitor.mobilepos.viewmodel.ProductViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The fields below keep the list state across view re-creation, because onCreateView reuses an
 * existing productsObservable instead of rebuilding it.
 */
class BackendProductsFragment : NamedFragment() {
    /**
     * Name under which the navigation layer refers to this fragment.
     */
    override val navName = "backendproducts"

    /**
     * The single LiveData currently driving the adapter. It is null while a barcode result is
     * shown, and is replaced by a paged, category-paged or search query; callers remove its
     * observers before replacing it.
     */
    var productsObservable: LiveData<List<ProductWithInventory>>? = null
    /**
     * Created in onCreateView; every other method dereferences it with !!, so they may only run
     * after the view has been created.
     */
    var productsAdapter: BackendProductAdapter? = null
    /**
     * One-based page number; prevPage stops at 1 and the filter dialog resets it to 1.
     */
    var page = 1
    /**
     * Rows requested per page from the view model; with 100, page 3 covers the 201st to 300th
     * product in id order.
     */
    val pageSize = 100
    /**
     * When non-null, paging queries are restricted to this category's id; null means all products.
     */
    var filterCategory: Category? = null
    var pagingText: TextView? = null
    /**
     * Products from the latest non-empty search, emptied when the search term is cleared.
     */
    var searchProducts: List<ProductWithInventory> = emptyList()

    /**
     * Looks a scanned code up under several zero-padded and zero-stripped variants, stopping at
     * the first variant that finds products, then replaces the list with those products. The
     * database work runs on the IO dispatcher and the adapter update is posted to the main
     * dispatcher.
     */
    fun productScanned(barcode: String, context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            val productRepo = ProductRepository.getExisting()
            var products = productRepo.getByBarcode(barcode)
            // For 11 to 13 digits, tries one leading zero, e.g. a 12-digit UPC "012345678905"
            // becomes the 13-digit "0012345678905".
            if (products.isEmpty() && (barcode.length == 13 || barcode.length == 12 || barcode.length == 11)) {
                products = productRepo.getByBarcode("0${barcode}")
            }
            // For 12 or 13 digits with a leading zero, tries dropping that one zero, so
            // "012345678905" is also tried as "12345678905".
            if (products.isEmpty() && (barcode.length == 13 || barcode.length == 12)) {
                if (barcode.substring(0,1) == "0") {
                    val barcodeNo0 = barcode.substring(1)
                    products = productRepo.getByBarcode(barcodeNo0)
                }
            }
            // Only 12-digit codes get two zeros added, giving a 14-digit form such as
            // "00012345678905".
            if (products.isEmpty() && barcode.length == 12) {
                // try with two leading zeros
                products = productRepo.getByBarcode("00${barcode}")
            }
            // Last attempt strips all leading zeros, so "000123" is tried as "123"; any length
            // reaches this step.
            if (products.isEmpty()) {
                // try by zeros removed in front
                products = productRepo.getByBarcode(barcode.trimStart('0'))
            }
            // No variant matched, so the alert is shown and the list is left as it was.
            if (products.isEmpty()) {
                Utils().showAlert(context.applicationContext, "Error", "Product not found")
                return@launch
            }
            // The first lookups return plain products; this second query loads the same ids
            // together with their inventory, which is what the adapter displays.
            val productsWithInventory = ProductRepository.getExisting().getByIdsWithInventory(products.map { product -> product.id })
            // Adapter and view changes have to happen on the main thread, so the result is handed
            // to a main-dispatcher coroutine.
            GlobalScope.launch(Dispatchers.Main) {
                // Detaching the paged or search observer keeps a later database change from
                // overwriting the scan result; the page label is blanked because no page is being
                // shown.
                if (productsObservable !== null) {
                    productsObservable!!.removeObservers(viewLifecycleOwner)
                    productsObservable = null
                    pagingText!!.setText("")
                }

                productsAdapter!!.setItems(productsWithInventory)
            }
        }
    }

    /**
     * Switches between a search result and normal paging. An empty term restores the page or
     * category query for the current page; otherwise the given products are shown at once and then
     * replaced by an inventory-enriched version of the same ids.
     */
    fun setSearchProducts(searchTerm: String, products: List<ProductWithInventory>) {
        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
        // Empty search term: old observers are removed before the paging query is rebuilt from
        // page, pageSize and filterCategory.
        if (searchTerm.length == 0) {
            if (productsObservable !== null) {
                productsObservable!!.removeObservers(viewLifecycleOwner)
            }
            productsObservable = if (filterCategory == null) productsViewModel.getPagedProductsSortedByIdWithInventoryObservable(page, pageSize)
                else productsViewModel.getCategoryPagedProductsSortedByIdWithInventoryObservable(filterCategory!!.id, page, pageSize)
            // The observer is bound to viewLifecycleOwner, so it stops delivering when the view is
            // destroyed.
            productsObservable!!.observe(viewLifecycleOwner) { t -> productsAdapter!!.setItems(t) }
            searchProducts = emptyList()
            return
        }
        // Paging observer is detached first so page updates cannot replace the search results.
        if (productsObservable !== null) {
            productsObservable!!.removeObservers(viewLifecycleOwner)
            productsObservable = null
        }
        // The list passed in is stored here and set again on every inventory update below.
        searchProducts = products

        // We are showing basic set of products initially, but then enhance them with inventory list

        productsAdapter!!.setItems(products)
        // Requires each search result to carry a non-null product; a null one throws here.
        val productIds = products.map { it.product!!.id }
        // Observing this query makes the adapter refresh with inventory data once it loads and
        // again whenever those rows change.
        productsObservable = productsViewModel.getByIdsWithInventory(productIds)

        productsObservable!!.observe(viewLifecycleOwner) { t ->
            productsAdapter!!.setItems(t)
            searchProducts = products
        }

    }

    /**
     * Advances one page and re-observes the paging query, keeping the category filter if one is
     * set. The page label is updated only when data arrives, so it and the list change together.
     */
    fun nextPage() {
        page += 1
        // Safe-call form because productsObservable is null after a barcode scan.
        productsObservable?.removeObservers(viewLifecycleOwner)
        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
        // The two branches differ only in the query: all products, or only those in
        // filterCategory's id.
        if (this.filterCategory == null) {
            productsObservable = productsViewModel.getPagedProductsSortedByIdWithInventoryObservable(page, pageSize)
            productsObservable!!.observe(viewLifecycleOwner) { t ->
                productsAdapter!!.setItems(t)
                pagingText!!.setText("Page ${page}")
            }
        } else {
            productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdWithInventoryObservable(filterCategory!!.id, page, pageSize)
            productsObservable!!.observe(viewLifecycleOwner) { t ->
                productsAdapter!!.setItems(t)
                pagingText!!.setText("Page ${page}")
            }
        }
    }

    /**
     * Mirror of nextPage going backwards; on page 1 it returns at once, so page never drops below
     * 1 and the current observer stays attached.
     */
    fun prevPage() {
        if (page == 1) return
        page -= 1
        productsObservable?.removeObservers(viewLifecycleOwner)
        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
        if (filterCategory == null) {
            productsObservable = productsViewModel.getPagedProductsSortedByIdWithInventoryObservable(page, pageSize)
            productsObservable!!.observe(viewLifecycleOwner) { t ->
                productsAdapter!!.setItems(t)
                pagingText!!.setText("Page ${page}")
            }
        } else {
            productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdWithInventoryObservable(filterCategory!!.id, page, pageSize)
            productsObservable!!.observe(viewLifecycleOwner) { t ->
                productsAdapter!!.setItems(t)
                pagingText!!.setText("Page ${page}")
            }
        }
    }

    /**
     * Builds the list UI, re-attaches or creates the product query, and wires the add, filter,
     * mass-action and paging buttons.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_backendproducts, null)
        // A new adapter is created on each view creation, so any row selection from an earlier
        // view is not carried over.
        productsAdapter = BackendProductAdapter(context!!)
        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
        val backendProducts = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.backend_products)
        val backendProductsAdd = view.findViewById<Button>(R.id.backend_products_add)
        val backendProductsFilter = view.findViewById<Button>(R.id.backend_products_filter)
        val backendProductsMassAction = view.findViewById<Button>(R.id.backend_products_massaction)
        val backendPagePrev = view.findViewById<ImageButton>(R.id.page_prev)
        val backendPageNext = view.findViewById<ImageButton>(R.id.page_next)
        pagingText = view.findViewById<TextView>(R.id.paging)

        backendProducts.setHasFixedSize(false)
        backendProducts.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context)
        backendProducts.adapter = productsAdapter

        // The label starts from the stored page, which can be above 1 if the fragment returns to
        // the back stack with its fields intact.
        pagingText!!.setText("Page ${page}")

        // Two dividers, horizontal and vertical, are added between rows.
        backendProducts.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context,
            LinearLayoutManager.HORIZONTAL))
        backendProducts.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context,
            LinearLayoutManager.VERTICAL))

        // Only created when absent, so returning to this fragment keeps the last page, filter or
        // search query instead of resetting to page 1.
        if (productsObservable === null) {
            productsObservable = if (filterCategory == null) productsViewModel.getPagedProductsSortedByIdWithInventoryObservable(page, pageSize)
                else productsViewModel.getCategoryPagedProductsSortedByIdWithInventoryObservable(filterCategory!!.id, page, pageSize)
        }

        // Each new view registers a fresh observer because earlier ones were bound to the old
        // view's lifecycle.
        productsObservable!!.observe(viewLifecycleOwner) { t -> productsAdapter!!.setItems(t) }

        backendProductsAdd.setOnClickListener {
            // An argument of 0 to BackendProductFragment.newInstance is what the add button
            // passes; the new screen is pushed onto the activity's current tab.
            val productFragment = BackendProductFragment.newInstance(0)
            (activity as MainActivity).pushFragments((activity as MainActivity).mCurrentTab, productFragment, true)
        }

        // Loads categories on IO, then shows a spinner dialog on the main thread; choosing Filter
        // resets to page 1 and observes the matching query.
        backendProductsFilter.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                // A "No filter" entry is put in front of the stored categories so it is the first
                // spinner item.
                val categories = listOf(listOf(Category("No filter")), CategoryRepository.getExisting().getAllCategories()).flatten()
                GlobalScope.launch(Dispatchers.Main) {
                    val builder = MaterialAlertDialogBuilder(activity as Context,
                        R.style.MaterialDialogStyle)

                    val dialogview = inflater.inflate(R.layout.dialog_backend_category, null)

                    val categoryFilter = dialogview.findViewById<Spinner>(R.id.category_filter)
                    categoryFilter.setVisibility(View.VISIBLE)
                    val adapter = ArrayAdapter<Category>(
                        context!!,
                        android.R.layout.simple_spinner_dropdown_item,
                        categories.map { it })
                    categoryFilter.adapter = adapter

                    builder.setView(dialogview)
                        .setPositiveButton("Filter") { dialogInterface, i ->
                            val category = categoryFilter.selectedItem as Category
                            GlobalScope.launch(Dispatchers.Main) {
                                // Old observers are removed before the new query is assigned so
                                // the previous page or search does not keep feeding the adapter.
                                if (productsObservable !== null) {
                                    productsObservable!!.removeObservers(viewLifecycleOwner)
                                }
                                // Filtering always restarts at page 1, since the old page number
                                // may be past the end of the narrower result.
                                page = 1
                                pagingText!!.setText("Page ${page}")
                                // A selected category with id 0 clears the filter and goes back to
                                // unfiltered paging; any other id becomes filterCategory.
                                if (category.id == 0) {
                                    filterCategory = null
                                    productsObservable = productsViewModel.getPagedProductsSortedByIdWithInventoryObservable(page, pageSize)
                                } else {
                                    filterCategory = category
                                    productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdWithInventoryObservable(category.id, page, pageSize)
                                }
                                productsObservable!!.observe(viewLifecycleOwner) { t -> productsAdapter!!.setItems(t) }
                            }
                        }
                        .show()

                }
            }
        }

        // Bulk actions on rows selected in the adapter. The chosen item is matched by its exact
        // text, so the strings in the list below must match the checks in the Proceed handler. "No
        // Action" and "Delete All" are not matched by any check in this handler.
        backendProductsMassAction.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(activity as Context,
                R.style.MaterialDialogStyle)

            val dialogview = inflater.inflate(R.layout.dialog_backend_mass_action, null)

            val massAction = dialogview.findViewById<Spinner>(R.id.mass_action)
            massAction.setVisibility(View.VISIBLE)
            val adapter = ArrayAdapter<String>(
                context!!,
                android.R.layout.simple_spinner_dropdown_item,
                listOf("No Action", "Print Labels", "Print Labels / N copies", "Mark/Unmark All", "Delete All", "Clone All")
            )
            massAction.adapter = adapter

            builder.setView(dialogview)
                .setPositiveButton("Proceed") { dialogInterface, i ->
                    val selectedAction = massAction.selectedItem as String
                    // Toggles selection on all rows through the adapter; no database work is done.
                    if (selectedAction == "Mark/Unmark All") {
                        productsAdapter!!.markUnmarkAll()
                    }
                    // Checks run in a fixed order: label printer, selection, location, USB
                    // permission, storage permission. Any failed check shows an alert or starts a
                    // permission request and returns, so the user has to pick the action again
                    // after granting permission.
                    if (selectedAction == "Print Labels / N copies") {
                        val labelPrinterRepo = DeviceRepository.getExisting()
                        val labelPrinter = labelPrinterRepo.getCurrentLabelDevice()
                        if (labelPrinter == null) {
                            Utils().showAlert(context!!, "Error", "Label printer is not set. Should be selected in Manage Devices.")
                            return@setPositiveButton
                        }

                        // The selection is captured here, so rows changed after this point do not
                        // alter the print list.
                        val printProducts = productsAdapter!!.getSelectedProducts()
                        if (printProducts.size == 0) {
                            Utils().showAlert(context!!, "Error", "Select some products to print.")
                            return@setPositiveButton
                        }

                        val location = LocationRepository.existing.currentLocation
                        if (location == null) {
                            Utils().showAlert(context!!, "Error", "Location not set.")
                            return@setPositiveButton
                        }

                        // USB access to the printer and external storage access are both checked
                        // before asking for a copy count.
                        val pdfPrinting = BrotherPrinting(context!!)
                        if (!pdfPrinting.checkUsbPermission(labelPrinter)) {
                            pdfPrinting.requestUsbPermission(labelPrinter)
                            return@setPositiveButton
                        }
                        if (!pdfPrinting.checkExtStoragePermission()) {
                            pdfPrinting.requestExtStoragePermission()
                            return@setPositiveButton
                        }

                        val builder = MaterialAlertDialogBuilder(context!!,
                            R.style.MaterialDialogStyle)
                        // A number-only input for the copy count; it starts empty.
                        val numLabels = EditText(context!!)
                        numLabels.inputType = InputType.TYPE_CLASS_NUMBER
                        numLabels.setText("")
                        builder.setTitle("Enter number of copies to print.").setView(numLabels)
                            .setPositiveButton("Yes, do it") { dialogInterface, i ->
                                val numLabelsNumber = numLabels.text.toString().toIntOrNull()
                                // An empty or non-numeric count matches this empty branch, and no
                                // labels are printed.
                                if (numLabelsNumber == null) {

                                } else {
                                    // Counts above 100 are refused; 0 passes this check but the
                                    // 1..0 range below is empty, so no labels print.
                                    if (numLabelsNumber > 100) {
                                        Utils().showAlert(context!!, "Error", "Max 100 copies allowed.")
                                        return@setPositiveButton
                                    }
                                    // An empty label_config on the location is replaced by an
                                    // empty JSON object, so the JSONObject parse below always gets
                                    // valid JSON text.
                                    val labelConfig = if (location.label_config.length > 0) location.label_config else "{}"
                                    // All selected products are printed one by one on the IO
                                    // dispatcher; a failure on one product is reported by the
                                    // catch and the loop continues with the next.
                                    GlobalScope.launch(Dispatchers.IO) {
                                        for (product in printProducts) {
                                            try {
                                                // The config is parsed again for each product, so a
                                                // malformed config string fails every product with
                                                // an exception alert.
                                                val jsonLabelConfig = JSONObject(labelConfig)
                                                val label = PdfLabel(context!!)
                                                // The label price starts from the matching price
                                                // rule, if any, for the product's id, category and
                                                // vendor; otherwise the product's own price is used.
                                                val priceRule = PriceruleRepository.getExisting().getMatchingPriceRule(
                                                    product.id,
                                                    product.category_id,
                                                    product.vendor_id
                                                )
                                                val cardMethod = PaymentMethodRepository.existing.getByCode("cc")
                                                val cashMethod = PaymentMethodRepository.existing.getByCode("cash")
                                                var productPrice = if (priceRule != null) {
                                                    PriceruleRepository.getExisting().getRuleProductPrice(
                                                        product.price,
                                                        priceRule
                                                    )
                                                } else {
                                                    product.price
                                                }
                                                var cashDiscountPrice: Double? = null

                                                // The card markup applies only when the cc method
                                                // has price_bump set to "true". Example: price 10.0
                                                // and price_bump_percentage 3.5 give (100 + 3.5) *
                                                // 10.0 / 100 = 10.35.
                                                if (cardMethod != null && cardMethod.getParam("price_bump") == "true") {
                                                    var priceBumpPercentage = cardMethod.getParam("price_bump_percentage")?.toDoubleOrNull()
                                                    val priceBumpExcludeCategories = cardMethod.getParam("price_bump_exclude") ?: ""
                                                    // price_bump_exclude is a comma-separated list of
                                                    // category ids; with "5,12" a product in category 12
                                                    // is excluded. A null category is compared as "0",
                                                    // and a blank list excludes nothing.
                                                    if (priceBumpExcludeCategories.length > 0
                                                        && priceBumpExcludeCategories.split(",").contains((product.category_id?:0).toString())) {
                                                        // exception exists for this product so discard price bump
                                                        priceBumpPercentage = null
                                                    }
                                                    if (priceBumpPercentage != null) {
                                                        productPrice = (100 + priceBumpPercentage) * productPrice / 100.0
                                                    }

                                                }

                                                // A missing cash method, parameter or non-numeric
                                                // value counts as 0, which means no cash price is
                                                // printed.
                                                val cashDiscountPercentage = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0

                                                // The cash price is taken from the already bumped
                                                // price. Continuing the example, 3.5 percent gives
                                                // (1 - 0.035) * 10.35 = 9.98775.
                                                if (cashDiscountPercentage > 0.0) {
                                                    cashDiscountPrice = (1 - cashDiscountPercentage / 100) * productPrice
                                                }

                                                // The label is built once per product and then
                                                // printed as many times as requested.
                                                val pdfLabel = label.generate(
                                                    product.sku,
                                                    product.name,
                                                    productPrice,
                                                    cashDiscountPrice,
                                                    product.description ?: "",
                                                    jsonLabelConfig
                                                )
                                                // Paper size is read from the same per-location
                                                // config that formatted the label.
                                                val brotherPaperSize = label.getConfigString(jsonLabelConfig, "brother_paper_size")
                                                // Sends the same PDF numLabelsNumber times; each
                                                // failed print shows its own alert and the remaining
                                                // copies are still attempted.
                                                for (i in 1..numLabelsNumber) {
                                                    val printResult = pdfPrinting.print(labelPrinter, pdfLabel, brotherPaperSize)
                                                    if (printResult.result != "success") {
                                                        Utils().showAlert(context!!, "Error", printResult.message)
                                                    }
                                                }
                                            } catch(e: Exception) {
                                                // Catches failures for the current product only, so
                                                // the rest of the selection is still printed.
                                                Utils().showAlert(context!!, "Exception", e.toString())
                                            }
                                        }
                                    }
                                }
                            }
                            .setNeutralButton("Cancel") { dialog, which ->
                            }
                            .show()
                    }
                    // Same checks and pricing as the N-copies path, but after a confirmation that
                    // states the number of selected products, each product is printed exactly
                    // once.
                    if (selectedAction == "Print Labels") {
                        val labelPrinterRepo = DeviceRepository.getExisting()
                        val labelPrinter = labelPrinterRepo.getCurrentLabelDevice()
                        if (labelPrinter == null) {
                            Utils().showAlert(context!!, "Error", "Label printer is not set. Should be selected in Manage Devices.")
                            return@setPositiveButton
                        }

                        val printProducts = productsAdapter!!.getSelectedProducts()
                        if (printProducts.size == 0) {
                            Utils().showAlert(context!!, "Error", "Select some products to print.")
                            return@setPositiveButton
                        }

                        val location = LocationRepository.existing.currentLocation
                        if (location == null) {
                            Utils().showAlert(context!!, "Error", "Location not set.")
                            return@setPositiveButton
                        }

                        val pdfPrinting = BrotherPrinting(context!!)
                        if (!pdfPrinting.checkUsbPermission(labelPrinter)) {
                            pdfPrinting.requestUsbPermission(labelPrinter)
                            return@setPositiveButton
                        }
                        if (!pdfPrinting.checkExtStoragePermission()) {
                            pdfPrinting.requestExtStoragePermission()
                            return@setPositiveButton
                        }

                        val builder = MaterialAlertDialogBuilder(context!!,
                            R.style.MaterialDialogStyle)
                        builder.setTitle("This will print labels for ${printProducts.size} products. Proceed?")
                            .setPositiveButton("Yes, do it") { dialogInterface, i ->
                                val labelConfig = if (location.label_config.length > 0) location.label_config else "{}"
                                    // Runs the same per-product loop on IO as the N-copies path,
                                    // with the card markup and cash discount applied the same way.
                                    GlobalScope.launch(Dispatchers.IO) {
                                        for (product in printProducts) {
                                            try {
                                                val jsonLabelConfig = JSONObject(labelConfig)
                                                val label = PdfLabel(context!!)
                                                val priceRule = PriceruleRepository.getExisting().getMatchingPriceRule(
                                                    product.id,
                                                    product.category_id,
                                                    product.vendor_id
                                                )
                                                val cardMethod = PaymentMethodRepository.existing.getByCode("cc")
                                                val cashMethod = PaymentMethodRepository.existing.getByCode("cash")
                                                var productPrice = if (priceRule != null) {
                                                    PriceruleRepository.getExisting().getRuleProductPrice(
                                                        product.price,
                                                        priceRule
                                                    )
                                                } else {
                                                    product.price
                                                }
                                                var cashDiscountPrice: Double? = null

                                                if (cardMethod != null && cardMethod.getParam("price_bump") == "true") {
                                                    var priceBumpPercentage = cardMethod.getParam("price_bump_percentage")?.toDoubleOrNull()
                                                    val priceBumpExcludeCategories = cardMethod.getParam("price_bump_exclude") ?: ""
                                                    if (priceBumpExcludeCategories.length > 0
                                                        && priceBumpExcludeCategories.split(",").contains((product.category_id?:0).toString())) {
                                                        // exception exists for this product so discard price bump
                                                        priceBumpPercentage = null
                                                    }
                                                    if (priceBumpPercentage != null) {
                                                        productPrice = (100 + priceBumpPercentage) * productPrice / 100.0
                                                    }

                                                }

                                                val cashDiscountPercentage = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0

                                                if (cashDiscountPercentage > 0.0) {
                                                    cashDiscountPrice = (1 - cashDiscountPercentage / 100) * productPrice
                                                }

                                                val pdfLabel = label.generate(
                                                    product.sku,
                                                    product.name,
                                                    productPrice,
                                                    cashDiscountPrice,
                                                    product.description ?: "",
                                                    jsonLabelConfig
                                                )
                                                val brotherPaperSize = label.getConfigString(jsonLabelConfig, "brother_paper_size")
                                                // One print per product; a non-success result shows
                                                // the printer's message and the loop moves on.
                                                val printResult = pdfPrinting.print(labelPrinter, pdfLabel, brotherPaperSize)
                                                if (printResult.result != "success") {
                                                    Utils().showAlert(context!!, "Error", printResult.message)
                                                }
                                            } catch(e: Exception) {
                                                Utils().showAlert(context!!, "Exception", e.toString())
                                            }
                                        }
                                }
                            }
                            .setNeutralButton("Cancel") { dialog, which ->
                            }
                            .show()
                    }
                    // Asks the backend service to clone all selected products in a single call.
                    if (selectedAction == "Clone All") {
                        // The ids are captured before the network call, so the same set is
                        // unmarked afterwards even if the selection changes in the meantime.
                        val productIds = productsAdapter!!.getSelectedProducts().map { product -> product.id }
                        GlobalScope.launch(Dispatchers.IO) {
                            val response = Loader.getExisting().service.massClone(productIds)
                            // Only a result of "success" unmarks the cloned rows; any other
                            // result, including a missing field, shows the server's message.
                            if (response.optString("result") == "success") {
                                GlobalScope.launch(Dispatchers.Main) {
                                    productsAdapter!!.unmarkProducts(productIds)
                                }
                            } else {
                                Utils().showAlert(context!!, "Error", "Failed to clone, error: ${response.optString("message")}")
                            }

                        }
                    }
                }
                .setNeutralButton("Cancel") { dialog, which ->
                }
                .show()
        }

        // Paging buttons delegate to prevPage and nextPage, which keep the category filter and
        // rebuild the page observer.
        backendPagePrev.setOnClickListener {
            prevPage()
        }

        backendPageNext.setOnClickListener {
            nextPage()
        }

        return view
    }

}
