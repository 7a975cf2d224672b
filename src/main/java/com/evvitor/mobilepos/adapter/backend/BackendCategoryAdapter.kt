/*
 * Lists categories, one row each showing the id, name and description, with an edit button and a
 * delete button. Edit opens the category's editing fragment through MainActivity. Delete asks for
 * confirmation, then sends a delete request to the server on a background coroutine. Only when the
 * server answers with a success result is the category removed from the local CategoryRepository.
 * Otherwise an alert shows the server's error. The list stays empty until setItems is called.
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.backend.BackendCategoryFragment
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.network.Loader
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class BackendCategoryAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * This is null until setItems runs, and the item count treats null as no rows.
     */
    private var items: List<Category>? = null
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.backend_list_item_category, parent, false)
        view.setOnClickListener {

        }

        // The views are cached as tags under their own ids, so onBindViewHolder can fetch them
        // without searching the layout.
        view.setTag(R.id.category_id, view.findViewById(R.id.category_id) as TextView)
        view.setTag(R.id.category_name, view.findViewById(R.id.category_name) as TextView)
        view.setTag(
            R.id.category_description,
            view.findViewById(R.id.category_description) as TextView
        )
        view.setTag(R.id.category_delete, view.findViewById(R.id.category_delete) as Button)
        view.setTag(R.id.category_edit, view.findViewById(R.id.category_edit) as Button)

        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]

        val categoryId = holder.itemView.getTag(R.id.category_id) as TextView
        val categoryName = holder.itemView.getTag(R.id.category_name) as TextView
        val categoryDescription = holder.itemView.getTag(R.id.category_description) as TextView
        val categoryEdit = holder.itemView.getTag(R.id.category_edit) as Button
        val categoryDelete = holder.itemView.getTag(R.id.category_delete) as Button

        categoryId.text = item.id.toString()
        categoryName.text = item.name
        categoryDescription.text = item.description

        // The click listener reads the bound item, so a recycled row edits whatever category it
        // currently shows. The context must be a MainActivity for the cast to work.
        categoryEdit.setOnClickListener {
            val nextFrag: NamedFragment = BackendCategoryFragment.newInstance(item.id)
            (context as MainActivity).pushFragments(context.mCurrentTab, nextFrag, true)
        }

        categoryDelete.setOnClickListener {
            val builder = MaterialAlertDialogBuilder(
                context,
                R.style.MaterialDialogStyle
            )

            // Display a message on alert dialog
            builder.setMessage("This will permanently delete this category. Are you sure?")

            // Display a positive button on alert dialog
            builder.setPositiveButton(
                "Yes, delete it."
            ) { dialog, which ->
                val apiInterface = Loader.existing.service

                // The network call runs on the IO dispatcher in GlobalScope, so it is not
                // cancelled when this screen goes away.
                GlobalScope.launch(Dispatchers.IO) {
                    // The category id and the name "category" are passed to the service to pick
                    // the record on the server.
                    val result: JSONObject = apiInterface.apiDeleteRequest("category", item.id)
                    val parsedResult = result.optString("result")
                    // The local row is removed only after the server confirms. Any other result,
                    // including a missing "result" field, leaves it in place.
                    if (parsedResult.equals("success")) {
                        CategoryRepository.existing.deleteById(item.id)
                    } else {
                        val utils = Utils()
                        // The second argument to optString1 is "Empty", which is shown if no error
                        // text comes back.
                        utils.showAlert(context, "Error", "Faild to delete, message: " + result.optString1("error","Empty"))
                    }
                }

            }


            // The neutral button only closes the dialog, so nothing is sent or deleted.
            builder.setNeutralButton("No") { dialog, which ->
                dialog.cancel()

            }

            // Finally, make the alert dialog using builder
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    class CategoryViewHolder(v: View) :
        RecyclerView.ViewHolder(v)

    /**
     * The caller's list replaces the current one as-is, and every row is rebound.
     */
    fun setItems(items: List<Category>) {
        this.items = items
        notifyDataSetChanged()
    }
}
