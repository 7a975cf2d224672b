/*
 * Feeds a product grid and builds the dialogs used when a product is tapped. Each cell is either a
 * subcategory or a product, or a search result when searchProducts is non-empty. The cell shows
 * name, price or bundle highlight, image and optional inventory text, and its taps open a
 * subcategory, print a label, show inventory or add to cart. Dialog OK handlers parse input on the
 * main thread and hand the work to IO coroutines. customQtyDialog tracks the open quantity dialog
 * for the scale loop, and hasGcDialog/gcNoField let barcodeScanned fill an open gift card dialog.
 */
package com.evvitor.mobilepos.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.evvitor.mobilepos.db.entity.PaymentMethod
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.Inventory
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tierprice
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.scale.ScaleOperations
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.sentry.Sentry

import java.io.File

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * customHeightInDip > 0 overrides the image height, and bundleProductId > 0 switches product cells
 * from showing a price to bundle-selection highlighting for selectionId.
 */
class ProductAdapter(context: Context, val customHeightInDip: Int = 0, val bundleProductId: Int = 0, val selectionId: Int = 0): BaseAdapter() {
    companion object {
        // OK on the custom price dialog: adds the line at the entered price (and name).
        fun onCustomPriceClick(amount: EditText, settingRepo: SettingRepository, adapter: ProductAdapter, lineRepo: OrderlineRepository,
                               product: Product, orderRepo: OrderRepository, requestedQty: Double, productName: EditText, di: DialogInterface, i: Int) {
            var customPrice = amount.text.toString().toDoubleOrNull()
            if (customPrice != null) {
                // The setting is read again here, so this conversion follows the setting's value
                // when OK is pressed.
                if (settingRepo.getSetting("custom_price_in_cents") == "true") {
                    // With cents entry on, typing 1250 becomes 12.5 before the line is added.
                    customPrice /= 100
                }
                // The line is added on the IO dispatcher, so this handler returns at once and the
                // dialog closes.
                GlobalScope.launch(Dispatchers.IO) {
                    addCustomPriceLine(lineRepo, product, orderRepo, requestedQty, customPrice, productName, adapter)
                }
            } else {
                Utils().showAlert(adapter.mContext, "Wrong number", "The price you entered is incorrect.")
            }
        }

        // OK on the gift card load dialog: loads (or creates) the card as an order line.
        fun onPaymentClick(gcNo: EditText, adapter: ProductAdapter, gcMethod: PaymentMethod?, amount: EditText, product: Product,
                           lineRepo: OrderlineRepository, orderRepo: OrderRepository, di: DialogInterface, i: Int) {
            // The text is not trimmed, so only a truly empty field is rejected; spaces count as a
            // number here.
            val reloadGcNo = gcNo.text.toString()
            if (reloadGcNo.isNotEmpty()) {
                GlobalScope.launch(Dispatchers.IO) {
                    giftcardLoad(gcMethod, amount, product, reloadGcNo, adapter, lineRepo, orderRepo)
                }
            } else {
                Utils().showAlert(adapter.mContext, "Wrong number", "No gift card entered.")
            }
        }
    }

    /**
     * Used for inflation, dialogs, the files directory for images, and cast to MainActivity when a
     * subcategory is opened.
     */
    val mContext = context
    var products = ArrayList<Product>()
    /**
     * Keyed by product id; getView reads qty from it for the inventory text, and a missing key
     * shows no quantity.
     */
    var inventories = HashMap<Int, Inventory>()
    private var subcategories = ArrayList<Category>()
    /**
     * While non-empty, this list replaces both subcategories and products in count, id, item and
     * view lookups.
     */
    var searchProducts = ArrayList<Product>()
    /**
     * Holds the last quantity dialog built; set on create and cleared on cancel or dismiss, and
     * the automatic scale loop stops once it is null.
     */
    var customQtyDialog: AlertDialog? = null
    /**
     * True only between giftcardLoadDialog and that dialog's dismissal; needsBarcode reports it.
     */
    private var hasGcDialog = false

    private var gcNoField: EditText? = null

    override fun getCount(): Int {
        // Example: 3 subcategories and 10 products give 13 cells; any 4 search results give 4
        // cells and hide both.
        return if (searchProducts.size > 0) searchProducts.size else products.size + subcategories.size
    }

    override fun getItemId(position: Int): Long {
            return if (searchProducts.size > 0) {
                searchProducts[position].id.toLong()
            } else {
                // Subcategories come first; their ids are offset by 100000 to keep them apart from
                // product ids, so subcategory 7 reports 100007.
                if (position < subcategories.size) {
                    (100000 + subcategories[position].id).toLong()
                } else {
                    products[position - subcategories.size].id.toLong()
                }
            }

    }

    /**
     * Returns a Category or a Product depending on position, so callers must check the type.
     */
    override fun getItem(position: Int): Any? {
        return if (searchProducts.size > 0) {
            searchProducts[position]
        } else {
            if (position < subcategories.size) {
                subcategories[position]
            } else {
                products[position - subcategories.size]
            }
        }
    }

    /**
     * The callback runs directly in the click handler on the main thread; Cancel only closes the
     * dialog.
     */
    fun confirmAgeDialog(cb: () -> Unit): AlertDialog {
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        builder.setTitle("Is customer over 21 years of age?")
            // Add action buttons
            .setPositiveButton("Ok") { _, _ ->
                cb()
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }

        return builder.create()
    }

    fun confirmInventoryDialog(cb: () -> Unit): AlertDialog {
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        builder.setTitle("Out of stock, but backorders are enabled. Proceed?")
            // Add action buttons
            .setPositiveButton("Ok") { _, _ ->
                cb()
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }

        return builder.create()
    }

    /**
     * Unlike confirmAgeDialog, the callback runs on an IO coroutine, so it must not touch views
     * directly.
     */
    fun quickQtyDialog(cb: (Double) -> Unit): AlertDialog {
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(mContext)
        val deviceRepo = DeviceRepository.getExisting()
        deviceRepo.currentScaleDevice

        val dialogview = inflater.inflate(R.layout.dialog_customqty, null)
        val amount = dialogview.findViewById<EditText>(R.id.qty)
        amount.setHintTextColor(Color.LTGRAY)
        builder.setView(dialogview)// Add action buttons
            .setPositiveButton("Ok") { _, _ ->
                val qty = amount.text.toString().toDoubleOrNull()
                if (qty != null) {
                    GlobalScope.launch(Dispatchers.IO) {
                        cb(qty)
                    }
                } else {
                    Utils().showAlert(mContext, "Wrong number", "The quantity you entered is incorrect.")
                }
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
                // Cleared both here and in the dismiss listener, so the field is null whichever
                // way the dialog closes.
                customQtyDialog = null
            }
            .setOnDismissListener {
                customQtyDialog = null
            }

        // Replaces any earlier reference, so only the newest quantity dialog is tracked.
        customQtyDialog = builder.create()
        return customQtyDialog!!
    }

    /**
     * Builds the quantity dialog with optional tier shortcuts and scale input; every path that
     * accepts a quantity goes through proceedWithQty.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun enterCustomQtyDialog(
        product: Product, orderRepo: OrderRepository, inventory: Inventory?, lineRepo: OrderlineRepository,
        tierPrices: List<Tierprice> = emptyList(), customProceed: ((Double) -> Unit)? = null
    ): AlertDialog {
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(mContext)
        val deviceRepo = DeviceRepository.getExisting()
        val currentScale = deviceRepo.currentScaleDevice

        // The default is to add the product to the order. When customProceed is given, it takes
        // over. The flag is true only for the automatic scale read.
        val proceedWithQty = QtyProceedHandler(customProceed, inventory, product, this, lineRepo, orderRepo)

        val dialogview = inflater.inflate(R.layout.dialog_customqty, null)
        val amount = dialogview.findViewById<EditText>(R.id.qty)
        val tiers = dialogview.findViewById<RadioGroup>(R.id.tiers)

        // Up to five tiers get radio buttons, in list order; entries beyond the fifth are not
        // shown. Tapping one copies its qty into the field, e.g. a tier of qty 10 fills "10", and
        // OK still has to be pressed.
        if (tierPrices.isNotEmpty()) {
            tiers.visibility = View.VISIBLE
            if (tierPrices.size >= 1) {
                val tierView = tiers.findViewById<RadioButton>(R.id.tier_1)
                tierView.visibility = View.VISIBLE
                tierView.text = "${tierPrices[0].qty} - ${Utils().formatMoney(tierPrices[0].price)}"
                tierView.setOnClickListener {
                    amount.setText(tierPrices[0].qty.toString())
                }
            }
            if (tierPrices.size >= 2) {
                val tierView = tiers.findViewById<RadioButton>(R.id.tier_2)
                tierView.visibility = View.VISIBLE
                tierView.text = "${tierPrices[1].qty} - ${Utils().formatMoney(tierPrices[1].price)}"
                tierView.setOnClickListener {
                    amount.setText(tierPrices[1].qty.toString())
                }
            }
            if (tierPrices.size >= 3) {
                val tierView = tiers.findViewById<RadioButton>(R.id.tier_3)
                tierView.visibility = View.VISIBLE
                tierView.text = "${tierPrices[2].qty} - ${Utils().formatMoney(tierPrices[2].price)}"
                tierView.setOnClickListener {
                    amount.setText(tierPrices[2].qty.toString())
                }
            }
            if (tierPrices.size >= 4) {
                val tierView = tiers.findViewById<RadioButton>(R.id.tier_4)
                tierView.visibility = View.VISIBLE
                tierView.text = "${tierPrices[3].qty} - ${Utils().formatMoney(tierPrices[3].price)}"
                tierView.setOnClickListener {
                    amount.setText(tierPrices[3].qty.toString())
                }
            }
            if (tierPrices.size >= 5) {
                val tierView = tiers.findViewById<RadioButton>(R.id.tier_5)
                tierView.visibility = View.VISIBLE
                tierView.text = "${tierPrices[4].qty} - ${Utils().formatMoney(tierPrices[4].price)}"
                tierView.setOnClickListener {
                    amount.setText(tierPrices[4].qty.toString())
                }
            }
        }

        amount.setHintTextColor(Color.LTGRAY)

        // Scale input is offered only when a scale device is configured; otherwise the from-scale
        // button keeps its layout visibility.
        if (currentScale != null) {
            val fromScale = dialogview.findViewById<Button>(R.id.from_scale)

            fromScale.setOnClickListener {
                GlobalScope.launch(Dispatchers.IO) {
                    readScaleAndProceed(this@ProductAdapter, currentScale, proceedWithQty)
                }
            }

            // Automatic weighing applies to all products in weigh_all mode, or to a product whose
            // do_weigh attribute is "true".
            if (SettingRepository.getExisting().getSetting("scale_mode") == "weigh_all" || product.getAdditional("do_weigh") == "true") {
                GlobalScope.launch(Dispatchers.IO) {
                    // Two passes, each after a 2 s wait; a pass stops the loop if the dialog has
                    // been closed by then.
                    for (i in 0..1) {
                        Thread.sleep(2000)
                        if (customQtyDialog == null) {
                            break
                        }
                        val readResult = ScaleOperations(mContext).readWeight(currentScale)
                        // A failed read is skipped, and the loop moves to the next pass.
                        if (readResult.result != "success") {
                            continue
                        }
                        // Only a positive weight proceeds. Tare is subtracted when parseable: a
                        // read of 1.25 with tare 0.05 passes 1.20, and a non-numeric tare counts
                        // as 0.
                        if (readResult.weight > 0) {
                            var tareWeight = 0.0
                            if (product.getAdditional("tare_weight").isNotEmpty()) {
                                product.getAdditional("tare_weight").toDoubleOrNull()?.let {
                                    tareWeight = it
                                }
                            }
                            val weight = readResult.weight - tareWeight
                            // The true flag marks this as the automatic scale read; dismissing the
                            // dialog is posted to the main thread because views cannot be touched
                            // from IO.
                            proceedWithQty(weight, true)

                            GlobalScope.launch(Dispatchers.Main) {
                                dismissCustomQtyDialogIfShown(this@ProductAdapter)
                            }
                        }
                    }
                    // After both passes the from-scale button is shown on the main thread, so
                    // manual reading is offered once automatic weighing ends.
                    GlobalScope.launch(Dispatchers.Main) {
                        showFromScaleButton(this@ProductAdapter, fromScale)
                    }
                }
            } else {
                // Without automatic weighing the manual scale button is shown at once.
                fromScale.visibility = View.VISIBLE
            }
        }

        builder.setView(dialogview)
            .setPositiveButton("Ok") { dialog, _ ->
                val qty = amount.text.toString().toDoubleOrNull()
                // Manual entry passes false, unlike the automatic scale read.
                if (qty != null) {
                    GlobalScope.launch(Dispatchers.IO) {
                        proceedWithQty(qty, false)
                    }
                } else {
                    Utils().showAlert(mContext, "Wrong number", "The quantity you entered is incorrect.")
                }
            }
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
                customQtyDialog = null
            }
            .setOnDismissListener {
                customQtyDialog = null
            }

        customQtyDialog = builder.create()
        return customQtyDialog!!
    }

    /**
     * The cents setting read here only shapes the prefilled text; onCustomPriceClick reads it
     * again when OK is pressed.
     */
    fun enterCustomPriceDialog(product: Product, orderRepo: OrderRepository, requestedQty: Double, lineRepo: OrderlineRepository): AlertDialog {
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(mContext)
        val settingRepo = SettingRepository.getExisting()
        val inCents = settingRepo.getSetting("custom_price_in_cents") == "true"

        val dialogview = inflater.inflate(R.layout.dialog_customprice, null)

        val amount = dialogview.findViewById<EditText>(R.id.custom_price)
        var priceText = ""
        // The field is prefilled only for a positive price; in cents mode 12.5 shows as "1250",
        // otherwise as "12.5".
        if (product.price > 0) {
            priceText = if (inCents) {
                (product.price * 100).toInt().toString()
            } else {
                product.price.toString()
            }
        }

        val productName = dialogview.findViewById<EditText>(R.id.custom_name)

        // The name field is filled with the product name either way and handed to the OK listener,
        // but shown only when custom_name is "true".
        if (settingRepo.getSetting("custom_name") == "true") {
            productName.visibility = View.VISIBLE
        }
        productName.setText(product.name)
        amount.setText(priceText)
        builder.setView(dialogview)// Add action buttons
            .setPositiveButton("Ok", ProductAdapterCustomPriceClickListener(amount, settingRepo, this, lineRepo, product, orderRepo, requestedQty, productName))
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
        return builder.create()
    }

    /**
     * True only while a gift card load dialog is open, so scanned barcodes can be routed to it.
     */
    fun needsBarcode(): Boolean {
        return hasGcDialog
    }

    /**
     * Does nothing when no gift card dialog is open, because gcNoField is null then.
     */
    fun barcodeScanned(barcode: String) {
        gcNoField?.setText(barcode)
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun giftcardLoadDialog(product: Product, orderRepo: OrderRepository, lineRepo: OrderlineRepository): AlertDialog {
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        val inflater = LayoutInflater.from(mContext)

        hasGcDialog = true

        val dialogview = inflater.inflate(R.layout.dialog_reload_gc, null)
        val gcNo = dialogview.findViewById<EditText>(R.id.reload_gc_no)
        val scanButton = dialogview.findViewById<Button>(R.id.scan_button)
        val deviceManager = DeviceManager.getInstance()
        // The scan button appears only when the device manager reports one; pressing it calls
        // scanPressed with this context.
        if (deviceManager.scanButton()) {
            scanButton.visibility = View.VISIBLE
            scanButton.setOnClickListener {
                deviceManager.scanPressed(mContext)
            }
        }
        // Kept so barcodeScanned can write a scanned card number into this field.
        gcNoField = gcNo

        val amount = dialogview.findViewById<EditText>(R.id.reload_gc_custom_price)
        // The amount is always prefilled with the product price; the field is shown only when
        // enable_custom_price is true, so null counts as off.
        if (product.enable_custom_price == true) {
            amount.visibility = View.VISIBLE
        }
        amount.setText(product.price.toString())

        // The cached "gc" method may be null, in which case magnetic reading is not started and
        // null is passed on to the OK listener.
        val gcMethod = PaymentMethodRepository.getExisting().getMethodFromCache("gc")
        if (gcMethod?.getParam("read_magnetic") == "true") {
            GlobalScope.launch(Dispatchers.IO) {
                giftcardLoadAccount(gcNo)
            }
        }

        builder.setView(dialogview)// Add action buttons
            .setPositiveButton("Ok", ProductAdapterPaymentClickListener(gcNo, this, gcMethod, amount, product, lineRepo, orderRepo))
            .setNeutralButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
            .setOnDismissListener {
                // Dismissal clears both fields, so later scans no longer target this dialog.
                hasGcDialog = false
                gcNoField = null
            }
        return builder.create()
    }

    @SuppressLint("InflateParams")
    fun setBackground(productId: Int, view: CardView) {
        if (OrderRepository.getExisting().bundleSelectionMarked(bundleProductId, selectionId, productId)) {
            view.background.setColorFilter(Color.GREEN, PorterDuff.Mode.DARKEN)
        } else {
            view.background.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN)
        }
        view.invalidate()
    }

    @OptIn(DelicateCoroutinesApi::class)
    @SuppressLint("InflateParams", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Tags keyed by view ids cache the child views once per inflated cell, so recycled cells
        // skip findViewById.
        var v = convertView
        if (v == null) {
            val inflater = LayoutInflater.from(mContext)
            v = inflater.inflate(R.layout.productgrid_item, parent, false)
            v.setTag(R.id.productgrid_item, v!!.findViewById(R.id.productgrid_item))
            v.setTag(R.id.product_name, v.findViewById(R.id.product_name))
            v.setTag(R.id.product_price, v.findViewById(R.id.product_price))
            v.setTag(R.id.product_image, v.findViewById(R.id.product_image))
            v.setTag(R.id.productgrid_bottom_buttons, v.findViewById(R.id.productgrid_bottom_buttons))
            v.setTag(R.id.productgrid_label, v.findViewById(R.id.productgrid_label))
            v.setTag(R.id.productgrid_qty, v.findViewById(R.id.productgrid_qty))
            v.setTag(R.id.product_show_qty, v.findViewById(R.id.product_show_qty))
        }

        // Picks the same list that getCount used, so positions line up.
        val _products = if (searchProducts.size > 0) searchProducts else products
        val productName = v!!.getTag(R.id.product_name) as TextView
        val settingRepo = SettingRepository.getExisting()

        if (settingRepo.getSetting("hide_names") == "true") {
            productName.visibility = View.GONE
        }

        val productPrice = v.getTag(R.id.product_price) as TextView
        val productImage = v.getTag(R.id.product_image) as ImageView


        val productCardView = v.getTag(R.id.productgrid_item) as CardView
        val productCardBottomButtons = v.getTag(R.id.productgrid_bottom_buttons) as RelativeLayout

        val labelButton = v.getTag(R.id.productgrid_label) as ImageButton
        val qtyButton = v.getTag(R.id.productgrid_qty) as ImageButton
        val productQty = v.getTag(R.id.product_show_qty) as TextView

        if (settingRepo.getSetting("accent_color") == "black") {
            productPrice.setTextColor(Color.BLACK)
            productQty.setTextColor(Color.BLACK)
        }

        // The value is assigned straight to layoutParams.height, which Android reads in pixels; no
        // dip conversion is done here.
        if (customHeightInDip > 0) {
            productImage.layoutParams.height = customHeightInDip
        }

        var productsPosition = position
        // Example with 2 subcategories: position 1 shows a subcategory, and position 4 shows
        // products[2].
        if (subcategories.size > 0 && searchProducts.size == 0) {
            if (position < subcategories.size) {
                val subcategory = subcategories[position]
                productName.text = subcategory.name + " -->"
                productPrice.text = ""
                productQty.text = ""
                labelButton.visibility = View.GONE
                qtyButton.visibility = View.GONE
                productImage.setImageDrawable(null)
                var image = subcategory.picture
                if (image.isNotEmpty()) {
                    // Only the part after the last "/" is kept and looked up in the app's files
                    // directory; a missing file leaves the image empty.
                    image = image.substring(image.lastIndexOf("/")+1)
                    val fileName = "${mContext.filesDir}/$image"
                    val imgFile = File(fileName)
                    if (imgFile.exists()) {
                        productImage.setImageURI(Uri.fromFile(imgFile))
                    }
                } else {
                    productImage.setImageDrawable(null)
                }
                productCardView.setOnClickListener {
                    val fragment = ProductsFragment.newInstance(subcategory.id)

                    // Opening a subcategory pushes a new ProductsFragment onto MainActivity's
                    // current tab, so this adapter only works inside MainActivity.
                    val mContext = mContext as MainActivity
                    mContext.pushFragments(mContext.mCurrentTab, fragment, true)
                }
                // Returns early, so none of the product wiring below is attached to subcategory
                // cells.
                return v
            } else {
                productsPosition -= subcategories.size
            }
        }

        val product = _products[productsPosition]
        // Image loading errors are reported to Sentry and the cell is still bound without an
        // image.
        try {
            productImage.setImageDrawable(null)
            if (product.img != null && product.img!!.isNotEmpty()) {
                val img = product.img!!.substring(product.img!!.lastIndexOf("/")+1)
                val fileName = "${mContext.filesDir}/$img"
                val imgFile = File(fileName)
                if (imgFile.exists()) {
                    productImage.setImageURI(Uri.fromFile(imgFile))
                }
            }
        } catch (e: Exception) {
            Sentry.capture(e)
        }

        // The setting is a comma list of attribute codes; with "size,color" the name gets " L Red"
        // appended, and a missing attribute adds a lone space.
        val additional = if (settingRepo.getSetting("attribute_in_name_list")?.isNotEmpty() == true) {
            settingRepo.getSetting("attribute_in_name_list")!!
                .split(",")
                .joinToString("") { code -> " " + product.getAdditional(code) }
        } else {
            ""
        }

        productName.text = product.name + additional

        // Bundle cells show selection highlighting instead of a price; the price text is not set
        // in that branch.
        if (bundleProductId > 0) {
            setBackground(product.id, productCardView)
        } else {
            var price = product.price
            // Location pricing reads the attribute "price_<location id>", e.g. price_3 for
            // location 3, and uses it only when it parses as a number.
            if (settingRepo.getSetting("location_pricing") == "true") {
                val locationRepo = LocationRepository.getExisting()
                val currentLocation = locationRepo.getCurrentLocation()
                product.getAdditional("price_${currentLocation?.id}").toDoubleOrNull()?.let {
                    price = it
                }
            }
            productPrice.text = Utils().formatMoney(price)
        }

        // An empty listener makes the bottom bar clickable, so taps on it are consumed there and
        // start nothing.
        productCardBottomButtons.setOnClickListener {
            // Do nothing, just disable clicks
        }

        val deviceRepo = DeviceRepository.getExisting()

        // The label button needs both a label device and the allow_labels setting.
        if (deviceRepo.currentLabelDevice != null && settingRepo.getSetting("allow_labels") == "true") {
            labelButton.visibility = View.VISIBLE
        }


        // With qty 5 and true_addcost on, the text becomes the formatted qty, a line break, then
        // "Cost: " and the formatted cost.
        if (settingRepo.showInventory()) {
            qtyButton.visibility = View.VISIBLE

            productQty.text = ""
            if (inventories.containsKey(product.id)) {
                productQty.text = productQty.text.toString() + Utils().formatDecimal(inventories[product.id]?.qty ?: 0.0)
            }

            if (settingRepo.getSetting("allow_show_inventory") == "true_addcost") {
                if (product.cost != null) {
                    productQty.text = productQty.text.toString() + "\nCost: " + Utils().formatMoney(product.cost!!)
                }
            }

            if (productQty.text.isNotEmpty()) {
                productQty.text = productQty.text
            }
        }

        // Mutex instance
        val lock = Any()
        // A new lock object is made on each bind, so only label prints started from this binding
        // share it.
        labelButton.setOnClickListener {
            val locationRepo = LocationRepository.getExisting()

            val currentLocation = locationRepo.getCurrentLocation()
            // Without a current location no label is printed and the user is told to set one.
            if (currentLocation == null) {
                Utils().showAlert(mContext, "Error", "Location is not set in the settings.")
                return@setOnClickListener
            }
            // An empty label config is replaced by an empty JSON object before printing.
            val labelConfig = if (currentLocation.label_config.isNotEmpty()) currentLocation.label_config else "{}"

            GlobalScope.launch(Dispatchers.IO) {
                printProductLabel(lock, this@ProductAdapter, labelConfig, product)
            }
        }

        qtyButton.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                loadQtyDisplay(product, this@ProductAdapter)
            }
        }

        // Selections are validated on the main thread before anything is added, and the same
        // Validation instance is passed on to the IO work.
        productCardView.setOnClickListener {
            val validation = Validation()
            val selectionsValid = validation.validateSelections()
            if (!selectionsValid.result) {
                Utils().showAlert(mContext, "Selections validation failed.", selectionsValid.message)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.IO) {
                productAddToCart(this@ProductAdapter, product, settingRepo, validation, productCardView)
            }
        }

        return v
    }


    /**
     * The adapter is passed twice to the top-level loadInventories, and isSearch tells it which
     * list the products belong to.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun loadInventories(products: List<Product>, isSearch: Boolean = false) {
        GlobalScope.launch(Dispatchers.IO) {
            com.evvitor.mobilepos.adapter.loadInventories(products, this@ProductAdapter, isSearch, this@ProductAdapter)
        }
    }

    /**
     * Products marked pos_status "hidden" are dropped only when the attribute repository has that
     * status.
     */
    fun setProducts(_products: List<Product>) {
        val productRepo = ProductAttributeRepository.getExisting()
        val settingRepo = SettingRepository.getExisting()
        val products = if (productRepo.hasPosStatus()) {
            _products.filter { product -> product.getAdditional("pos_status") != "hidden" }
        } else {
            _products
        }

        // With inventory display on, products is not assigned here; the list and refresh are left
        // to the inventory loader.
        if (settingRepo.showInventory()) {
            loadInventories(products)
            return
        }

        // filter returns an ArrayList, but an unfiltered input must already be an ArrayList or
        // this cast throws ClassCastException.
        this.products = products as ArrayList<Product>
        notifyDataSetChanged()
    }

    fun setSearchProducts(products: List<Product>) {
        val productRepo = ProductAttributeRepository.getExisting()
        val _searchProducts = if (productRepo.hasPosStatus()) {
            products.filter { product -> product.getAdditional("pos_status") != "hidden" }
        } else {
            products
        }


        if (SettingRepository.getExisting().showInventory()) {
            loadInventories(_searchProducts, true)
            return
        }

        // Same cast rule as setProducts; an empty result makes the grid fall back to subcategories
        // and products.
        searchProducts = _searchProducts as ArrayList<Product>
        notifyDataSetChanged()
    }

    /**
     * The caller must pass an ArrayList, since the list is cast rather than copied.
     */
    fun setSubcategories(categories: List<Category>) {
        subcategories = categories as ArrayList<Category>
        notifyDataSetChanged()
    }
}
