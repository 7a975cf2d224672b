/*
 * Shows an edit form for one store location and saves it to the backend. The location id comes
 * from the fragment arguments set by newInstance. A non-zero id loads that location into the form
 * through LocationViewModel, while 0 leaves the form blank for a new one. On save, the form values
 * are copied onto a repository entity on the IO dispatcher and serialised to JSON. They are then
 * sent as a multipart "location" request. Depending on the server's "result" field, the screen
 * shows an error alert or pops back to the previous fragment.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProviders
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.viewmodel.LocationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class BackendLocationFragment : NamedFragment() {

    override val navName = "backendlocation"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_backendlocation, null)
        // Requires arguments from newInstance, since the fragment throws here without them; 0
        // means "new location", so nothing is loaded and save creates an entity.
        val location_id = arguments!!.getInt("location_id")

        val locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)

        val location_name: EditText = view!!.findViewById(R.id.edit_location_name)
        val location_address: EditText = view!!.findViewById(R.id.edit_location_address)
        val location_phone: EditText = view!!.findViewById(R.id.edit_location_phone)
        val location_email: EditText = view!!.findViewById(R.id.edit_location_email)
        val location_city: EditText = view!!.findViewById(R.id.edit_location_city)
        val location_state: EditText = view!!.findViewById(R.id.edit_location_state)
        val location_postcode: EditText = view!!.findViewById(R.id.edit_location_postcode)
        val location_tips: SwitchCompat = view!!.findViewById(R.id.edit_location_tips)

        val location_cancel : Button = view!!.findViewById(R.id.edit_location_cancel)
        val location_save : Button = view!!.findViewById(R.id.edit_location_save)

        if (location_id != 0) {
            // Bound to viewLifecycleOwner so updates stop when the view is destroyed; every
            // emission rewrites all fields, replacing anything the user has typed so far.
            locationViewModel.getLocationById(location_id).observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                location_name.setText(it.name)
                location_address.setText(it.street)
                location_phone.setText(it.phone)
                location_email.setText(it.email)
                location_city.setText(it.city)
                location_state.setText(it.state)
                location_postcode.setText(it.postcode)
                location_tips.isChecked = it.allow_tips
            })
        }

        location_cancel.setOnClickListener {
            (context as MainActivity).popFragments()
        }

        location_save.setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                // Id 0 means a new location is being created
                val repo = LocationRepository.getExisting()
                // Whichever entity is chosen, every form field is copied onto it and the whole
                // object is sent, not just the changed fields.
                var location = if (location_id == 0) repo.createNew()
                                else repo.getById(location_id)

                location.name = location_name.text.toString()
                location.phone = location_phone.text.toString()
                location.email = location_email.text.toString()
                location.street = location_address.text.toString()
                location.phone = location_phone.text.toString()
                location.email = location_email.text.toString()
                location.city = location_city.text.toString()
                location.state = location_state.text.toString()
                location.postcode = location_postcode.text.toString()
                location.allow_tips = location_tips.isChecked

                var json: JSONObject = location.toJSON()

                var response: JSONObject = Loader.getExisting().service.doMultipartRequest("location", json)

                // Server failure is signalled by "result" equal to "error"; the alert shows the
                // "error" field or "No message", and is skipped when the fragment has no context
                // any more.
                if (response.optString("result") == "error") {
                    var utils: Utils = Utils()
                    context?.let { utils.showAlert(it, "Error", optString1(response, "error", "No message")) }
                } else {
                    // Popping fragments touches the UI, so this switches back to the main
                    // dispatcher; the as? cast yields null when the fragment is detached, so
                    // nothing is popped then.
                    GlobalScope.launch(Dispatchers.Main) {
                        (context as? MainActivity)?.popFragments()
                    }
                }

            }
        }

        return view
    }

    companion object {
        /**
         * Stores the id in the arguments bundle, which the fragment reads in onCreateView; pass 0
         * to open an empty form for a new location.
         */
        fun newInstance(location_id: Int): NamedFragment {
            val fragment = BackendLocationFragment()
            val args = Bundle()
            args.putInt("location_id", location_id)
            fragment.arguments = args
            return fragment
        }
    }

}
