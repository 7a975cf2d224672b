/*
 * Shows a grid of the products whose ids arrive in the fragment arguments, optionally enlarging
 * the grid cells from two stored settings. The adapter receives the bundle product id, selection
 * id and computed image height, and the view model's LiveData feeds it product lists through one
 * observer bound to the view lifecycle. The arguments "bundle_product_id", "selection_id" and
 * "product_ids" must be set before the view is created, or the forced unwraps throw.
 */
package com.evvitor.mobilepos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.viewmodel.ProductViewModel

class ProductsTabFragment : DisplayNameFragment() {
    override var displayName = ""

    private lateinit var productsLiveData: LiveData<List<Product>>
    var productId = 0
    private lateinit var adapter: ProductAdapter
    /**
     * Kept as a field so the same instance can be removed and re-added; it relies on adapter being
     * assigned before the first emission, which happens because observe is called after the
     * adapter is created.
     */
    private val observer = Observer<List<Product>> { t -> adapter.setProducts(t) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bundleitems_products, container, false)
        val gridview = view.findViewById<GridView>(R.id.grid_products_view)
        val productsViewModel: ProductViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)

        val bundleProductId = arguments!!.getInt("bundle_product_id")
        val selectionId = arguments!!.getInt("selection_id")
        val productIds = arguments!!.getIntArray("product_ids")!!.toList()
        // A missing or non-numeric setting counts as 0, which leaves the default grid size.
        val gridSizeModifier: Int = SettingRepository.existing.getSetting("pos_grid_size_app")?.toIntOrNull() ?: 0
        val gridHeightModifier: Int = SettingRepository.existing.getSetting("pos_grid_height_app")?.toIntOrNull() ?: 0

        var size = 0
        var size_height = 0
        // Only a positive size modifier resizes the grid; a height modifier on its own has no
        // effect.
        if (gridSizeModifier > 0) {

            val sourceGridWidth = 130
            val sourceImageHeight = 70

            // Example: size modifier 20 gives ratio 1.2 and a 156 dp column; height modifier 10
            // gives 1.1, so the image height is 70 × 1.2 × 1.1 = 92.4, truncated to 92 dp.
            val sizeRatio = (gridSizeModifier + 100) / 100f
            val sizeRatioHeight = (gridHeightModifier + 100) / 100f
            size = Utils().dipToPixels((sourceGridWidth * sizeRatio).toInt(), resources.displayMetrics)
            size_height =
                Utils().dipToPixels((sourceImageHeight * sizeRatio * sizeRatioHeight).toInt(), resources.displayMetrics)
        }

        if (size > 0)
            gridview.columnWidth = size

        // size_height stays 0 when no resizing was requested.
        adapter = ProductAdapter(gridview.context, size_height, bundleProductId, selectionId)
        gridview.adapter = adapter

        productsLiveData = productsViewModel.getByIds(productIds)
        // Removing first ensures this observer is registered on the LiveData only once.
        productsLiveData.removeObserver(observer)
        productsLiveData.observe(viewLifecycleOwner, observer)

        return view
    }
}
