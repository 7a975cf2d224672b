/*
 * Builds the back-office screen that edits an existing product or prepares a new one, and computes
 * UPC/EAN check digits for generated barcodes. newInstance stores the product id in the arguments,
 * and onCreateView reads it back: 0 means a new product, and any other value loads that product.
 * Form setup waits for the category list to arrive, because a product's category position can only
 * be found once the spinner's list is filled; the product and its stock record are then observed
 * and copied into the fields. Spinner listeners keep the chosen tax and category positions in
 * local variables, and the save button checks tax and price before handing the views and that
 * state to saveProduct on the IO dispatcher.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.viewmodel.CategoryViewModel
import com.evvitor.mobilepos.viewmodel.ProductViewModel
import com.google.zxing.FormatException

import java.util.LinkedList

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * currentProduct and allModGroups are public fields written from onCreateView's observers, while
 * the rest of the form state stays in locals captured by its listeners.
 */
class BackendProductFragment : NamedFragment() {
    companion object {
        /**
         * Arguments must be set this way: onCreateView reads product_id with arguments!! and
         * throws when the fragment was created without them. Passing 0 opens the form for a new
         * product.
         */
        fun newInstance(
            productId: Int,
        ): NamedFragment {
            val fragment = BackendProductFragment()
            val args = Bundle()
            args.putInt("product_id", productId)
            fragment.arguments = args
            return fragment
        }
    }

    override val navName: String = "backendproduct"

    /**
     * Holds the loaded product when editing, or a fresh one from ProductRepository.createNew with
     * sort_order cleared for a new product; stays null until the category observer first fires.
     */
    var currentProduct: Product? = null
    /**
     * Replaced by the modifier-group observer only when the sorted list is non-empty, so an empty
     * result keeps the previous list and leaves the buttons hidden.
     */
    var allModGroups: List<Modifiergroup> = listOf()

    /**
     * Walks from the last character leftward in steps of two and weights those digits by 3, then
     * adds the other digits at weight 1 and returns what brings the sum up to a multiple of ten.
     * Example: for 03600029145 the weight-3 digits 5,1,2,0,6,0 sum to 14, giving 42; adding
     * 4,9,0,0,3 = 16 gives 58, and (1000 - 58) % 10 = 2. Any non-digit character throws
     * FormatException.
     */
    @Suppress("NAME_SHADOWING")
    @Throws(FormatException::class)
    internal fun getStandardUPCEANChecksum(s: CharSequence): Int {
        var sum = 0
        var i = s.length - 1
        while (i >= 0) {
            // Char minus '0' gives the digit value; characters outside '0'..'9' land outside 0..9
            // and are rejected.
            val digit = s[i] - '0'
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance()
            }
            sum += digit
            i -= 2
        }
        // Tripling after the first pass weights every alternate digit counted from the right end
        // at once.
        sum *= 3
        i = s.length - 2
        while (i >= 0) {
            val digit = s[i] - '0'
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance()
            }
            sum += digit
            i -= 2
        }
        // Adding 1000 keeps the dividend positive for sums up to 1000; the 11- and 12-digit inputs
        // used here reach at most 216, so the result is always 0..9.
        return (1000 - sum) % 10
    }

    /**
     * Builds a barcode of the given total length from the leading length-1 digits of the current
     * millisecond timestamp plus its check digit; offset shifts that timestamp. With the timestamp
     * string 1234567890123 and length 12, the body is 12345678901 and the result is 123456789012.
     * Because the leading digits are kept, with a 13-digit timestamp a length-12 code changes only
     * every 100 ms and a length-13 code every 10 ms.
     */
    fun generateUpcOrEan(length: Int, offset: Int = 0) : String {
        val epoch = (System.currentTimeMillis() + offset).toString()
        // substring throws if the timestamp string has fewer than length-1 characters.
        val upc = epoch.substring(0, length-1)
        val checkDigit = getStandardUPCEANChecksum(upc)
        return "$upc$checkDigit"
    }

    @DelicateCoroutinesApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the XML root's layout params are not resolved against the
        // container.
        val v = inflater.inflate(R.layout.fragment_backendproduct, null)

        // 0 selects the new-product branch inside the category observer.
        val productId = arguments!!.getInt("product_id")

        val productViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)
        val categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)

        val productName = v.findViewById<EditText>(R.id.edit_product_name)
        val productPrice = v.findViewById<EditText>(R.id.edit_product_price)
        val productCost = v.findViewById<EditText>(R.id.edit_product_cost)
        val productSku = v.findViewById<EditText>(R.id.edit_product_sku)
        val productSku0 = v.findViewById<EditText>(R.id.edit_product_barcode_0)
        val productSku1 = v.findViewById<EditText>(R.id.edit_product_barcode_1)
        val productSku2 = v.findViewById<EditText>(R.id.edit_product_barcode_2)
        val productSku3 = v.findViewById<EditText>(R.id.edit_product_barcode_3)
        val productSku4 = v.findViewById<EditText>(R.id.edit_product_barcode_4)
        val productSku5 = v.findViewById<EditText>(R.id.edit_product_barcode_5)
        val productQty = v.findViewById<EditText>(R.id.edit_product_qty)
        val productCustomPrice = v.findViewById<SwitchCompat>(R.id.enable_custom_price)
        val productCustomQty = v.findViewById<SwitchCompat>(R.id.enable_custom_qty)
        val productDescription = v.findViewById<EditText>(R.id.edit_product_description)
        val productTaxClass = v.findViewById<Spinner>(R.id.edit_product_tax_class)
        val productCategory = v.findViewById<Spinner>(R.id.edit_product_category)
        val productCancel = v.findViewById<Button>(R.id.edit_product_cancel)
        val productSave = v.findViewById<Button>(R.id.edit_product_save)
        val productModGroupsButton = v.findViewById<Button>(R.id.edit_product_modgroups)
        val productModGroupsButton2 = v.findViewById<Button>(R.id.edit_product_modgroups_2)

        val settingRepo = SettingRepository.getExisting()

        // Settings are compared with the exact string "true"; any other value leaves the extra
        // barcode rows as the layout defines them.
        if(settingRepo.getSetting("multiple_barcodes") == "true") {
            val addl1 = v.findViewById<View>(R.id.additional_barcodes_1)
            val addl2 = v.findViewById<View>(R.id.additional_barcodes_2)
            val addl3 = v.findViewById<View>(R.id.additional_barcodes_3)
            addl1.visibility = View.VISIBLE
            addl2.visibility = View.VISIBLE
            addl3.visibility = View.VISIBLE
        }

        // INVISIBLE keeps the cost field's space in the layout; saveProduct still receives
        // productCost.
        if(settingRepo.getSetting("backend_hide_cost") == "true") {
            productCost.visibility = View.INVISIBLE
        }

        // Read once from cache and wrapped by the tax spinner's adapter; an empty list leaves the
        // spinner blank and blocks saving.
        val taxClassList: List<Tax> = TaxRepository.getExisting().getAllCached()
        // Holds a spinner position (index into taxClassList), written by the product loader and
        // the tax listener.
        var currentTaxClassId: Int = 0

        // Throws if no current location is set. Stock is looked up by warehouse, and a location
        // with no warehouse_id uses its own id instead.
        val currentLocation = LocationRepository.getExisting().getCurrentLocation()!!
        val currentLocationId = currentLocation.id
        val currentWarehouseId = currentLocation.warehouse_id ?: currentLocationId
        // Captured by reference in the save listener, so saveProduct gets whatever the observers
        // last stored: null, a new Inventory, or the stored record.
        var currentQty: Inventory? = null
        // Spinner position into categoryList, written by the product loader and the category
        // listener.
        var currentCategoryId: Int = 0

        // The spinner adapter wraps this same instance, so the observer clears and refills it
        // instead of replacing it.
        val categoryList: MutableList<Category> = LinkedList<Category>()
        var categoriesLoaded = false

        // Once the categories are loaded, fill the spinner and load the product or prepare a new one.
        val categories: LiveData<List<Category>> = categoryViewModel.all
        // The first emission builds the adapter and runs the one-time form setup; later emissions
        // only refresh the adapter. Product loading waits until here so that indexOfFirst over
        // categoryList can find the product's category.
        categories.observe(viewLifecycleOwner) { cats ->
            categoryList.clear()
            categoryList.addAll(cats)
            if (categoriesLoaded) {
                (productCategory.adapter as ArrayAdapter<*>).notifyDataSetChanged()
                return@observe
            }
            categoriesLoaded = true
            productCategory.adapter = ArrayAdapter(
                this.context,
                android.R.layout.simple_spinner_dropdown_item,
                categoryList
            )

            // Elvis binds tighter than >, so this reads (warehouse_id ?: 0) > 0: only locations
            // tied to a positive warehouse show the quantity field and get a placeholder
            // Inventory.
            if (currentLocation.warehouse_id ?: 0 > 0) {
                productQty.visibility = View.VISIBLE
                currentQty = InventoryRepository.getExisting().createNew()
            }

            if (productId != 0) {
                // Update Product
                productViewModel.getById(productId)
                    .observe(viewLifecycleOwner) { prod ->

                        currentProduct = prod
                        // Every emission of the product overwrites the fields, so unsaved edits
                        // are replaced.
                        productName.setText(prod.name)
                        productDescription.setText(prod.description)
                        val priceStr = "${prod.price}"
                        productPrice.setText(priceStr)
                        // A null cost leaves the cost field unchanged.
                        if (prod.cost != null) {
                            val costStr = "${prod.cost}"
                            productCost.setText(costStr)
                        }

                        productCustomPrice.isChecked = prod.enable_custom_price ?: false
                        productCustomQty.isChecked = prod.enable_custom_qty ?: false

                        productSku.setText(prod.sku)

                        // Empty additional barcodes are skipped, so those fields keep their
                        // current text.
                        if (prod.getAdditional("sku_0").isNotEmpty()) {
                            productSku0.setText(prod.getAdditional("sku_0"))
                        }

                        if (prod.getAdditional("sku_1").isNotEmpty()) {
                            productSku1.setText(prod.getAdditional("sku_1"))
                        }

                        if (prod.getAdditional("sku_2").isNotEmpty()) {
                            productSku2.setText(prod.getAdditional("sku_2"))
                        }

                        if (prod.getAdditional("sku_3").isNotEmpty()) {
                            productSku3.setText(prod.getAdditional("sku_3"))
                        }

                        if (prod.getAdditional("sku_4").isNotEmpty()) {
                            productSku4.setText(prod.getAdditional("sku_4"))
                        }

                        if (prod.getAdditional("sku_5").isNotEmpty()) {
                            productSku5.setText(prod.getAdditional("sku_5"))
                        }

                        // Both lookups give -1 when nothing matches. The tax index is stored as
                        // is; the category index is kept only when found, so an unknown category
                        // leaves the previous position.
                        val taxClassPos =
                            taxClassList.indexOfFirst { it.id  == prod.taxes_id }.also {
                                currentTaxClassId = it
                            }
                        val categoryPos =
                            categoryList.indexOfFirst { it.id  == prod.category_id }.also {
                                if(it != -1) {
                                    currentCategoryId = it
                                }
                            }
                        productTaxClass.setSelection(taxClassPos)
                        productCategory.setSelection(categoryPos)
                    }

                // Reads stock for this product in the warehouse chosen above; when no record
                // exists, currentQty keeps the placeholder or null and the field stays empty.
                val qty = InventoryRepository.getExisting()
                    .getInventoryObservable(productId, currentWarehouseId)
                qty.observe(viewLifecycleOwner) { inv ->
                    if (inv.isNotEmpty()) {
                        currentQty = inv.first()
                        productQty.setText("${currentQty!!.qty}")
                    }
                }
            } else {
                // A new product starts on the first tax and the first category.
                productTaxClass.setSelection(0)
                productCategory.setSelection(0)

                val autoBarcode =
                    SettingRepository.getExisting().getSetting("auto_barcode")

                // upc_upce and upc both produce 12 digits and ean13 produces 13; any other or
                // missing setting leaves the SKU empty.
                productSku.setText(
                    when (autoBarcode) {
                        "upc_upce" -> {
                            generateUpcOrEan(12)
                        }
                        "ean13" -> {
                            generateUpcOrEan(13)
                        }
                        "upc" -> {
                            generateUpcOrEan(12)
                        }
                        else -> {
                            ""
                        }
                    }
                )
                // Create product
                currentProduct = ProductRepository.getExisting().createNew()
                currentProduct!!.sort_order = null
            }
        }

        // Set up at once from the cached list, while the category adapter waits for its LiveData.
        val taxAdapter = ArrayAdapter(
            this.context,
            android.R.layout.simple_spinner_dropdown_item,
            taxClassList
        )
        productTaxClass.adapter = taxAdapter
        // Records only the position, which saveProduct receives together with taxClassList.
        productTaxClass.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentTaxClassId = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        // Keeps a position into categoryList for saveProduct.
        productCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentCategoryId = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The cast requires the hosting context to be MainActivity and throws otherwise. Nothing
        // is saved on cancel.
        productCancel.setOnClickListener {
            (this.context as MainActivity).popFragments()
        }

        val allModGroupsData = ModifiergroupRepository.getExisting().allSortedByName
        // Both modifier-group buttons stay as the layout defines them until at least one group
        // exists.
        allModGroupsData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                allModGroups = it
                productModGroupsButton.visibility = View.VISIBLE
                productModGroupsButton2.visibility = View.VISIBLE
            }
        }

        // One dialog instance serves both buttons; they differ only in the Boolean passed when it
        // is invoked.
        val productModGroupsDialog = ProductModsDialog(this, inflater)

        productModGroupsButton.setOnClickListener { productModGroupsDialog(false) }
        productModGroupsButton2.setOnClickListener { productModGroupsDialog(true) }

        productSave.setOnClickListener {

            // The checks below run on the main thread, so alerts appear before any background work
            // starts.
            val mContext = this.context!!

            // Validate product data.
            if (taxClassList.isEmpty()) {
                Utils().showAlert(
                    mContext,
                    "Error",
                    "No taxes created - please, create a tax class in Taxes section."
                )
                return@setOnClickListener
            }

            val price = productPrice.text

            if (price.isEmpty()) {
                Utils().showAlert(mContext, "Error", "Price is mandatory.")
                return@setOnClickListener
            }
            if (price.toString().toDoubleOrNull() == null) {
                Utils().showAlert(mContext, "Error", "Please enter a valid price")
                return@setOnClickListener
            }

            // Saving runs on Dispatchers.IO in GlobalScope, so the click returns at once and the
            // job is not tied to this fragment's lifecycle. currentTaxClassId, currentCategoryId
            // and currentQty are read when the coroutine starts.
            @Suppress("OPT_IN_USAGE") GlobalScope.launch(Dispatchers.IO) {
                saveProduct(this@BackendProductFragment,
                    productId,
                    productName,
                    productSku,
                    productSku0,
                    productSku1,
                    productSku2,
                    productSku3,
                    productSku4,
                    productSku5,
                    productPrice,
                    productCost,
                    productCustomPrice,
                    productCustomQty,
                    productDescription,
                    taxClassList,
                    currentTaxClassId,
                    categoryList,
                    currentCategoryId,
                    mContext,
                    productQty,
                    currentQty,
                    currentLocation)
            }
        }

        return v
    }
}
