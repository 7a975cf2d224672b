/*
 * Shows a grid of categories beside a cart list for the current order. onCreateView picks a layout
 * by orientation and applies an optional gradient and grid size from SettingRepository. It then
 * feeds category LiveData to categoryAdapter through categoryObserver, and the current order lines
 * to cartAdapter through cartObserver. Swiping a cart row left removes it and swiping right raises
 * its quantity; when open-order sync is on, the order is then pushed. newInstance stores the
 * parent ids that onCreateView reads, and cartAdapter and recyclerView exist only after
 * onCreateView has run.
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
import com.evvitor.mobilepos.adapter.CategoryAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.viewmodel.CartViewModel
import com.evvitor.mobilepos.viewmodel.CategoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CategoriesFragment : NamedFragment() {

	private lateinit var cartLiveData: LiveData<List<OrderAndItems>>
	private lateinit var cartLayoutManager: RecyclerView.LayoutManager
	internal lateinit var cartAdapter: CartAdapter
	private lateinit var recyclerView: RecyclerView
	private var parentCategoryIds: List<Int>? = null

	/**
	 * Only the first OrderAndItems is used, and both its order and itemList are forced non-null;
	 * an empty list leaves the adapter showing what it had.
	 */
	private val cartObserver = Observer<List<OrderAndItems>> {
		// Update the cached copy of the orders in the adapter.
		if (it.isNotEmpty()) {
			val order = it[0].order!!
			cartAdapter.setOrder(order)
			cartAdapter.setItems(it[0].itemList!!)
		}
	}

	private var categoryAdapter: CategoryAdapter? = null

	override val navName: String
		get() = "categories"

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		var view:View? = null
		if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(R.layout.fragment_categories, null)
		} else {
			view = inflater.inflate(R.layout.fragment_categories_vertical, null)
		}

		val gridviewCategories: GridView = view!!.findViewById(R.id.grid_categories_view)

		val settingRepo = SettingRepository.getInstance(context!!)!!

		// "true" puts the gradient on the grid only, "full" puts it on the root view, which is
		// then cast to LinearLayout; nothing happens unless a start colour is set.
		if (settingRepo.getSetting("grid_gradient") == "true" || settingRepo.getSetting("grid_gradient") == "full") {

			if(!settingRepo.getSetting("grid_gradient_start").isNullOrEmpty()){

				// Replacing "#" with "#ff" turns an RGB string such as "#336699" into the opaque
				// ARGB "#ff336699". A missing middle or end colour falls back to transparent
				// "#00000000". Color.parseColor throws IllegalArgumentException on a malformed
				// string.
				val color1 = Color.parseColor(settingRepo.getSetting("grid_gradient_start")?.replace("#", "#ff") ?: "#00000000")
				val color2 = Color.parseColor(settingRepo.getSetting("grid_gradient_middle")?.replace("#", "#ff").orEmpty().ifEmpty { "#00000000" })
				val color3 = Color.parseColor(settingRepo.getSetting("grid_gradient_end")?.replace("#", "#ff").orEmpty().ifEmpty { "#00000000" })

				if (color1 != 0) {
					val faded = GradientBackground(color1, color2, color3, 1, -1, 1.0f)
					if (settingRepo.getSetting("grid_gradient") == "full") {
						val l = view as LinearLayout
						l.background = faded
					} else {
						gridviewCategories.background = faded
					}

				}
			}
		}

		var customwidth = 0;
		var customimgheight = 0;
		val customSizeStr = settingRepo.getSetting("pos_grid_size_app") //default is 0
		val customSize = customSizeStr?.toIntOrNull() ?: 0

		// scale the default grid width and image height by the configured percentage
		if (customSize > 0) {
			val gwDefault = 130f
			val imgHeightDefault= 70f
			val gw : Int = (gwDefault * ((customSize+100f)/100f)).toInt()
			val imgHeight : Int = (imgHeightDefault * ((customSize+100f)/100f)).toInt()

			val u = Utils()
			customwidth = u.dipToPixels(gw, resources.displayMetrics)
			customimgheight = u.dipToPixels(imgHeight, resources.displayMetrics)

		}
		if (customwidth > 0) { gridviewCategories.columnWidth = customwidth }

		categoryAdapter = CategoryAdapter(gridviewCategories.context, customimgheight)

		val categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel::class.java)

		val args = arguments
		// A single parent id loads that category's subcategories, while several ids load those
		// categories themselves.
		if (args != null && args.getIntArray("parent_category_ids") != null) {
			val parentCategoryIds = args.getIntArray("parent_category_ids")
			this.parentCategoryIds = parentCategoryIds?.toList()
			val c = if (this.parentCategoryIds?.size == 1) {
			 	categoryViewModel.getSubCategoriesObservable(this.parentCategoryIds!!.first())
			} else {
				categoryViewModel.getCategoriesObservable(this.parentCategoryIds!!)
			}
			// categoryObserver outlives each view, and LiveData throws if one observer is attached
			// with a different owner. Removing it first lets it re-attach to the new
			// viewLifecycleOwner after the view is recreated.
			c.removeObserver(categoryObserver)
			c.observe(viewLifecycleOwner,categoryObserver)
		} else {
			val c = categoryViewModel.getAll()
			c.removeObserver(categoryObserver)
			c.observe(this.viewLifecycleOwner,categoryObserver)
		}

		gridviewCategories.adapter = categoryAdapter

		val cartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
		cartLiveData = cartViewModel.currentOrderLines
		cartLiveData.removeObserver(cartObserver)
		cartLiveData.observe(viewLifecycleOwner, cartObserver)

		cartLayoutManager = LinearLayoutManager(view.context)
		cartAdapter = CartAdapter(view.context)
		// Gives the adapter an order before the first cartObserver callback arrives.
		cartAdapter.setOrder(cartViewModel.currentOrder)

		val r: RecyclerView = view.findViewById(R.id.list_cart_view)
		r.setHasFixedSize(false)
		r.layoutManager = cartLayoutManager
		r.adapter = cartAdapter
		recyclerView = r

		val printerrecyclerView = view.findViewById<RecyclerView>(R.id.printitems_view)
		// A maximum of 0 means view holders of type 1 in this list are never kept for reuse.
		printerrecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0)

		// Drag flags of 0 turn off moving, so only horizontal swipes are handled.
		val callback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
			override fun onMove(recyclerView: RecyclerView,
								viewHolder: RecyclerView.ViewHolder,
								target: RecyclerView.ViewHolder
			): Boolean {
				return false
			}


			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

				// The position is read on the main thread; the adapter change and any push then
				// run on the IO dispatcher.
				val position = viewHolder.adapterPosition
				val itemContext = viewHolder.itemView.context
				GlobalScope.launch(Dispatchers.IO) {
					if (direction == ItemTouchHelper.LEFT) {
						cartAdapter.removeItem(position)
					}

					if (direction == ItemTouchHelper.RIGHT) {
						cartAdapter.addQty(position)
					}

					// The pushed order is OrderRepository's current order, read after the swipe
					// has been applied.
					if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true") {
						val order = OrderRepository.getExisting().currentOrder
						OpenorderService.getInstance()!!.sendPush(order, itemContext)
					}
				}

			}
		}


		val itemTouchHelper = ItemTouchHelper(callback)
		itemTouchHelper.attachToRecyclerView(recyclerView)


		return view



	}

	/**
	 * Throws UninitializedPropertyAccessException if called before onCreateView has set
	 * cartAdapter and recyclerView.
	 */
	fun onBackPressed() {
		cartAdapter.onBackPressed(recyclerView)
	}



	companion object {
		fun newInstance(parentCategoryIds: List<Int>?): NamedFragment {
			val f = CategoriesFragment()

			// Supply the parent category ids as an argument.
			val args = Bundle()
			// A null or empty list stores no key, so onCreateView loads all categories and shows
			// only the top-level ones.
			if (parentCategoryIds != null && parentCategoryIds.isNotEmpty()) {
				args.putIntArray("parent_category_ids", parentCategoryIds.toIntArray())
			}
			f.setArguments(args)
			return f
		}
	}

	private val categoryObserver = Observer<List<Category>> {

		// A parent_id of null counts as 0, so categories with no parent are treated as top level.
		if (this.parentCategoryIds != null) {
			categoryAdapter!!.setCategoriesExclAll(it)
		} else {
			// when it's the main page, only show the top-level categories
			val l = it.filter {
				(it.parent_id ?: 0) == 0
			}

			// Update the cached copy of the categories in the adapter.
			categoryAdapter!!.setCategories(l)
		}
	}

	/**
	 * Does nothing while categoryAdapter is still null, that is, before onCreateView has run.
	 */
	fun setSearchCategories(categories: ArrayList<Category>) {
		categoryAdapter?.setSearchCategories(categories)
	}





}
