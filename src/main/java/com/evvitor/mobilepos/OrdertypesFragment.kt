/*
 * Builds a screen of up to five order-type buttons from comma-separated settings, with an optional
 * background image kept in the app's files directory. The settings are read each time the view is
 * created. Tapping a button saves its order type through OrderRepository and pushes a RoomFragment
 * onto MainActivity's home tab. If the background image is not stored locally yet, it is loaded on
 * an IO coroutine and then shown on the main thread.
 */
package com.evvitor.mobilepos

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class OrdertypesFragment : NamedFragment() {

    override val navName: String = "ordertypes"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ordertypes, null)

        val orderType1 = view.findViewById<Button>(R.id.ordertype_1)
        val orderType2 = view.findViewById<Button>(R.id.ordertype_2)
        val orderType3 = view.findViewById<Button>(R.id.ordertype_3)
        val orderType4 = view.findViewById<Button>(R.id.ordertype_4)
        val orderType5 = view.findViewById<Button>(R.id.ordertype_5)

        // The "order_types" setting holds the values that are saved on a tap, and
        // "order_type_labels" holds the button captions. Both are split on commas and paired by
        // position.
        val orderTypes = SettingRepository.getExisting().getSetting("order_types")
        val orderTypeLabels = SettingRepository.getExisting().getSetting("order_type_labels")
        val orderTypesBackground = SettingRepository.getExisting().getSetting("ordertype_background")

        if (!orderTypesBackground.isNullOrEmpty()) {
            // Only the file name is used for the local lookup, so a setting of "img/bg.png" is
            // looked for as filesDir/bg.png. The full path, with a leading slash, is still passed
            // to the loader.
            val imgFileName = File(orderTypesBackground).name
            val imgView = view.findViewById<ImageView>(R.id.ordertypes_background)
            val imgFile = File("${requireContext().applicationContext.filesDir}/$imgFileName")
            if (!imgFile.exists()) {
                // Fetch the background image in the background, then show it on the main thread
                GlobalScope.launch(Dispatchers.IO) {
                    Loader.getExisting().processImgFfs("/$orderTypesBackground")
                    GlobalScope.launch(Dispatchers.Main) {
                        // Existence is checked again because the load may not have produced the
                        // file. In that case the image view keeps whatever the layout gives it.
                        if (imgFile.exists()) {
                            imgView!!.setImageURI(Uri.fromFile(imgFile))
                        }
                    }
                }
            } else {
                if (imgFile.exists()) {
                    imgView!!.setImageURI(Uri.fromFile(imgFile))
                }
            }
        }

        // Buttons are only set up when both settings are non-empty. Otherwise this method makes
        // none of them visible.
        if (!orderTypes.isNullOrEmpty() && !orderTypeLabels.isNullOrEmpty()) {
            val arrOrderTypes = orderTypes.split(",")
            val arrOrderTypeLabels = orderTypeLabels.split(",")

            // One handler is shared by all five buttons. The order type is saved before navigating
            // away from this screen.
            val orderTypeSelected =  { it: String ->
                    OrderRepository.getExisting().saveOrderType(it)
                    (activity as MainActivity).pushFragments(MainActivity.TAB_HOME, RoomFragment(),true)
            }

            // With order_types "A,B" and labels "Dine in,Take away", buttons 1 and 2 show those
            // labels and save "A" or "B". Entries past the fifth are ignored. The labels list
            // needs at least as many entries as types, or the label lookup throws.
            arrOrderTypes.withIndex().forEach {
                when (it.index) {
                    0 ->  {
                        orderType1.text = arrOrderTypeLabels[it.index]
                        orderType1.visibility = View.VISIBLE
                        // it.value is captured from this loop element, so each button keeps its
                        // own order type.
                        orderType1.setOnClickListener(View.OnClickListener { _ ->
                            orderTypeSelected(it.value)
                        })
                    }
                    1 ->  {
                        orderType2.text = arrOrderTypeLabels[it.index]
                        orderType2.visibility = View.VISIBLE
                        orderType2.setOnClickListener(View.OnClickListener { _ ->
                            orderTypeSelected(it.value)
                        })
                    }
                    2 ->  {
                        orderType3.text = arrOrderTypeLabels[it.index]
                        orderType3.visibility = View.VISIBLE
                        orderType3.setOnClickListener(View.OnClickListener { _ ->
                            orderTypeSelected(it.value)
                        })
                    }
                    3 ->  {
                        orderType4.text = arrOrderTypeLabels[it.index]
                        orderType4.visibility = View.VISIBLE
                        orderType4.setOnClickListener(View.OnClickListener { _ ->
                            orderTypeSelected(it.value)
                        })
                    }
                    4 ->  {
                        orderType5.text = arrOrderTypeLabels[it.index]
                        orderType5.visibility = View.VISIBLE
                        orderType5.setOnClickListener(View.OnClickListener { _ ->
                            orderTypeSelected(it.value)
                        })
                    }
                }
            }
        }

        return view
    }
}
