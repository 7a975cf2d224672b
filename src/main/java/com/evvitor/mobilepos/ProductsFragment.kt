/*
 * Shows a product grid for one category beside a cart list for the current order. onCreateView
 * reads the category id from the arguments and registers observers on view-model LiveData. Those
 * observers push products and subcategories into ProductAdapter, and order lines into CartAdapter.
 * It then inflates a layout chosen by orientation, applies optional gradient and grid sizing from
 * SettingRepository, and adds swipe gestures to the cart. The host calls setSearchProducts,
 * barcodeScanned, needsBarcode and onBackPressed, which only forward to the adapters, so they
 * expect onCreateView to have run.
 */
package com.evvitor.mobilepos

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.adapter.CartAdapter
import com.evvitor.mobilepos.adapter.ProductAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.viewmodel.CartViewModel
import com.evvitor.mobilepos.viewmodel.ProductViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductsFragment : NamedFragment() {
    /**
     * Set in onCreateView to the LiveData being observed; the observers themselves are the fields
     * at the end of the class.
     */
    private var productsLiveData: LiveData<List<Product>>? = null
    private var categoriesLiveData: LiveData<List<Category>>? = null
    private var cartLiveData: LiveData<List<OrderAndItems>>? = null

    /**
     * Stays null until onCreateView runs, and while it is null setSearchProducts does no category
     * filtering.
     */
    var catId : Int? = null

    companion object {
        /**
         * Stores the id under "category_id", which onCreateView reads through arguments!!, so an
         * instance built any other way fails there.
         */
        fun newInstance(categoryId: Int): NamedFragment {

            val sortFB = ProductsFragment().apply {
                arguments = Bundle().apply { putInt("category_id", categoryId)
                }
            }

            return sortFB
        }
    }
    /**
     * Nullable, so calls that arrive before the view exists do nothing through ?.
     */
    private var adapter : ProductAdapter? = null
    /**
     * Set only in onCreateView, so onBackPressed throws if it is called earlier.
     */
    internal lateinit var cartAdapter : CartAdapter

    private lateinit var cartLayoutManager : RecyclerView.LayoutManager
    private lateinit var recyclerView : RecyclerView

    /**
     * When search_current_cat is "true", a product matches on either of its category ids: with
     * catId 5, a product with category_id 3 and second_category_id 5 is kept.
     */
    fun setSearchProducts(products : ArrayList<Product>) {

        if (catId != null && SettingRepository.getExisting().getSetting("search_current_cat")=="true") {
            adapter?.setSearchProducts(products.filter { item -> item.category_id==catId || item.second_category_id==catId })
        } else {
            adapter?.setSearchProducts(products)
        }
    }

    override val navName = "products"
    fun onBackPressed(){
        cartAdapter.onBackPressed(recyclerView)
    }
    /**
     * Returns false until the adapter exists.
     */
    fun needsBarcode() : Boolean{
        return adapter?.needsBarcode()?:false
    }
    fun barcodeScanned(barcode:String){
        adapter?.barcodeScanned(barcode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // getInt gives 0 if the key is missing.
        val catId = arguments!!.getInt("category_id")
        this.catId = catId
        val factory = ViewModelProviders.of(this)
        val viewModel = factory.get(ProductViewModel::class.java)
        val cartViewModel = factory.get(CartViewModel::class.java)

        viewModel.categoryId = catId

        // ********** Build Products View
        productsLiveData = viewModel.categoryProducts.apply {
            // Removing first matters because a recreated view brings a new viewLifecycleOwner, and
            // LiveData rejects one observer added with two different lifecycles.
            removeObserver (observer)
            observe (this@ProductsFragment.viewLifecycleOwner, observer)
        }
        cartLiveData = cartViewModel.currentOrderLines.apply {
            removeObserver (cartObserver)
            observe (this@ProductsFragment.viewLifecycleOwner, cartObserver)
        }
        // If subcategories is null, no subcategory observer is registered and categoriesLiveData
        // keeps its old value.
        viewModel.subcategories?.let {forSubLiveData ->
            categoriesLiveData = forSubLiveData.apply {
                removeObserver(categoriesObserver)
                observe(this@ProductsFragment.viewLifecycleOwner, categoriesObserver)
            }
        }


        // Both layouts must contain grid_products_view, list_cart_view and printitems_view, and in
        // "full" gradient mode the root must be a LinearLayout or the cast throws.
        var root: View = if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
             inflater.inflate (R.layout.fragment_products, null)

        } else {
            inflater.inflate (R.layout.fragment_products_vertical, null)
        }

        // Switch Grid view
        var recyclerView : GridView = root.findViewById(R.id.grid_products_view)


        val restRepo = SettingRepository.getExisting()

        if (restRepo.getSetting("grid_gradient")=="true" || restRepo.getSetting("grid_gradient")=="full") {
            var starting = restRepo.getSetting("grid_gradient_start")
            if (!starting.isNullOrEmpty()) {
                // Turns "#336699" into "#ff336699", so Color.parseColor reads it as fully opaque.
                starting= starting.replace("#","#ff")
                var colorStart = Color.parseColor(starting)
                var middle = restRepo.getSetting("grid_gradient_middle")?.replace("#","#ff") ?: "0"
                // A middle or end colour that is missing or empty becomes 0 and is passed to
                // GradientBackground as it is.
                var colorMiddle = if (middle == "0" || middle.isEmpty()) 0 else Color.parseColor(middle)
                var end = restRepo.getSetting("grid_gradient_end")?.replace("#","#ff") ?: "0"
                var colorEnd = if (end == "0" || end.isEmpty()) 0 else Color.parseColor(end)
                if (colorStart!=0) {

                    var gradient = GradientBackground(colorStart, colorMiddle, colorEnd, 1, -1,1.toFloat())
                    if (restRepo.getSetting("grid_gradient")=="full") {
                        (root as LinearLayout).background = gradient
                    } else {
                        recyclerView.background = gradient
                    }

                }
            }
        }


        var defaultWidthInDip = 130
        var defaultImageHeightInDip = 70
        // Both settings are percentages added to 100. With 20 and 10, width is 130 × 1.2 = 156 dip
        // and image height is 70 × 1.2 × 1.1 = 92.4, truncated to 92 dip, before conversion to
        // pixels. The height modifier only counts when the size modifier is above 0, otherwise
        // both sizes stay 0.
        var sizeModifier = restRepo.getSetting("pos_grid_size_app")?.toIntOrNull()?:0
        var sizeHeightModifier = restRepo.getSetting("pos_grid_height_app")?.toIntOrNull()?:0
        var sizeWidth = 0
        var imageHeight = 0
        if (sizeModifier > 0) {
            var dd = Utils()
            var factorSize = (100f + sizeModifier.toFloat())/100f
            var factorHeightSize = (100f + sizeHeightModifier.toFloat())/100f
            sizeWidth = dd.dipToPixels((defaultWidthInDip * (factorSize)).toInt(),getResources().getDisplayMetrics())
            imageHeight = dd.dipToPixels((defaultImageHeightInDip * factorSize * factorHeightSize).toInt(),getResources().getDisplayMetrics())
        }

        // Grid view
        if (sizeWidth>0) {
            // With no positive size modifier the layout's own column width is kept, and
            // ProductAdapter gets an image height of 0.
            recyclerView.columnWidth = sizeWidth
        }
        adapter = ProductAdapter(recyclerView.context,imageHeight)
        recyclerView.adapter = adapter

        // ********** Build Cart View
        cartLayoutManager = LinearLayoutManager(root.context)
        cartAdapter = CartAdapter(root.context)
        // Seeds the cart with the view model's current order before the first order-lines update
        // arrives.
        cartAdapter.setOrder(cartViewModel.currentOrder)
        var cart =root.findViewById<RecyclerView>(R.id.list_cart_view)
        cart.setHasFixedSize(false)
        cart.layoutManager = cartLayoutManager

        cart.adapter = cartAdapter
        this.recyclerView = cart

        val pr =root.findViewById<RecyclerView>(R.id.printitems_view)
        // Holders of view type 1 in the print items list are never pooled, so a new one is created
        // each time.
        pr.recycledViewPool.setMaxRecycledViews(1, 0)


        // Handle swipe left / right
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

            override fun onMove(recyclerView: androidx.recyclerview.widget.RecyclerView,
                                viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                                target: androidx.recyclerview.widget.RecyclerView.ViewHolder): Boolean {
                // Drag flags are 0, so no move ever takes place.
                return false
            }

            override fun onSwiped(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, direction: Int) {
                // The position and context are read on the main thread before the coroutine
                // starts.
                val pos = viewHolder.adapterPosition
                val itemContext = viewHolder.itemView.context
                // A left swipe removes the line and a right swipe adds quantity. When
                // sync_open_orders is "true", the current order is then fetched and pushed, after
                // the adapter call in the same coroutine.
                GlobalScope.launch (Dispatchers.IO){
                    if (direction == ItemTouchHelper.LEFT) cartAdapter.removeItem(pos)
                    if (direction == ItemTouchHelper.RIGHT) cartAdapter.addQty(pos)
                    if(SettingRepository.getExisting().getSetting("sync_open_orders")=="true"){
                        val order = OrderRepository.getExisting().getCurrentOrder()
                        OpenorderService.getInstance()!!.sendPush(order, itemContext)
                    }
                }
            }})


        // Swipes apply to the cart list, not to the product grid.
        touchHelper.attachToRecyclerView(this.recyclerView)


        return root
    }


    /**
     * These observers run only once the view lifecycle is started, which is after onCreateView has
     * assigned the adapters they dereference.
     */
    private val observer = Observer<List<Product>> { t -> adapter!!.setProducts(t) }
    private val categoriesObserver = Observer<List<Category>> { t -> adapter!!.setSubcategories(t) }
    /**
     * An empty result leaves the cart as it was, and only the first OrderAndItems entry is shown.
     */
    private val cartObserver = Observer<List <OrderAndItems>> {t ->
        if (t.size>0) {
            cartAdapter.setOrder(t[0].order!!)
            cartAdapter.setItems(t[0].itemList!!)

        }


    }

}
