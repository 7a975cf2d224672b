/*
 * Backs a list of modifier rows, each offering up to four radio buttons built from its group's
 * comma-separated options, and records which label the user tapped per modifier. setItems and
 * setGroups must be called before buildModifierOptions, which resolves each item's modifier and
 * options string. All of this must happen before the list draws rows. Until then getView finds no
 * options and hides every button. getView reads the resolved options, and clicks write into the
 * selection map that getSelectedOptions returns.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData

class ModifierOptionsAdapter(mContext: Context) : BaseAdapter() {
    internal var mContext: Context = mContext
    private var items: List<Pair<Int, String>> = listOf()
    private var modGroups: ArrayList<ModifiergroupFullData> = ArrayList()
    /**
     * Modifier id mapped to its Modifier and the owning group's options string, filled only by
     * buildModifierOptions.
     */
    private var modifierOptions: HashMap<Int, Pair<Modifier, String>> = HashMap()
    /**
     * Modifier id mapped to the chosen label; a later click on the same modifier overwrites the
     * earlier one.
     */
    private var modifierSelectedOptions: HashMap<Int, String> = HashMap()

    /**
     * List positions follow the map's insertion order.
     */
    fun setItems(items: LinkedHashMap<Int, String>) {
        this.items = items.toList()
    }

    fun setGroups(groups: ArrayList<ModifiergroupFullData>) {
        this.modGroups = groups
    }

    fun buildModifierOptions() {
        for (item in items) {
            // Find matching modifier and group
            val modifierId = item.first
            // Ids already resolved are skipped. Otherwise every group is scanned, so when the id
            // appears in several groups, the last match in modGroups wins.
            if (modifierOptions[modifierId] == null) {
                for (group in modGroups) {
                    for (modifier in group.modifierList ?: listOf()) {
                        if (modifier.id == modifierId) {
                            modifierOptions[modifierId] = Pair(modifier, group.group!!.options)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, so later clicks still show up in what callers hold.
     */
    fun getSelectedOptions(): HashMap<Int, String> {
        return modifierSelectedOptions
    }

    fun refresh() {
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if (v == null) {
            val inflater = LayoutInflater.from(mContext)
            v = inflater.inflate(R.layout.dialog_modifier_option, parent, false)
            // Caching the buttons as tags lets recycled rows skip findViewById.
            v.setTag(R.id.option_value1, (v.findViewById<View>(R.id.option_value1)))
            v.setTag(R.id.option_value2, (v.findViewById<View>(R.id.option_value2)))
            v.setTag(R.id.option_value3, (v.findViewById<View>(R.id.option_value3)))
            v.setTag(R.id.option_value4, (v.findViewById<View>(R.id.option_value4)))
        }

        val optionValue1 = v!!.getTag(R.id.option_value1)
        val optionValue2 = v.getTag(R.id.option_value2)
        val optionValue3 = v.getTag(R.id.option_value3)
        val optionValue4 = v.getTag(R.id.option_value4)

        val item = items[position]
        val modifierId = item.first
        val modOptions = modifierOptions[modifierId]
        // A recycled row may still show buttons from the row it showed before
        listOf(optionValue1, optionValue2, optionValue3, optionValue4).forEach { (it as View).visibility = View.GONE }
        if (modOptions != null) {
            // Options "Small,Large" for a modifier named Cheese give buttons "Small - Cheese" and
            // "Large - Cheese".
            val options = modOptions.second.split(",")
            var button: RadioButton?
            // Only the first four options have a radio button in the layout
            for ((index, option) in options.withIndex()) {
                button = when (index) {
                    0 -> {
                        optionValue1 as RadioButton
                    }
                    1 -> {
                        optionValue2 as RadioButton
                    }
                    2 -> {
                        optionValue3 as RadioButton
                    }
                    3 -> {
                        optionValue4 as RadioButton
                    }
                    else -> {
                        null
                    }
                }

                if (button != null) {
                    button.visibility = View.VISIBLE
                    // An empty display name from setItems falls back to the modifier's own name.
                    val modName = if (item.second.isNotEmpty()) item.second else modOptions.first.name
                    val newName = "$option - $modName"
                    button.text = newName
                    // The listener is replaced on each bind, so a recycled row records the
                    // modifier it currently shows.
                    button.setOnClickListener {
                        modifierSelectedOptions[modifierId] = newName
                    }
                }
            }
        }

        return v
    }
}
