/*
 * Drives a customer-facing second screen for the point-of-sale cart, built as an Android
 * Presentation: it lists the current order's lines, a totals header, customer and reward details,
 * and one promo slot picked at random. Its behaviour is set by the front-facing settings read from
 * DeviceRepository in onCreate, which also finds the views and wires the loyalty buttons. After
 * that, each call to refresh with a new order snapshot rebuilds the header, customer text, button
 * labels and promo. Customer lookup, creation and editing run through chained full-screen dialogs
 * (name, then phone, then optionally email), each typed on an on-screen KeyboardView. Their
 * callbacks do repository work in GlobalScope IO coroutines and switch to Main to show the next
 * dialog. The fields hold the views found in onCreate, the settings-derived flags and the last
 * order snapshot, so refresh and setPromoData depend on onCreate having run first.
 */
package com.evvitor.mobilepos

import android.app.Presentation
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.net.Uri
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.adapter.FrontFacingItemsAdapter
import com.evvitor.mobilepos.cart.Rewards
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.RewardRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * activity is the Context handed to Presentation. When initOrderData is non-null, onCreate loads
 * it into the adapter, so the screen shows the cart before the first refresh call.
 */
class FrontFacingPresentation(
        val activity: Context,
        display: Display,
        val initOrderData: OrderFullData?
) :
        Presentation(activity, display, R.style.AppTheme) {

    /**
     * Assigned only in onCreate. refresh touches it only when header is non-null, and header is
     * also set only in onCreate.
     */
    lateinit var frontFacingAdapter: FrontFacingItemsAdapter
    /**
     * These view references are filled by findViewById in onCreate and stay null before then;
     * refresh and setPromoData test or unwrap them.
     */
    var header : TextView? = null
    var additional : CardView? = null
    var promoHeading : TextView? = null
    var promoText : TextView? = null
    var promoImg : ImageView? = null
    var cartView : RecyclerView? = null
    /**
     * Taken from the order's customer_guid in refresh, and only when that order has a customer
     * name. The edit path unwraps it with !!.
     */
    var orderCustomerGUID : String? = null
    /**
     * Parsed from the default_customer_group setting. It stays null when that setting is empty or
     * not an integer, and then new customers keep the group that createNew gives them.
     */
    var defaultCustomerGroup : Int? = null
    /**
     * collectEmail is true for collect_email "true" or "force". forceEmail is true only for
     * "force", which removes the Skip button. hideRedeem keeps the redeem button hidden even when
     * there is a balance.
     */
    var collectEmail : Boolean = false
    var forceEmail : Boolean = false
    var hideRedeem : Boolean = false



    var customerInfo : TextView? = null
    /**
     * The last snapshot seen, from initOrderData or refresh. Creating a new customer attaches it
     * to the stored order that has this snapshot's id.
     */
    var currentOrderData : OrderFullData? = null
    /**
     * Both buttons are found only when loyalty is enabled; otherwise they stay null and refresh
     * skips them.
     */
    var redeemButton : Button? = null
    var createEditButton : Button? = null



    /**
     * Scans promo slots 0 to 3, and a slot counts as filled if any of its heading, text or pic is
     * non-empty. For example, with slots 1 and 3 filled, filledSlots is [1, 3] and one of the two
     * is shown. The method is called from onCreate and again on every refresh, so the shown slot
     * can change with each cart update.
     */
    fun setPromoData(){
        val frontfacing = DeviceRepository.existing.currentFfs
        if(frontfacing == null)
            return
        var piclistCount = 0
        val filledSlots = ArrayList<Int>()
        for(i in 0..3){
            val hasheading = frontfacing!!.getAdditional("promo_heading_$i").isNotEmpty()
            val hastext = frontfacing!!.getAdditional("promo_text_$i").isNotEmpty()
            var haspic = frontfacing!!.getAdditional("promo_pic_$i").isNotEmpty()
            if(hasheading || hastext || haspic){
                piclistCount++
                filledSlots.add(i)
            }
        }
        //No promo content configured: hide the promo card
        if(piclistCount == 0){
            // Relies on additional having been set in onCreate; both callers check it for null
            // first.
            additional!!.visibility = View.GONE
            return
        }

        var rnds = filledSlots[0]
        if(piclistCount > 1){
            // Picks one of the filled slot numbers at random. With one slot, rnds stays that slot
            // and no random draw is made.
            rnds = filledSlots.random()
        }

        val heading = frontfacing!!.getAdditional("promo_heading_$rnds")
        val text = frontfacing!!.getAdditional("promo_text_$rnds")
        val pic = frontfacing!!.getAdditional("promo_pic_$rnds")

        promoHeading?.text = heading
        promoText?.text = text
        // Clears the previous picture so that a slot without a pic does not keep showing the last
        // slot's image.
        promoImg?.setImageDrawable(null)


        if(pic.isNotEmpty()){
            if(promoImg != null){
                // Only the part after the last "/" is kept, and that file is looked up in the
                // app's files directory. For example, "promos/a.png" becomes filesDir/a.png. If
                // there is no "/", lastIndexOf gives -1, plus 1 is 0, and the whole string is
                // used.
                val picFName = pic.substring(pic.lastIndexOf("/" ) + 1 )
                val fullPath = context.getApplicationContext().getFilesDir().toString() + "/" + picFName
                val imgFile = File(fullPath)
                if (imgFile.exists()) {
                    promoImg!!.setImageURI(Uri.fromFile(imgFile))
                }else{
                    // A missing file replaces the heading with a message, while the promo text
                    // stays as set.
                    promoHeading!!.text = "Pic not found!!"
                }
            }
        }


    }

    /**
     * First step of create or edit: when editing, the name is prefilled from existingCustomer. OK
     * checks that the name is non-empty and then opens the phone dialog, whose callback does all
     * the saving. The dialog is returned unshown, and the caller sizes and shows it.
     */
    fun customerCreateDialog(existingCustomer: Customer? = null): AlertDialog {
        //  get a builder and inflate a custom layout
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val dialogview = layoutInflater.inflate(R.layout.dialog_customer_name, null)
        val nameField = dialogview.findViewById<TextView>(R.id.customer_name)
        if(existingCustomer != null)
            nameField.text = existingCustomer.customer_name
        val kb = dialogview.findViewById<KeyboardView>(R.id.keyboardview)
        kb.setEnabled(true)
        val mKeyboard = Keyboard(context, R.xml.kbd_alpha)
        kb.setKeyboard(mKeyboard)
        kb.setOnKeyboardActionListener(object: KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                val current = nameField.text.toString()

                // Key code -100 deletes the last character; a text of length 0 or 1 becomes empty,
                // so substring never gets a negative end. Any other code is appended as a
                // character, for example 65 becomes 'A'.
                if (primaryCode == -100) {
                    if (current.length <= 1)
                        nameField.text = ""
                    else {
                        nameField.text = current.substring(0, current.length - 1)
                    }
                } else {
                    nameField.text = current + primaryCode.toChar()
                }


            }
            override fun onPress(arg0: Int) {
            }
            override fun onRelease(primaryCode: Int) {
            }
            override fun onText(text: CharSequence?) {
            }
            override fun swipeDown() {
            }
            override fun swipeLeft() {
            }
            override fun swipeRight() {
            }
            override fun swipeUp() {
            }
        })

        // The name is read when OK is pressed, so it reflects everything typed.
        builder.setView(dialogview).setPositiveButton("Ok") { _, _ ->
            if (nameField.text.toString().isEmpty()) {
                val utils = Utils()
                utils.showAlert(context, "Error", "Name is empty")
                return@setPositiveButton
            }


            val name = nameField.text.toString()

            // Runs the whole save on an IO coroutine; it is called from the phone dialog's OK
            // button on the UI thread.
            val phoneCallback = fun(phone: String) {
                GlobalScope.launch(Dispatchers.IO) {
                    // Keeps digits only, so "(12) 3-4" becomes "1234". The duplicate lookup and
                    // the stored value both use this normalised form.
                    val number = phone.filter {
                        it.isDigit()
                    }
                    if (number.isEmpty()) {

                        val utils = Utils()
                        utils.showAlert(context, "Error", "Phone number is empty.")
                        return@launch
                    }


                    val customerRepo = CustomerRepository.existing
                    val getExisting = customerRepo.getByPhone(number)

                    // When editing, the number counts as a conflict only if it belongs to a
                    // customer with a different id, so keeping one's own number passes.
                    if(existingCustomer != null){
                        if(getExisting != null && getExisting.id != existingCustomer.id){
                            val utils = Utils()
                            utils.showAlert(context, "Error", "Phone already exists on another customer. Please use 'Find' button.")
                            return@launch
                        }
                    }
                    // When creating, any customer already holding the number blocks creation.
                    if(existingCustomer == null){
                        if(getExisting != null){
                            val utils = Utils()
                            utils.showAlert(context, "Error", "Phone already exists. Please use 'Find' button.")
                            return@launch
                        }
                    }

                    // Editing updates the existing row in place, marks it "pending", and then asks
                    // the loader to sync "customers".
                    if(existingCustomer != null){
                        existingCustomer.phone_number = number
                        existingCustomer.customer_name = name
                        existingCustomer.status = "pending"
                        customerRepo.update(existingCustomer)

                        val loader = Loader.existing
                        loader.standardSync("customers")


                        if(collectEmail){
                            // The email dialog is built and shown on Main because this code runs
                            // on IO.
                            GlobalScope.launch(Dispatchers.Main) {
                                val emailDialog = customerEmailDialog(existingCustomer)
                                // Every customer dialog is sized the same way: setLayout to fill
                                // the screen, then the presentation window's attributes are
                                // applied to the dialog window.
                                val params: WindowManager.LayoutParams = window!!.attributes
                                emailDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                emailDialog.getWindow()!!.setAttributes(params)
                                emailDialog.show()
                            }
                        }

                    }else{
                        // A new customer gets a random UUID as guid, "pending" status and the
                        // configured default group if there is one. It is inserted and then
                        // synced.
                        val upsert = customerRepo.createNew()
                        upsert.customer_name = name
                        upsert.phone_number = number
                        upsert.guid = UUID.randomUUID().toString()
                        upsert.status = "pending"
                        defaultCustomerGroup?.let { upsert.customer_group = it }
                        customerRepo.insert(upsert)

                        val loader = Loader.existing
                        loader.standardSync("customers")

                        // Reloads the stored order by the last snapshot's id, so updateCustomer
                        // gets the saved order and item list rather than the in-memory snapshot.
                        // If no stored order is found, the customer is not attached.
                        if(currentOrderData != null){
                            val fullDataPermanent = OrderRepository.existing.selectOrderFullData(currentOrderData!!.order!!.id).firstOrNull()
                            if(fullDataPermanent != null){
                                CustomerRepository.existing.updateCustomer(fullDataPermanent.order!!, upsert, fullDataPermanent.itemList!!)
                            }
                        }

                        if(collectEmail){
                            GlobalScope.launch(Dispatchers.Main) {
                                val emailDialog = customerEmailDialog(upsert)
                                val params: WindowManager.LayoutParams = window!!.attributes
                                emailDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                emailDialog.getWindow()!!.setAttributes(params)
                                emailDialog.show()
                            }
                        }

                    }


                }
            }

            // The phone step opens only after the name has passed its empty check.
            var phDialog = customerPhoneDialog(existingCustomer, phoneCallback)
            val params: WindowManager.LayoutParams = window!!.attributes
            phDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            phDialog.getWindow()!!.setAttributes(params)
            phDialog.show()

        }.setNeutralButton("Cancel") { dialog,
                                       _ ->
            dialog.cancel()
        }

        return builder.create()
    }
    /**
     * Phone step shared by the create/edit flow and the Find button. It uses the numeric keyboard
     * and prefills an existing customer's number. OK passes the text as typed to cb, and each
     * caller decides whether to normalise it.
     */
    fun customerPhoneDialog(existingCustomer: Customer? = null, cb: (phone: String) -> Unit): AlertDialog {
        //  get a builder and inflate a custom layout
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val dialogview = layoutInflater.inflate(R.layout.dialog_customer_phone, null)
        val phone = dialogview.findViewById<TextView>(R.id.phone_no)
        if(existingCustomer != null)
            phone.text = existingCustomer.phone_number


        val kb = dialogview.findViewById<KeyboardView>(R.id.keyboardview)
        kb.setEnabled(true)
        val mKeyboard = Keyboard(context, R.xml.kbd_numeric)

        kb.setKeyboard(mKeyboard)
        kb.setOnKeyboardActionListener(object: KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                val current = phone.text.toString()

                // Same editing rule as the name keyboard: -100 removes the last character, and any
                // other code is appended.
                if (primaryCode == -100) {
                    if (current.length <= 1)
                        phone.text = ""
                    else {
                        phone.text = current.substring(0, current.length - 1)
                    }
                } else {
                    phone.text = current + primaryCode.toChar()
                }


            }
            override fun onPress(arg0: Int) {
            }
            override fun onRelease(primaryCode: Int) {
            }
            override fun onText(text: CharSequence?) {
            }
            override fun swipeDown() {
            }
            override fun swipeLeft() {
            }
            override fun swipeRight() {
            }
            override fun swipeUp() {
            }
        })

        builder.setView(dialogview)
                .setPositiveButton("Ok") { dialog,_ ->
                    if (phone.text.toString().isEmpty()) {
                        val utils = Utils()
                        utils.showAlert(context, "Error", "Phone is empty")
                        return@setPositiveButton
                    }

                    // Called on the UI thread. Both callers start their own IO coroutine inside
                    // cb.
                    cb(phone.text.toString())

                }.setNeutralButton("Cancel") { dialog,
                                               _ ->
                    dialog.cancel()
                }

        return builder.create()
    }

    /**
     * Optional last step after create or edit, shown only when collectEmail is set. OK rejects an
     * empty email and then, on IO, rejects any email already found by getByEmail. Otherwise it
     * sets the email on the passed object, writes it to the stored row matched by guid, and syncs
     * "customers".
     */
    fun customerEmailDialog(createdCustomer: Customer): AlertDialog {
        //  get a builder and inflate a custom layout
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val dialogview = layoutInflater.inflate(R.layout.dialog_customer_email, null)
        val nameField = dialogview.findViewById<TextView>(R.id.customer_email)

        val kb = dialogview.findViewById<KeyboardView>(R.id.keyboardview)
        kb.setEnabled(true)
        val mKeyboard = Keyboard(context, R.xml.kbd_email)
        kb.setKeyboard(mKeyboard)
        kb.setOnKeyboardActionListener(object: KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                // Same -100 delete-or-append rule as the other keyboards, here on the email field.
                val current = nameField.text.toString()

                if (primaryCode == -100) {
                    if (current.length <= 1)
                        nameField.text = ""
                    else {
                        nameField.text = current.substring(0, current.length - 1)
                    }
                } else {
                    nameField.text = current + primaryCode.toChar()
                }

            }
            override fun onPress(arg0: Int) {
            }
            override fun onRelease(primaryCode: Int) {
            }
            override fun onText(text: CharSequence?) {
            }
            override fun swipeDown() {
            }
            override fun swipeLeft() {
            }
            override fun swipeRight() {
            }
            override fun swipeUp() {
            }
        })

        builder.setView(dialogview)
                .setPositiveButton("Ok") { _,_ ->
                    if (nameField.text.toString().isEmpty()) {
                        val utils = Utils()
                        utils.showAlert(context, "Error", "Email is empty")
                        return@setPositiveButton
                    }

                    val email = nameField.text.toString()

                    if(email.isEmpty()){
                        val utils = Utils()
                        utils.showAlert(context, "Error", "Email is empty.")
                        return@setPositiveButton
                    }

                    GlobalScope.launch(Dispatchers.IO) {
                        val customerRepo = CustomerRepository.existing
                        val checkExists = customerRepo.getByEmail(email)
                        if(checkExists != null){
                            val utils = Utils()
                            utils.showAlert(context, "Error", "Customer already exists! Use 'Find' button.")
                            return@launch
                        }
                        // Both the in-memory customer and the stored row matched by its guid get
                        // the new email.
                        createdCustomer.email = email
                        CustomerRepository.existing.updateEmailByGuid(createdCustomer.guid, email)
                        val loader = Loader.existing
                        loader.standardSync("customers")
                    }

                }
                .also {
                    // With forceEmail set, no Skip button is added and OK is the only button.
                    if(!forceEmail){
                        it.setNeutralButton("Skip") { dialog, _ ->
                            dialog.cancel()
                        }
                    }
                }

        return builder.create()
    }


    /**
     * Reads the front-facing settings once, so the flags set here stay fixed for the life of this
     * presentation. If there is no front-facing setting object, every comparison below is false
     * and loyalty stays off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frontfacing_screen)
        val layoutMan = LinearLayoutManager(context)

        frontFacingAdapter = FrontFacingItemsAdapter(context)
        val frontfacing = DeviceRepository.existing.currentFfs
        // "true" picks the bigger font and "biggest" the biggest; any other value leaves the
        // adapter's default.
        val biggerFont = frontfacing?.getAdditional("bigger_font")
        val collectEmailTrue = frontfacing?.getAdditional("collect_email") == "true"
        // collect_email "true" means an email prompt that can be skipped, "force" means a prompt
        // without Skip, and any other value means no prompt.
        collectEmail = collectEmailTrue || frontfacing?.getAdditional("collect_email") == "force"
        forceEmail = frontfacing?.getAdditional("collect_email") == "force"
        hideRedeem =  frontfacing?.getAdditional("hide_redeem") == "true"

        val customerInfoContainer = this.findViewById<View>(R.id.customer_info_container)



        if (biggerFont == "true")
            frontFacingAdapter.setBiggerFont()
        if (biggerFont == "biggest")
            frontFacingAdapter.setBiggestFont()

        // The loyalty container, the Find, Create and Redeem buttons, and their listeners are set
        // up only when enable_loyalty is "true".
        if (frontfacing?.getAdditional("enable_loyalty") == "true") {
            customerInfoContainer.visibility = View.VISIBLE
            val customerEnterInfo = this.findViewById<Button>(R.id.customer_enter_info)
            // The Find label depends on whether the rewards cache is empty, and a non-empty
            // custom_title_find overrides either label.
            if (RewardRepository.existing.rewardsCache.isEmpty())
                customerEnterInfo.text = "FIND ACCOUNT"
            if (frontfacing!!.getAdditional("custom_title_find").isNotEmpty())
                customerEnterInfo.text = frontfacing.getAdditional("custom_title_find")
            customerEnterInfo.setOnClickListener {
                // Find flow: look up by the typed phone, load the current order, then attach the
                // customer. Attaching is allowed when the order has no customer guid or its
                // redeem_total is 0 or less. For example, an order with a guid and redeem_total 0
                // gets the new customer, while one with redeem_total 5 is refused with the
                // assigned name.
                var phDialog = customerPhoneDialog(null, fun (phone: String) {
                    GlobalScope.launch(Dispatchers.IO) {

                        val foundCustomer = CustomerRepository.existing.getByPhone(phone)
                        if(foundCustomer == null){
                            val utils = Utils()
                            utils.showAlert(context, "Error", "Phone not found.")
                            return@launch
                        }
                        val cartFull = OrderRepository.existing.selectCurrentOrderFullData().firstOrNull()
                        if(cartFull == null){
                            val utils = Utils()
                            utils.showAlert(context, "Error", "No current order.")
                            return@launch
                        }


                        if(cartFull!!.order!!.customer_guid.isNullOrEmpty() || cartFull.order!!.redeem_total <= 0){

                            CustomerRepository.existing.updateCustomer(cartFull.order!!, foundCustomer, cartFull.itemList!!)

                        }else{
                            val utils = Utils()
                            utils.showAlert(context, "Error", "Customer is already assigned(" + cartFull.order!!.customer_name + ").")
                            return@launch
                        }

                    }
                })
                val params: WindowManager.LayoutParams = window!!.attributes
                phDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                phDialog.getWindow()!!.setAttributes(params)
                phDialog.show()
            }


            createEditButton = this.findViewById<Button>(R.id.customer_create)
            if( RewardRepository.existing.rewardsCache.isEmpty() )
                createEditButton?.text = "CREATE ACCOUNT"
            // A non-empty custom_title sets the initial label, but refresh rewrites this label on
            // every call.
            if (frontfacing!!.getAdditional("custom_title").isNotEmpty())
                createEditButton!!.text = frontfacing.getAdditional("custom_title")

            redeemButton = this.findViewById<Button>(R.id.customer_redeem)
            // Redeem flow on IO: it needs a current order that is not locked. The minimum comes
            // from the minimum_redeemable_reward setting, and a missing or unparseable value
            // counts as 0.0. For example, with a minimum of "10" a balance of 7.5 is refused,
            // while 12 is redeemed. A balance of 0 with minimum 0 does nothing.
            redeemButton!!.setOnClickListener{
                GlobalScope.launch(Dispatchers.IO) {
                    val cartFull = OrderRepository.existing.selectCurrentOrderFullData().firstOrNull()
                    if(cartFull == null){
                        val utils = Utils()
                        utils.showAlert(context, "Error", "No current order.")
                        return@launch
                    }
                    if (OrderRepository.existing.checkLock(cartFull!!.order!!.id)) {
                        val utils = Utils()
                        utils.showAlert(context, "Error", "The system locks cart editing for 30 seconds after the credit card transaction is initiated. Wait for it to expire.")
                        return@launch
                    }
                    // Unwraps the order's customer_guid. refresh makes this button visible only
                    // for orders with a customer name and a positive reward_balance.
                    val customer = CustomerRepository.existing.getByGuid(cartFull!!.order!!.customer_guid!!)
                    val minRedeemSetting = SettingRepository.existing.getSetting("minimum_redeemable_reward")
                    var minRedeemBalance = 0.0
                    if (minRedeemSetting != null) {
                        minRedeemBalance = minRedeemSetting.toDoubleOrNull() ?: 0.0
                    }
                    val customerBalance = customer?.balance  ?: 0.0

                    if(customerBalance < minRedeemBalance) {
                        val utils = Utils()
                        utils.showAlert(context, "Error", "Minimum required balance is set to " + Utils().formatMoney(minRedeemBalance))
                        return@launch
                    }
                    if (customerBalance > 0.0) {
                        Rewards().redeemCustomerRewards(cartFull, customer!!)
                        // After redeeming, every line is recalculated and then the order totals
                        // are reloaded and recalculated.
                        for (orderLine in cartFull.itemList!!) {
                            OrderlineRepository.existing.calcItem(cartFull.order!!, orderLine.item!!, orderLine.modifierList!!)
                        }
                        OrderRepository.existing.reloadAndRecalcTotals(cartFull.order!!)
                    }
                }
            }
            createEditButton!!.setOnClickListener {
                // The button text also selects the mode: refresh sets "EDIT CUSTOMER INFO" when
                // the order has a customer guid, and any other label means create.
                if(this.createEditButton!!.text == "EDIT CUSTOMER INFO"){
                    GlobalScope.launch(Dispatchers.IO) {
                        // The customer is loaded on IO and the dialog is shown on Main. If no
                        // customer matches the guid, nothing is shown.
                        val customerMaster = CustomerRepository.existing.getByGuid(orderCustomerGUID!!)
                        if (customerMaster != null) {
                            GlobalScope.launch(Dispatchers.Main) {
                                val custDialog = customerCreateDialog(customerMaster)
                                val params: WindowManager.LayoutParams = window!!.attributes
                                custDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                custDialog.getWindow()!!.setAttributes(params)
                                custDialog.show()
                            }
                        }
                    }

                }else{
                    val custDialog = customerCreateDialog()
                    val params: WindowManager.LayoutParams = window!!.attributes
                    custDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    custDialog.getWindow()!!.setAttributes(params)
                    custDialog.show()
                }
            }

        }


        // Both adapter flags are true only when their setting is exactly "true".
        frontFacingAdapter.totalsOnly = frontfacing?.getAdditional("totals_only") == "true"
        frontFacingAdapter.totalOnly = frontfacing?.getAdditional("total_only") == "true"




        // An empty or missing value leaves defaultCustomerGroup null, and a non-numeric value also
        // ends as null through toIntOrNull.
        var defaultCustomerGroupStr = frontfacing?.getAdditional("default_customer_group")
        if(!defaultCustomerGroupStr.isNullOrEmpty()){
            defaultCustomerGroup = defaultCustomerGroupStr?.toIntOrNull()
        }

        header = this.findViewById<TextView>(R.id.frontfacing_header)
        additional = this.findViewById<CardView>(R.id.additional)
        promoHeading = this.findViewById<TextView>(R.id.promo_heading)
        promoText = this.findViewById<TextView>(R.id.promo_text)
        promoImg = this.findViewById<ImageView>(R.id.promo_pic)
        customerInfo = this.findViewById<TextView>(R.id.customer_info)
        // Shows the initial order before any refresh and records it as the current snapshot.
        if (initOrderData != null) {
            frontFacingAdapter.refreshData(initOrderData)
            currentOrderData = initOrderData
        }

        cartView = this.findViewById<RecyclerView>(R.id.list_cart_view)
        cartView!!.setHasFixedSize(false)
        cartView!!.layoutManager = layoutMan
        cartView!!.adapter = frontFacingAdapter
        // The promo is filled only if the layout contains the card.
        if(additional != null)
            setPromoData()
        // a size of the default display for the presentation
        val p = Point()
        display.getSize(p)
    }

    /**
     * Rebuilds the screen for a new order snapshot, which may be null. For example, total 20,
     * reward 1 and redeem 0 give "Total: " with 20 followed by " Reward: " with 1; a cash total
     * line follows only when a cash discount applies.
     */
    fun refresh(orderData : OrderFullData?) {

        val order = orderData?.order
            currentOrderData = orderData
        if (header != null) {
            val utils = Utils()
            val method = PaymentMethodRepository.existing.getMethodFromCache("cash")
            // The percentage comes from the cash payment method's cash_discount_percentage
            // parameter; a missing or unparseable value counts as 0.0 and adds no cash line.
            val cashDiscountPct = method?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0
            var str = "Total: " + utils.formatMoney(order?.total ?: 0.0)
            val orderRewardTotal = order?.reward_total ?: 0.0
            val orderRedeemTotal = order?.redeem_total ?: 0.0
            if(orderRewardTotal > 0){
                str += " Reward: " + utils.formatMoney(orderRewardTotal)
            }
            if(orderRedeemTotal > 0){
                str += " Redeem: " + utils.formatMoney(orderRedeemTotal)
            }
            if(cashDiscountPct > 0 && orderData != null){
                // The discount is applied to the object returned by copyFull, not to orderData,
                // and the cash total is read from that object.
                val cashOrder = OrderRepository.existing.copyFull(orderData!!)
                Totals().applyPayDiscountToLines(cashOrder!!.order!!, cashOrder.itemList!!, cashDiscountPct, true)
                str += "\nCash total: " + utils.formatMoney( cashOrder.order!!.total)
            }
            header!!.text = str
            // With a null snapshot, the adapter keeps its previous data but is still redrawn.
            if (orderData != null) {
                frontFacingAdapter.refreshData(orderData)
            }
            frontFacingAdapter.refreshDisplay()


        }
        // Resets the label on each call; it is changed to "EDIT CUSTOMER INFO" below if the order
        // carries a customer guid.
        if(createEditButton != null){
            if( RewardRepository.existing.rewardsCache.isEmpty() )
                createEditButton!!.text = "CREATE ACCOUNT"
            else
                createEditButton!!.text = "CREATE LOYALTY ACCOUNT"
        }

        // Hidden by default. It is shown again only for an order with a customer name, a
        // reward_balance above 0 and hideRedeem off.
        redeemButton?.visibility = View.GONE

        val customer_name = order?.customer_name
        if (order != null && customer_name.isNullOrEmpty()==false && customerInfo != null) {
            var str = customer_name

            // The Balance line is added whenever reward_balance is non-empty, so a non-numeric
            // value is shown as 0.0.
            if (order!!.getAdditional("reward_balance").isNotEmpty()) {
                if ((order!!.getAdditional("reward_balance").toDoubleOrNull() ?: 0.0) > 0.0) {
                    if(!hideRedeem){
                        redeemButton?.visibility = View.VISIBLE

                    }

                }
                str += "\nBalance: " +
                        Utils().formatMoney(order!!.getAdditional("reward_balance").toDoubleOrNull() ?: 0.0)
            }

            val phone_number = order!!.getAdditional("phone_number")
            if (phone_number.isNotEmpty())
                str += "\n" + phone_number
            // Updated only when the order has a customer name; otherwise the earlier value stays,
            // but the label reset above keeps the button in create mode.
            orderCustomerGUID = order.customer_guid
            if(orderCustomerGUID != null)
                createEditButton?.text = "EDIT CUSTOMER INFO"
            customerInfo!!.text = str
        }
        else
            customerInfo?.text = ""
        // Picks a promo slot again on every refresh, so the shown promo can change with each cart
        // update.
        if(additional != null)
            setPromoData()

    }

    /**
     * Asks the donation question with the donation_request setting's text, or a built-in question
     * when that setting is null. Yes calls cb(true) and No calls cb(false).
     */
    fun askDonation(cb: (Boolean) -> Unit){
        val builder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogStyle)
        val donationRequest = SettingRepository.existing.getSetting("donation_request") ?: "Add donation to round to the nearest dollar?"
        val tv = TextView(context)
        tv.textSize = 20.0f
        tv.text = donationRequest
        tv.setTextColor(Color.BLACK)
        tv.setPadding(15, 5, 15, 5)
        builder.setView(tv).setTitle("")
            .setPositiveButton("Yes") { _, _ ->
                cb(true)
            }
            .setNeutralButton("No") { dialog, _ ->
                cb(false)
            }
        val dialog = builder.create()
        // Unlike the customer dialogs, this one is not resized to fill the screen; it only takes
        // the presentation window's attributes.
        dialog.window!!.setAttributes(window!!.attributes)
        dialog.show()
    }

}
