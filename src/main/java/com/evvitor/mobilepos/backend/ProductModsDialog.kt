/*
 * Shows a dialog of six spinners for picking modifier groups for the fragment's current product,
 * then writes the picks back to that product. The Boolean passed on invocation chooses which six
 * id fields are used: true uses modifiergroup7_id through modifiergroup12_id, false uses
 * modifiergroup_id through modifiergroup6_id. Each spinner lists a "Not set" entry followed by
 * fragment.allModGroups, and starts on the entry whose id matches the product's stored id. Apply
 * copies every spinner's selected id onto fragment.currentProduct, while Cancel leaves it
 * unchanged.
 */
package com.evvitor.mobilepos.backend

import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Implements (Boolean) -> Unit, so an instance is called like a function, for example
 * dialog(true), and can be passed wherever such a callback is expected.
 */
class ProductModsDialog(
    private val fragment: BackendProductFragment,
    private val inflater: LayoutInflater
) :  (Boolean) -> Unit {
    /**
     * Spinner N always maps to slot N when assignUpper is false and to slot N+6 when it is true.
     * The preselection and Apply branches below must keep that same pairing.
     */
    override fun invoke(assignUpper: Boolean) {
        // The !! throws if the fragment has no context, for example when it is not attached, so
        // this must be called while the fragment is attached.
        val dialogBuilder = MaterialAlertDialogBuilder(fragment.context!!, R.style.MaterialDialogStyle)

        // Inflate the custom layout
        val dialogLayout = inflater.inflate(R.layout.dialog_product_modifiers, null)

        // Get references to the Spinners in the layout
        val modifierGroup1Spinner = dialogLayout.findViewById<Spinner>(R.id.product_modgroup_1)
        // The six spinners are held in order, because their position decides which product field
        // they read and write.
        val modifierGroup2Spinner = dialogLayout.findViewById<Spinner>(R.id.product_modgroup_2)
        val modifierGroup3Spinner = dialogLayout.findViewById<Spinner>(R.id.product_modgroup_3)
        val modifierGroup4Spinner = dialogLayout.findViewById<Spinner>(R.id.product_modgroup_4)
        val modifierGroup5Spinner = dialogLayout.findViewById<Spinner>(R.id.product_modgroup_5)
        val modifierGroup6Spinner = dialogLayout.findViewById<Spinner>(R.id.product_modgroup_6)


        // Prepare a default value for the "not set" option
        val notSetOption = Modifiergroup(name = "Not set")

        // Combine the default value with the fetched data
        val spinnerItems = listOf(listOf(notSetOption), fragment.allModGroups).flatten()

        // Create and set adapters for each Spinner, each with its own copy of the items
        val adapter1 = ArrayAdapter(
            fragment.context!!,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerItems.map { it }
        )
        // Each map { it } builds a new list holding the same Modifiergroup objects, so every
        // adapter has its own list but shares the elements. ArrayAdapter shows each item through
        // its toString().
        val adapter2 = ArrayAdapter(
            fragment.context!!,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerItems.map { it }
        )
        val adapter3 = ArrayAdapter(
            fragment.context!!,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerItems.map { it }
        )

        val adapter4 = ArrayAdapter(
            fragment.context!!,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerItems.map { it }
        )

        val adapter5 = ArrayAdapter(
            fragment.context!!,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerItems.map { it }
        )

        val adapter6 = ArrayAdapter(
            fragment.context!!,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerItems.map { it }
        )

        // Once its adapter is set, a spinner shows index 0 ("Not set") unless the preselection
        // loop below finds a match.
        modifierGroup1Spinner.adapter = adapter1
        modifierGroup2Spinner.adapter = adapter2
        modifierGroup3Spinner.adapter = adapter3
        modifierGroup4Spinner.adapter = adapter4
        modifierGroup5Spinner.adapter = adapter5
        modifierGroup6Spinner.adapter = adapter6

        // Preselect the product's current modifier groups
        spinnerItems.forEachIndexed { index, modGroup ->
            // Set the default selection to the product's current modifier group
            if (assignUpper) {
                // The null guard skips empty slots, which leaves that spinner on "Not set". For
                // example, if modifiergroup7_id is 42 and allModGroups has ids [10, 42], index 2
                // matches and spinner 1 selects it. If two items share an id, the later index
                // wins, because setSelection runs again.
                if (fragment.currentProduct?.modifiergroup7_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup7_id) {
                        modifierGroup1Spinner.setSelection(index)
                    }
                }
                if (fragment.currentProduct?.modifiergroup8_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup8_id) {
                        modifierGroup2Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup9_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup9_id) {
                        modifierGroup3Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup10_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup10_id) {
                        modifierGroup4Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup11_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup11_id) {
                        modifierGroup5Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup12_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup12_id) {
                        modifierGroup6Spinner.setSelection(index)
                    }
                }
            } else {
                // This is the lower slot range: the product's first six modifier group ids
                // preselect spinners 1 to 6 in the same way as the branch above.
                if (fragment.currentProduct?.modifiergroup_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup_id) {
                        modifierGroup1Spinner.setSelection(index)
                    }
                }
                if (fragment.currentProduct?.modifiergroup2_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup2_id) {
                        modifierGroup2Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup3_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup3_id) {
                        modifierGroup3Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup4_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup4_id) {
                        modifierGroup4Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup5_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup5_id) {
                        modifierGroup5Spinner.setSelection(index)
                    }
                }

                if (fragment.currentProduct?.modifiergroup6_id != null) {
                    if (modGroup.id == fragment.currentProduct?.modifiergroup6_id) {
                        modifierGroup6Spinner.setSelection(index)
                    }
                }
            }
        }

        // The inflated layout holding the spinners becomes the dialog body, shown together with
        // the short message.
        dialogBuilder.setView(dialogLayout)
            .setMessage("Assign modifier groups.")
            .setPositiveButton("Apply") { dialog, id ->
                // Store the selected groups on the current product
                if (assignUpper) {
                    // currentProduct!! throws if the product was cleared while the dialog was
                    // open. Only the in-memory product is changed here.
                    fragment.currentProduct!!.modifiergroup7_id =
                        (modifierGroup1Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup8_id =
                        (modifierGroup2Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup9_id =
                        (modifierGroup3Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup10_id =
                        (modifierGroup4Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup11_id =
                        (modifierGroup5Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup12_id =
                        (modifierGroup6Spinner.selectedItem as Modifiergroup).id
                } else {
                    // Same write-back for the lower range, pairing spinner 1 with modifiergroup_id
                    // through spinner 6 with modifiergroup6_id.
                    fragment.currentProduct!!.modifiergroup_id =
                        (modifierGroup1Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup2_id =
                        (modifierGroup2Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup3_id =
                        (modifierGroup3Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup4_id =
                        (modifierGroup4Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup5_id =
                        (modifierGroup5Spinner.selectedItem as Modifiergroup).id
                    fragment.currentProduct!!.modifiergroup6_id =
                        (modifierGroup6Spinner.selectedItem as Modifiergroup).id
                }
            }
            .setNeutralButton("Cancel") { dialog, id ->
                // Dismiss the dialog
                dialog.cancel()

            }

        // Create and show the dialog
        dialogBuilder.create().show()
    }
}
