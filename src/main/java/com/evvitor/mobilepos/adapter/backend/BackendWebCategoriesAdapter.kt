/*
 * Shows categories with their id and name in a list, where each row's edit button opens the web
 * products screen for that category on the current tab. setItems replaces the list and redraws it.
 */
package com.evvitor.mobilepos.adapter.backend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendWebProductsFragment
import com.evvitor.mobilepos.db.entity.Category

/**
 * The context must be a MainActivity, because the edit button casts it to push a fragment.
 */
class BackendWebCategoriesAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var items: List<Category>? = null

    class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Reports 0 until setItems has been called.
     */
    override fun getItemCount(): Int {
        return if (items != null)
            items!!.size
        else
            0
    }

    /**
     * Uses the category's id as the item id, which needs the list to be set.
     */
    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.backend_list_item_webcategory, parent, false)

        listItem.setOnClickListener { ViewHolder ->
        }

        // Caches the child views as tags on the row, so binding looks them up by id without
        // searching the view tree.
        listItem.setTag(R.id.category_id, listItem.findViewById<View>(R.id.category_id))
        listItem.setTag(R.id.category_name, listItem.findViewById<View>(R.id.category_name))
        listItem.setTag(R.id.category_edit, listItem.findViewById<View>(R.id.category_edit))
        return ProductViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = items!![position]
        val itemName = holder.itemView.getTag(R.id.category_name) as TextView
        val itemId = holder.itemView.getTag(R.id.category_id) as TextView
        val itemEdit = holder.itemView.getTag(R.id.category_edit) as Button
        itemId.setText(category.id.toString())

        itemName.setText(category.name)

        // Set again on every bind, so a recycled row opens the category that is bound to it now.
        itemEdit.setOnClickListener {
            (context as MainActivity).pushFragments(context.mCurrentTab,
                    BackendWebProductsFragment.newInstance(category.id), true)

        }
    }

    fun setItems(items: List<Category>) {
        this.items = items
        notifyDataSetChanged()
    }
}
