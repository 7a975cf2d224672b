/*
 * Shows a grid of modifiers for one product, taken either from one modifier group or from the
 * product's own modifier list. onCreateView reads group_id, product_id and bundle_selection_id
 * from the fragment arguments, and a group_id of 0 selects the product's modifiers. On each
 * LiveData emission, one of the two observers orders the modifiers according to the
 * alphabetical_sort_modifiers setting and passes them to the adapter along with productId. The
 * adapter is assigned after observe is called, but LiveData delivers only once the view lifecycle
 * is at least STARTED, which comes after onCreateView returns.
 */
package com.evvitor.mobilepos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.adapter.ModifierAdapter
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.viewmodel.ModifierViewModel

class ModifierTabFragment : DisplayNameFragment() {
    lateinit var modifierAdapter: ModifierAdapter
    /**
     * Stays 0 until onCreateView reads it from the arguments.
     */
    var productId = 0
    override var displayName: String = ""

    /**
     * Uses only the first group in the emitted list. An empty list throws
     * IndexOutOfBoundsException, and a null modifierList throws through the !!.
     */
    private val observer = Observer { modifiers: List<ModifiergroupFullData> ->
        if (SettingRepository.getExisting().getSetting("alphabetical_sort_modifiers") == "true") {
            modifierAdapter.setModifiers(
                productId,
                modifiers[0].modifierList!!.sortedBy{it.name}
            )
        }else {
            modifierAdapter.setModifiers(
                productId,
                modifiers[0].modifierList!!.sortedWith(compareBy({ it.sort_order }, { it.id }))
            )
        }
    }
    private val productObserver = Observer { modifiers: List<Modifier> ->
        if (SettingRepository.getExisting().getSetting("alphabetical_sort_modifiers") == "true") {
            modifierAdapter.setModifiers(
                productId,
                modifiers.sortedBy{it.name}
            )
        }else {
            // Unlike the group case, product modifiers keep the order the LiveData delivers.
            modifierAdapter.setModifiers(productId, modifiers)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.modifier_fragment, container, false
        )
        val modifiersList = rootView.findViewById<GridView>(R.id.modifiers_list)
        val modifierViewModel = ViewModelProviders.of(this).get(
            ModifierViewModel::class.java
        )

        // arguments!! throws if the fragment was created without arguments. getInt returns 0 for a
        // missing key, so an absent group_id takes the product branch.
        val modifierGroupId = arguments!!.getInt("group_id")
        productId = arguments!!.getInt("product_id")
        val bundleSelectionId = arguments!!.getInt("bundle_selection_id")
        if (modifierGroupId == 0) {
            val liveData = modifierViewModel.getProductModifiersObservable(productId)
            // If this LiveData still holds the observer from an earlier view of this fragment,
            // removing it first avoids LiveData's rejection of the same observer under a different
            // lifecycle owner.
            liveData.removeObserver(productObserver)
            liveData.observe(viewLifecycleOwner, productObserver)
        } else {
            val liveData = modifierViewModel.getGroupObservable(modifierGroupId)
            liveData.removeObserver(observer)
            liveData.observe(viewLifecycleOwner, observer)
        }

        modifierAdapter =
            ModifierAdapter(rootView.context, bundleSelectionId)
        modifiersList.adapter = modifierAdapter
        return rootView
    }
}
