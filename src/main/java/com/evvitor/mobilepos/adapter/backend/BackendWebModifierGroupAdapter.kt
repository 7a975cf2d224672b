/*
 * Lists modifier groups by id and name, each with an edit button that opens the modifiers of that
 * group. setItems supplies the list and redraws all rows, and onBindViewHolder fills a row and
 * ties its button to the group's id. The context must be a MainActivity, because the button casts
 * it in order to push the new fragment onto the current tab.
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
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.backend.BackendWebModifiersFragment
import com.evvitor.mobilepos.db.entity.Modifiergroup

class BackendWebModifierGroupAdapter
    (val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    // Null until setItems is called. getItemCount gives zero then, but getItemId and
    // onBindViewHolder would fail on the forced access.
    private var items: List<Modifiergroup>? = null

    override fun getItemCount(): Int {
        return if (items != null) {
            items!!.size
        } else {
            0
        }
    }

    override fun getItemId(position: Int): Long {
        return items!![position].id.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.backend_list_item_webmodgroup, parent, false
        )
        view.setOnClickListener {
        }
        // Caches each child view on the row under its own id, so that binding reads tags instead
        // of searching the layout.
        view.setTag(R.id.modgroup_id, view.findViewById(R.id.modgroup_id))
        view.setTag(R.id.modgroup_name, view.findViewById(R.id.modgroup_name))
        view.setTag(R.id.modgroup_edit, view.findViewById(R.id.modgroup_edit))
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]
        val name = holder.itemView.getTag(R.id.modgroup_name) as TextView
        val id = holder.itemView.getTag(R.id.modgroup_id) as TextView
        val edit = holder.itemView.getTag(R.id.modgroup_edit) as Button

        id.text = item.id.toString()
        name.text = item.name
        // The click listener is replaced on every bind, so a recycled row opens the group it now
        // shows. The fragment for that group id goes onto whichever tab is current.
        edit.setOnClickListener{
            val activity = context as MainActivity
            val fragment: NamedFragment = BackendWebModifiersFragment.newInstance(item.id)
            activity.pushFragments(activity.mCurrentTab, fragment, true)
        }
    }

    fun setItems(items: List<Modifiergroup>) {
        this.items = items
        notifyDataSetChanged()
    }

    class ProductViewHolder
    (v: View) :
        RecyclerView.ViewHolder(v)

    init {
        mInflater = LayoutInflater.from(context)
    }
}
