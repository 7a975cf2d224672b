/*
 * Shows one category's products in a list paged 100 at a time, fed by LiveData from
 * ProductViewModel for the category id passed through newInstance. The fragment keeps one current
 * products observable. nextPage, prevPage and setSearchProducts detach its observers before they
 * swap in a new query. A barcode scan or a non-empty search fills the adapter directly and drops
 * the observable, so later database emissions don't overwrite those results. onCreateView must run
 * first, because it sets the adapter, paging text and categoryId that the other methods
 * dereference with !!.
 */
package com.evvitor.mobilepos.backend

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendWebProductAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.viewmodel.ProductViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [BackendWebProductsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BackendWebProductsFragment : NamedFragment() {

    override val navName = "backendwebproducts"
    var productsAdapter: BackendWebProductAdapter? = null
    var categoryId : Int = 0
    var pagingText : TextView? = null
    /**
     * One-based page number; prevPage never moves it below 1.
     */
    var page = 1
    val pageSize = 100
    /**
     * Query whose observer currently feeds the adapter; it is null while scan or search results
     * are shown.
     */
    var productsObservable : LiveData<List<Product>>? = null

    fun productScanned(barcode: String, context: Context) {

        // The repository lookups run on the IO dispatcher, and each fallback below runs only if
        // every earlier lookup found nothing.
        GlobalScope.launch(Dispatchers.IO) {
            var productRepo = ProductRepository.existing
            var products = productRepo.getByBarcode(barcode)

            // Retry with common UPC/EAN padding variants of the scanned code
            if (products.isEmpty() && (barcode.length == 13 || barcode.length == 12 || barcode.length == 11)) {
                // Adds a leading zero, so a 12-digit code such as 036000291452 is also tried as
                // 0036000291452.
                products = productRepo.getByBarcode("0" + barcode)
            }

            if (products.isEmpty() && (barcode.length == 13 || barcode.length == 12)) {
                // Drops a leading zero, so a 13-digit 0036000291452 is also tried as 036000291452.
                if (barcode.substring(0, 1) == "0") {
                    products = productRepo.getByBarcode(barcode.substring(1))
                }
            }

            if (products.isEmpty() && barcode.length == 12) {
                // A 12-digit code padded with two zeros becomes a 14-digit code.
                products = productRepo.getByBarcode("00" + barcode)
            }

            if (products.isEmpty()) {
                Utils().showAlert(context, "Error", "Product not found")
            } else {
                // Adapter updates and view-lifecycle observer changes are made on the main thread,
                // so this switches from the IO coroutine.
                GlobalScope.launch(Dispatchers.Main) {
                    // Detaching the paged query stops a later emission from replacing the scan
                    // result, and the cleared text shows that no page applies.
                    if (productsObservable != null) {
                        productsObservable!!.removeObservers(viewLifecycleOwner)
                        productsObservable = null
                        pagingText!!.text = ""
                    }
                    productsAdapter!!.setItems(products)
                }
            }
        }
    }

    /**
     * An empty term restores the paged category list at the current page and ignores the products
     * argument. Any other term shows the given products and drops the paged query.
     */
    fun setSearchProducts(searchTerm : String, products : List<Product>) {
        if (searchTerm.isEmpty()) {
            val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)

            if (productsObservable != null) {
                productsObservable!!.removeObservers(viewLifecycleOwner)
            }

            productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdObservable(categoryId, page, pageSize)
            productsObservable!!.observe(viewLifecycleOwner, Observer {
                productsAdapter!!.setItems(it)
                pagingText!!.text = "Page " + page.toString()
            })
        } else {
            if (productsObservable != null) {
                productsObservable!!.removeObservers(viewLifecycleOwner)
                productsObservable = null
            }
            productsAdapter!!.setItems(products)
        }
    }

    fun nextPage() {
        page += 1
        // The old observer is removed before its reference is replaced, so only one query feeds
        // the adapter; the page label changes only when the new data arrives.
        productsObservable?.removeObservers(viewLifecycleOwner)

        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)

        productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdObservable(categoryId, page, pageSize)
        productsObservable!!.observe(viewLifecycleOwner, Observer {
            productsAdapter!!.setItems(it)
            pagingText!!.text = "Page " + page.toString()
        })
    }

    fun prevPage() {
        // Already on the first page, so nothing is reloaded.
        if (page == 1) {
            return
        }
        page -= 1
        productsObservable?.removeObservers(viewLifecycleOwner)

        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)

        productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdObservable(categoryId, page, pageSize)
        productsObservable!!.observe(viewLifecycleOwner, Observer {
            productsAdapter!!.setItems(it)
            pagingText!!.text = "Page " + page.toString()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Needs the category_id argument set by newInstance; without arguments this throws.
        categoryId = arguments!!.getInt("category_id")

        val view = inflater.inflate(R.layout.fragment_backendwebproducts, null)

        productsAdapter = BackendWebProductAdapter(context!!)
        val productsViewModel = ViewModelProviders.of(this).get(ProductViewModel::class.java)

        val backendProducts = view.findViewById<RecyclerView>(R.id.backend_products)
        val backendPagePrev = view.findViewById<ImageButton>(R.id.page_prev)
        val backendPageNext = view.findViewById<ImageButton>(R.id.page_next)
        pagingText = view.findViewById<TextView>(R.id.paging)

        backendProducts.setHasFixedSize(false)

        val linearLayoutManager = LinearLayoutManager(view.context)
        backendProducts.layoutManager = linearLayoutManager
        backendProducts.adapter = productsAdapter

        pagingText!!.text = "Page " + page.toString()

        backendProducts.addItemDecoration(DividerItemDecoration(context, LinearLayout.HORIZONTAL))
        backendProducts.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))

        productsObservable = productsViewModel.getCategoryPagedProductsSortedByIdObservable(categoryId, page, pageSize)
        productsObservable!!.observe(viewLifecycleOwner, Observer {
            productsAdapter!!.setItems(it)
        })

        backendPagePrev.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                prevPage()
            }
        })

        backendPageNext.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                nextPage()
            }
        })

        return view
    }

    companion object {
        /**
         * Putting the id in the arguments Bundle lets onCreateView read it back, including after
         * the system recreates the fragment.
         */
        fun newInstance(categoryId : Int): NamedFragment {
            return BackendWebProductsFragment().apply {
                arguments = Bundle().apply {
                    putInt("category_id", categoryId)
                }
            }
        }
    }
}
