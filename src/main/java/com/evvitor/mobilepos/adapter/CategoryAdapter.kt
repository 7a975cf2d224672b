/*
 * Supplies category tiles to a grid. While the search list is non-empty it takes the place of the
 * full list for count, ids, items and views; an empty search list falls back to the full list.
 * Each tile shows the category name unless the hide_names setting is "true". It also shows an
 * image read from the app's files directory, and a tap opens the products screen for that category
 * on the current tab.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.repo.SettingRepository

import io.sentry.Sentry

import java.io.File

class CategoryAdapter(content: Context,
                      val customHeightInDip: Int=0
): BaseAdapter() {
    private var mContext: Context = content
    private var categories = ArrayList<Category>()
    private var searchCategories = ArrayList<Category>()

    override fun getCount(): Int = if(searchCategories.size>0) searchCategories.size else categories.size
    override fun getItemId(position: Int): Long = if(searchCategories.size>0) searchCategories[position].id.toLong() else categories[position].id.toLong()
    override fun getItem(position: Int): Any =  if(searchCategories.size>0) searchCategories[position] else categories[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView

        if (convertView == null) {
            val layoutInflate = LayoutInflater.from(mContext)
            v = layoutInflate.inflate(R.layout.categorygrid_item, parent, false)
            v.setTag(R.id.category_name, v.findViewById<TextView>(R.id.category_name))
            v.setTag(R.id.category_image, v.findViewById<ImageView>(R.id.category_image))

        }
        // Picks from the same list that getCount used, so positions stay consistent.
        val category = if(searchCategories.size>0) searchCategories[position] else categories[position]

        val categoryName = v!!.getTag(R.id.category_name) as TextView
        val settingRepo = SettingRepository.getExisting()
        if (settingRepo.getSetting("hide_names") == "true") {
            categoryName.visibility= View.GONE
        }
        categoryName.text = category.name

        try {
            val categoryImage = v!!.getTag(R.id.category_image) as ImageView


            // The default of 0 leaves the layout's own height.
            if (customHeightInDip > 0)
                categoryImage.layoutParams.height = customHeightInDip

            if (category.picture.isNotEmpty()){
                // Only the last path segment is used, e.g. picture "img/cat/drinks.png" maps to
                // filesDir/drinks.png.
                val fileName: String = mContext.filesDir.toString()+"/"+category.picture.substring(category.picture.lastIndexOf("/") + 1)
                val  imgFile = File(fileName)
                if(imgFile.exists()){
                    categoryImage.setImageURI(Uri.fromFile(imgFile))
                }else{
                    // A missing file or an empty picture clears the image, so a recycled view does
                    // not keep the previous category's picture.
                    categoryImage.setImageDrawable(null)
                }
            }else{
                categoryImage.setImageDrawable(null)
            }
        }catch (e:Exception ){
            // Image errors are reported to Sentry, and the tile is still returned.
            Sentry.capture(e)
        }

        v!!.setOnClickListener {
            val activity= mContext as  MainActivity

            val newFragment = ProductsFragment.newInstance(category.id)
            activity.pushFragments(activity.mCurrentTab, newFragment, true)
        }

        return v!!
    }

    fun setCategories(categories: List<Category>) {
        // An "All products" entry is placed first, ahead of the given categories.
        this.categories = ArrayList( mutableListOf( Category("All products", "", 0,  0) ) + categories )
        notifyDataSetChanged()
    }

    fun setCategoriesExclAll(categories: List<Category>) {
        this.categories = ArrayList( categories )
        notifyDataSetChanged()
    }


    fun setSearchCategories(categories: List<Category>) {
        // The cast requires callers to pass an ArrayList; passing an empty one leaves search mode.
        this.searchCategories = categories as ArrayList<Category>
        notifyDataSetChanged()
    }

}
