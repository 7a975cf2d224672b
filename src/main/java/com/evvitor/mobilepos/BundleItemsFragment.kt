/*
 * Shows the screen for building one bundle product: a cart list of the current order, plus one tab
 * per bundle selection, where each tab is a ProductsTabFragment holding the product ids that
 * selection allows. onCreateView connects the CartViewModel's current order lines to the
 * CartAdapter through cartObserver and picks a layout by orientation. It then loads the selections
 * on an IO coroutine and builds the tabs and pager on the main thread. The add button validates
 * the bundle, adds it to the current order, pushes the order when open-order sync is on, and pops
 * back. Swipes on cart rows change quantities off the main thread.
 */
package com.evvitor.mobilepos

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evvitor.mobilepos.adapter.CartAdapter
import com.evvitor.mobilepos.adapter.TabPagerAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.repo.BundleItemRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.viewmodel.CartViewModel
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Vector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * viewPager and cartAdapter are lateinit and only assigned in onCreateView, so they must not be
 * touched before the view exists.
 */
class BundleItemsFragment : NamedFragment() {
    override val navName: String = "bundleitems"
    lateinit private var cartLiveData: LiveData<List<OrderAndItems>>
    lateinit var viewPager: ViewPager
    lateinit var cartAdapter: CartAdapter
    lateinit private var cartLayoutManager: RecyclerView.LayoutManager
    lateinit private var recyclerView: RecyclerView
    companion object {

        /**
         * The id is stored under "bundle_product_id". onCreateView reads that key with
         * arguments!!, so an instance not made here fails there.
         */
        fun newInstance(bundleProductId: Int): NamedFragment{
            val fragment = BundleItemsFragment()
            val args = Bundle()
            args.putInt("bundle_product_id", bundleProductId)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the TabPagerAdapter built in onCreateView from the pager of the destroyed view.
        viewPager.adapter = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        var view: View? = null

        // The ViewModel is scoped to this fragment, so it survives view recreation along with the
        // fragment.
        val cartViewModel = ViewModelProviders
                .of(this).get(CartViewModel::class.java)
        //  Get current order lines
        cartLiveData = cartViewModel.currentOrderLines
        //  Clear prev observers, and apply new one

        cartLiveData.removeObserver(cartObserver)
        // LiveData throws if the same observer instance is registered with a different owner.
        // Removing it first lets a recreated view register cartObserver again with its new view
        // lifecycle owner.
        cartLiveData.observe(this.getViewLifecycleOwner(), cartObserver)

        // Landscape uses fragment_bundleitems and every other orientation uses the vertical
        // layout. Both must contain all the ids looked up below.
        view = if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.layout.fragment_bundleitems, null);
        } else {

            inflater.inflate(R.layout.fragment_bundleitems_vertical, null);
        }



        //Init CART view
        cartLayoutManager = LinearLayoutManager(view!!.context)
        cartAdapter = CartAdapter(view!!.context)
        // Gives the adapter an order before cartObserver delivers the first lines.
        cartAdapter.setOrder(cartViewModel.currentOrder)
        val listcart = view!!.findViewById<View>(R.id.list_cart_view) as RecyclerView
        listcart.setHasFixedSize(false)
        listcart.setLayoutManager(cartLayoutManager)
        listcart.setAdapter(cartAdapter)
        this.recyclerView = listcart

        val printitems = view!!.findViewById<View>(R.id.printitems_view) as RecyclerView
        // Views of type 1 are never kept in the pool, so each one is inflated fresh instead of
        // reused.
        printitems.getRecycledViewPool().setMaxRecycledViews(1, 0)



        //Swipe left removes the cart line, swipe right adds one to its quantity
        val itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Drag directions are 0, so rows cannot be moved; only the swipes below act.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read on the main thread before the coroutine starts, because the
                // holder may be rebound by then.
                val position = viewHolder.adapterPosition
                GlobalScope.launch(Dispatchers.IO) {
                    if ((direction == ItemTouchHelper.LEFT)) {
                        cartAdapter.removeItem(position);
                    }
                    if ((direction == ItemTouchHelper.RIGHT)) {
                        cartAdapter.addQty(position);
                    }
                }
            }


        }

        val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        // Attaches the swipe handling to the cart list assigned to recyclerView above, not to
        // printitems.
        itemTouchHelper.attachToRecyclerView(recyclerView)


        //get arguments
        val bundle_product_id = arguments!!.getInt("bundle_product_id")

        //load tabs

        val tabLayout = view!!.findViewById<View>(R.id.bundleitems_tabs) as TabLayout
        viewPager = view!!.findViewById<View>(R.id.bundleitems_pager) as ViewPager
        val add  = view!!.findViewById<View>(R.id.bundleitems_add_product) as Button

        add.setOnClickListener( {
            GlobalScope.launch(Dispatchers.IO) {

                // Validation and the order writes below run on the IO dispatcher. The result
                // carries a flag and a message.
                var validate = Validation().validateBundleAdd(bundle_product_id)

                if (!validate.result) {
                    Utils().showAlert(context!!, "Error", validate.message)
                } else {

                    OrderRepository.existing.addBundleProduct(bundle_product_id)
                    // The order is pushed only when the setting is exactly the string "true".
                    if ((SettingRepository.existing.getSetting("sync_open_orders") == "true")) {
                        var currentOrder = OrderRepository.existing.getCurrentOrder()
                        OpenorderService.instance!!.sendPush(currentOrder, this@BundleItemsFragment.context)
                    }
                    // Popping the fragment touches views, so it is switched back to Main.
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as MainActivity).popFragments()
                    }
                }

            }

        })

        GlobalScope.launch(Dispatchers.IO) {

            //get bundle selections data
            val bundle_selections = BundleItemRepository.existing.getByProductId(bundle_product_id)

            //get product ids of selections
            val product_ids = LinkedHashMap<Int,ArrayList<Int>>()
            // Each selection id maps to a product-id list, and item_ids is comma separated. For
            // "product" with "3,7" the list is [3, 7]. For "category", each category id is
            // expanded through getIdsByCategory. Any other type leaves the list empty. A
            // non-numeric entry makes toInt throw, and the tabs are not built.
            bundle_selections.forEach { selection ->

                product_ids[selection.id] = ArrayList<Int>()

                if (selection.item_type == "category") {
                    selection.item_ids!!.split(",").map{it.toInt()}.forEach { categoryId ->
                        product_ids[selection.id]!!.addAll(ProductRepository.existing.getIdsByCategory(categoryId))
                    }
                }
                if (selection.item_type == "product") {
                    val productIds = selection.item_ids!!.split(",").map{it.toInt()}
                    product_ids[selection.id]!!.addAll(productIds)
                }
            }

            // Removing existing tabs first keeps a rerun from appending duplicates. Tabs follow
            // the order in which the repository returned the selections.
            GlobalScope.launch(Dispatchers.Main) {
                tabLayout.removeAllTabs()

                val fragments = Vector<ProductsTabFragment>()
                bundle_selections.forEach {

                    tabLayout.addTab(tabLayout.newTab().setText(it.item_title))

                    val f = ProductsTabFragment()
                    val bundle = Bundle()
                    // Each tab receives its own product ids together with the bundle and selection
                    // ids, so it can tie its picks to this selection.
                    bundle.putIntArray("product_ids", product_ids[it.id]!!.toIntArray())
                    bundle.putInt("bundle_product_id", bundle_product_id)
                    bundle.putInt("selection_id", it.id)
                    f.arguments = bundle
                    f.displayName = it.item_title
                    fragments.add(f)
                }

                // childFragmentManager makes the tab fragments children of this fragment.
                val adapter = TabPagerAdapter(childFragmentManager, fragments)
                viewPager.adapter = adapter
                tabLayout.setupWithViewPager(viewPager)
            }
        }

        return view
    }

    /**
     * Only the first OrderAndItems is used. An empty list leaves the adapter showing its previous
     * order and items.
     */
    private val cartObserver = Observer<List<OrderAndItems>> { cartItems ->
        if (cartItems!!.size > 0) {

            cartAdapter.setOrder(cartItems[0].order!!)
            cartAdapter.setItems(cartItems[0].itemList!!)
        }
    }


}
