/*
 * Opens in edit mode for a nonzero id and fills the form from the view model's live data. In
 * create mode the form starts empty. Save reads the fields and talks to the server on the IO
 * dispatcher, and only closes the screen on the main dispatcher. The local row is written from the
 * entity the server returns, not from the edited object, so local data matches the server's copy.
 * Cancel leaves without saving.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.viewmodel.CategoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Category editor: id 0 creates a category. Saves to the server's "category", then the local
 * database, then closes.
 */
class BackendCategoryFragment : NamedFragment() {

    override val navName = "backendcategory"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_backendcategory, null)
        // This throws if the fragment was built without arguments. A missing key reads as 0, which
        // means create mode.
        val categoryId = arguments!!.getInt("category_id")
        val categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)

        val name: EditText = view.findViewById(R.id.edit_category_name)
        val description: EditText = view.findViewById(R.id.edit_category_description)
        val sortOrder: EditText = view.findViewById(R.id.edit_category_sort_order)
        val cancel: Button = view.findViewById(R.id.edit_category_cancel)
        val save: Button = view.findViewById(R.id.edit_category_save)

        if (categoryId != 0) {
            // Bound to the view's lifecycle, so updates stop once the view is destroyed. Each
            // emission refills all three fields and overwrites any unsaved typing.
            categoryViewModel.getCategoryById(categoryId).observe(viewLifecycleOwner) {
                name.setText(it.name)
                description.setText(it.description)
                // A null sort order shows as an empty field.
                sortOrder.setText(it.sort_order?.toString() ?: "")
            }
        }

        cancel.setOnClickListener {
            (context as MainActivity).popFragments()
        }

        save.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                val repo = CategoryRepository.getExisting()
                // An existing id with no matching row makes [0] throw.
                val category = if (categoryId == 0) repo.createNew() else repo.getById(categoryId)[0]
                category.name = name.text.toString()
                category.description = description.text.toString()
                // Text that is not an integer, such as "" or "2a", saves as null. "12" saves as
                // 12.
                category.sort_order = sortOrder.text.toString().toIntOrNull()

                val response = Loader.getExisting().service.doMultipartRequest("category", category.toJSON())
                if (response.optString("result") == "error") {
                    // If the fragment is detached, context is null and no alert is shown. On error
                    // the screen stays open.
                    context?.let { Utils().showAlert(it, "Error", response.optString1("error", "No message")) }
                } else {
                    repo.upsert(response.getJSONObject("data").getJSONObject("db_entity"))
                    // The as? cast makes the pop a no-op when the fragment no longer has a
                    // MainActivity context.
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as? MainActivity)?.popFragments()
                    }
                }
            }
        }

        return view
    }

    companion object {
        /** Pass 0 to create a new category. */
        fun newInstance(category_id: Int): NamedFragment {
            // Use this factory so the id argument is always present in the arguments bundle.
            val fragment = BackendCategoryFragment()
            val args = Bundle()
            args.putInt("category_id", category_id)
            fragment.arguments = args
            return fragment
        }
    }
}
