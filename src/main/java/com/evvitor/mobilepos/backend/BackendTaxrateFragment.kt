/*
 * Edits or creates a tax rate. A nonzero id fills the form from the view model, including mapping
 * the stored type to a spinner position. Save checks the percentage and reads the spinner on the
 * main thread, then builds the entity, posts it and upserts the server's returned copy on the IO
 * dispatcher. It closes the screen on the main dispatcher only after both steps succeed. The
 * spinner index selects the type through the types list, so the labels and the types list must
 * stay in the same order.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.viewmodel.TaxrateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Tax rate editor: id 0 creates a tax rate. Saves to the server's "taxrate", then the local
 * database, then closes.
 */
class BackendTaxrateFragment : NamedFragment() {

    override val navName = "backendtaxrate"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_backendtaxrate, null)
        val taxrateId = arguments!!.getInt("taxrate_id")
        val taxrateViewModel = ViewModelProviders.of(this).get(TaxrateViewModel::class.java)

        val name: EditText = view.findViewById(R.id.edit_taxrate_name)
        val percentage: EditText = view.findViewById(R.id.edit_taxrate_percentage)
        val type: Spinner = view.findViewById(R.id.edit_taxrate_type)
        val status: SwitchCompat = view.findViewById(R.id.edit_taxrate_status)
        val cancel: Button = view.findViewById(R.id.edit_taxrate_cancel)
        val save: Button = view.findViewById(R.id.edit_taxrate_save)

        // Spinner positions follow the tax types, labelled as in the tax rate list
        val totals = Totals()
        // Index 0 is the excluding-tax type and index 1 the including-tax type, matching the label
        // order below.
        val types = listOf(totals.AMOUNT_EXCL_TAX, totals.AMOUNT_INCL_TAX)
        type.adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item,
            listOf("Add Tax to Item Price", "Include Tax in Item Price"))

        if (taxrateId != 0) {
            taxrateViewModel.getTaxRate(taxrateId).observe(viewLifecycleOwner) {
                name.setText(it.name)
                percentage.setText(it.percentage.toString())
                // Any stored type other than AMOUNT_INCL_TAX selects position 0. An unrecognised
                // type is therefore shown, and re-saved, as excluding tax.
                type.setSelection(if (it.type == totals.AMOUNT_INCL_TAX) 1 else 0)
                status.isChecked = it.status
            }
        }

        cancel.setOnClickListener {
            (context as MainActivity).popFragments()
        }

        save.setOnClickListener {
            // For example, "7.5" parses to 7.5. An empty field or "7,5" gives null, and the save
            // is stopped with an alert before any thread is launched.
            val percent = percentage.text.toString().toDoubleOrNull()
            if (percent == null) {
                Utils().showAlert(context!!, "Error", "Percentage is mandatory.")
                return@setOnClickListener
            }
            // The spinner position is read here, before the coroutine starts, and the parsed
            // percent is captured too.
            val typeValue = types[type.selectedItemPosition]
            GlobalScope.launch(Dispatchers.IO) {
                val repo = TaxRepository.getExisting()
                // For an existing id, the !! throws if no tax row is found.
                val tax = if (taxrateId == 0) repo.createNew() else repo.getById(taxrateId)!!
                tax.name = name.text.toString()
                tax.percentage = percent
                tax.type = typeValue
                tax.status = status.isChecked

                val response = Loader.getExisting().service.doMultipartRequest("taxrate", tax.toJSON())
                if (response.optString("result") == "error") {
                    // On a server error the alert is shown and the screen stays open. A detached
                    // fragment shows nothing.
                    context?.let { Utils().showAlert(it, "Error", response.optString1("error", "No message")) }
                } else {
                    // Only the server's returned entity is written locally.
                    repo.upsert(response.getJSONObject("data").getJSONObject("db_entity"))
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as? MainActivity)?.popFragments()
                    }
                }
            }
        }

        return view
    }

    companion object {
        /** Pass 0 to create a new tax rate. */
        fun newInstance(taxrate_id: Int): NamedFragment {
            val fragment = BackendTaxrateFragment()
            val args = Bundle()
            args.putInt("taxrate_id", taxrate_id)
            fragment.arguments = args
            return fragment
        }
    }
}
