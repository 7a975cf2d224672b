/*
 * Shows a product's modifiers in a grid and lets a tap add or remove each one on the current
 * order. When bundleSelectionId is above zero, this is done for a product picked inside a bundle;
 * otherwise it is done for the plain product. setModifiers supplies the list and product id, and
 * getView binds each cell, tints it from OrderRepository's marked state and attaches the tap
 * handler. A tap on an unmarked modifier runs the max-selection checks on an IO coroutine, then
 * returns to the main thread to mark it, either directly or through modifierNameDialog.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A bundleSelectionId above zero sends every mark, unmark and marked check to the bundle-child
 * repository calls. Zero or below uses the product calls.
 */
class ModifierAdapter (context: Context, val bundleSelectionId: Int): BaseAdapter() {
    var mContext = context
    /**
     * Stays 0 until setModifiers is called, and every repository call here passes it.
     */
    var productId = 0
    /**
     * The `!!` throws while the adapter is being built if getInstance returns null.
     */
    val orderRepo: OrderRepository = OrderRepository.getInstance(context)!!
    private var modifiers: List<Modifier> = listOf()
    override fun getCount(): Int {
        return modifiers.size
    }

    override fun getItemId(position: Int): Long {
        return modifiers[position].id.toLong()
    }

    override fun getItem(position: Int):  Any {
        return modifiers[position]
    }
    /**
     * Turns the card green when the modifier is marked and white when it is not, blended with
     * DARKEN. The bundle case asks bundleChildModifierMarked and the product case asks
     * modifierMarked. The filter changes the background drawable in place, so invalidate is called
     * to make the card redraw.
     */
    internal fun setBackground(modifier: Modifier, view: CardView){
        if (bundleSelectionId > 0){
            if (orderRepo.bundleChildModifierMarked(bundleSelectionId, productId, modifier)) {
                view.background.setColorFilter(Color.GREEN, PorterDuff.Mode.DARKEN)
            }
            else {
                view.background.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN)
            }
        }
        else{
            if (orderRepo.modifierMarked(productId, modifier)) {
                view.background.setColorFilter(Color.GREEN, PorterDuff.Mode.DARKEN)
            }
            else{
                view.background.setColorFilter(Color.WHITE, PorterDuff.Mode.DARKEN)
            }
        }
        view.invalidate()
    }
    /**
     * Builds the dialog but does not show it, so callers must call show(). The field's hint shows
     * the modifier's own name. On Ok, non-empty text marks the modifier, passing that text along,
     * and then repaints the card. Empty text only shows an alert and leaves the modifier unmarked.
     * Cancel closes the dialog without marking.
     */
    fun modifierNameDialog(modifier: Modifier, modifierCardView: CardView): AlertDialog{
        val builder = MaterialAlertDialogBuilder(mContext, R.style.MaterialDialogStyle)
        val dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_modifier, null)
        val modName = dialogview.findViewById<EditText>(R.id.modifier_name)
        modName.hint = modifier.name
        modName.setHintTextColor(Color.LTGRAY)
        builder.setView(dialogview)
            .setPositiveButton("Ok") {dialog, which ->
                val name = modName.text.toString()
                if (name.isNotEmpty()){
                    if (bundleSelectionId > 0){
                        orderRepo.bundleChildMarkModifier(bundleSelectionId, productId, modifier, name)
                        setBackground(modifier, modifierCardView)
                    }
                    else{
                        orderRepo.markModifier(productId, modifier, name)
                        setBackground(modifier, modifierCardView)
                    }
                } else {
                    Utils().showAlert(mContext, "Wrong text", "Empty text entered.")
                }
            }
            .setNeutralButton("Cancel") { dialog, which ->
                dialog.cancel()
            }
        return builder.create()
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View{
        var v: View?
        v = convertView
        val inflater = LayoutInflater.from(mContext)
        // On the first inflation the child views are stored as tags keyed by their own ids, so a
        // recycled convertView reads them back without calling findViewById again.
        if (v == null) {
            v = inflater.inflate(R.layout.modifiergrid_item, parent,false)
            v.setTag(R.id.modifiergrid_item, v.findViewById<View>(R.id.modifiergrid_item))
            v.setTag(R.id.modifier_name, v.findViewById<View>(R.id.modifier_name))
            v.setTag(R.id.modifier_price, v.findViewById<View>(R.id.modifier_price))
            v.setTag(R.id.modifier_image, v.findViewById<View>(R.id.modifier_image))
        }
        val modifier = modifiers[position]
        val modifierName = v.getTag(R.id.modifier_name) as TextView
        val modifierPrice = v.getTag(R.id.modifier_price) as TextView
        // Settings are read again on every bind, so a changed setting takes effect the next time a
        // cell is drawn.
        if (SettingRepository.getExisting().getSetting("accent_color") == "black") {
            modifierPrice.setTextColor(Color.BLACK)
        }
        val modifierCardView =  v.getTag(R.id.modifiergrid_item) as CardView
        val modifierImage = v.getTag(R.id.modifier_image) as ImageView
        modifierName.text = modifier.name
        val hideModPrices: String? = SettingRepository.getExisting().getSetting("hide_modifier_prices")
        // The price text is set only when the setting is neither "true" nor "true_receipt". Any
        // other value, including null, shows the formatted price.
        if (hideModPrices != "true" && hideModPrices != "true_receipt") {
            modifierPrice.text = Utils().formatMoney(modifier.price)
        }
        // Cleared first so that a recycled cell does not keep the previous modifier's icon when
        // this modifier has no icon or its file is missing.
        modifierImage.setImageDrawable(null)
        if (!modifier.icon.isNullOrEmpty()){
            val img = modifier.icon
            // Only the part after the last "/" is used, looked up in the app's files directory.
            // For example, "img/mods/cheese.png" becomes "<filesDir>/cheese.png". With no "/",
            // lastIndexOf gives -1, so the whole string is used. A missing file leaves the image
            // empty.
            var filePath = img!!.substring(img.lastIndexOf("/")+1)
            val fileName = mContext.filesDir.toString() + "/" + filePath
            val imgFile = File(fileName)
            if (imgFile!!.exists()) modifierImage.setImageURI(Uri.fromFile(imgFile))
        }
        // The listener is replaced on every bind and captures this position's modifier and card,
        // so a recycled view acts on the modifier it now shows.
        v.setOnClickListener{
            // A null qty counts as 1.0, so only an explicit qty of zero or less blocks the tap.
            // For example, qty null becomes 1.0 and the tap goes on, while qty 0.0 shows the
            // out-of-stock alert.
            if ((modifier.qty ?: 1.0) <= 0.0){
                Utils().showAlert(mContext, "Error", "Modifier ${modifier.name} is out of stock.")
                return@setOnClickListener
            }
            if (bundleSelectionId > 0) {
                // Tapping a modifier that is already marked unmarks it at once, with no
                // validation. Only marking is checked.
                if (orderRepo.bundleChildModifierMarked(bundleSelectionId,
                        productId,
                        modifier)
                ) {
                    orderRepo.bundleChildUnmarkModifier(bundleSelectionId, productId, modifier)
                    setBackground(modifier, modifierCardView)
                } else {
                    val modifierGroupRepo = ModifiergroupRepository.getExisting()
                    // The checks run in order: first the bundle parent's maximum, then the child
                    // product's maximum. The first check that fails shows its message and stops
                    // the coroutine, so nothing is marked.
                    GlobalScope.launch(Dispatchers.IO) {
                        val bundleMaxValidation = modifierGroupRepo.validateBundleParentMaxSelections(bundleSelectionId, modifier)
                        if (!bundleMaxValidation.result) {
                            Utils().showAlert(
                                mContext,
                                "Validation failed",
                                bundleMaxValidation.message
                            )
                            return@launch
                        }
                        val maxValidation = modifierGroupRepo.validateBundleChildMaxSelections(productId, modifier)
                        if (!maxValidation.result) {
                            Utils().showAlert(mContext, "Validation failed", maxValidation.message)
                            return@launch
                        }
                        // Dialog creation and card repainting touch views, so they are switched
                        // back to the main thread after validation.
                        GlobalScope.launch(Dispatchers.Main) {
                            // These modifiers take a custom text entered by the user
                            if (listOf("enter name", "enter note").contains(modifier.name.lowercase())) {
                                modifierNameDialog(modifier, modifierCardView).show()
                            } else {
                                orderRepo.bundleChildMarkModifier(bundleSelectionId,
                                    productId,
                                    modifier)
                                setBackground(modifier, modifierCardView)
                            }
                        }
                    }
                }
            }
            else {
                if (orderRepo.modifierMarked(productId, modifier)) {
                    orderRepo.unmarkModifier(productId, modifier)
                    setBackground(modifier, modifierCardView)
                } else {
                    // For a plain product, only the product's own maximum is checked before
                    // marking.
                    GlobalScope.launch(Dispatchers.IO) {
                        val modifierGroupRepo = ModifiergroupRepository.getExisting()
                        val maxValidation = modifierGroupRepo.validateProductMaxSelections(productId, modifier)
                        if (!maxValidation.result) {
                            Utils().showAlert(mContext, "Validation failed", maxValidation.message)
                            return@launch
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            if (listOf("enter name", "enter note").contains(
                                    modifier.name.lowercase()
                                )
                            ) {
                                modifierNameDialog(modifier, modifierCardView).show()
                            } else {
                                orderRepo.markModifier(productId, modifier)
                                setBackground(modifier, modifierCardView)
                            }
                        }
                    }
                }
            }
        }
        // Uses the same qty rule as the tap handler. An out-of-stock modifier gets the prefix and
        // a red tint instead of the marked or unmarked colour.
        if ((modifier.qty ?: 1.0) <= 0.0){
            modifierName.text = "UNAVAILABLE/${modifier.name}"
            modifierCardView.background.setColorFilter(Color.RED, PorterDuff.Mode.DARKEN)
        }
        else{
            setBackground(modifier, modifierCardView)
        }

        return v
    }

    /**
     * The list and the product id are replaced together before notifying. As a result, each
     * re-bound cell looks up its marked state under the new product id.
     */
    fun setModifiers(productId: Int, modifiers: List<Modifier>) {
        this.modifiers = modifiers
        this.productId = productId
        notifyDataSetChanged()
    }



}
