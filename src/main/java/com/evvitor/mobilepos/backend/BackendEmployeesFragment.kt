/*
 * Shows the employee list in a RecyclerView fed by EmployeeViewModel's id-sorted LiveData, and
 * opens an employee detail fragment when the add button is tapped. The observer is bound to the
 * view lifecycle, so it stops delivering once the view is destroyed. Each emission hands the full
 * list to the adapter's setItems.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.adapter.backend.BackendEmployeeAdapter
import com.evvitor.mobilepos.viewmodel.EmployeeViewModel

class BackendEmployeesFragment : NamedFragment() {

    override val navName = "backendemployees"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_backendemployees, null).apply {

            // The fragment must be attached when this runs, because a null context throws at the
            // !!.
            val employeesAdapter = BackendEmployeeAdapter(this@BackendEmployeesFragment.context!!)
            // The ViewModel is scoped to the fragment, so the same instance is reused when the
            // view is recreated.
            val employeesViewModel = ViewModelProviders.of(this@BackendEmployeesFragment).get(EmployeeViewModel::class.java)

            val backendEmployees: RecyclerView = findViewById(R.id.backend_employees)
            val backendEmployeesAdd: Button = findViewById(R.id.backend_employees_add)

            backendEmployees.setHasFixedSize(false)
            backendEmployees.layoutManager = LinearLayoutManager(context)
            backendEmployees.adapter = employeesAdapter
            // Dividers are added for both orientations, one decoration each.
            backendEmployees.addItemDecoration(DividerItemDecoration(this@BackendEmployeesFragment.context, LinearLayout.HORIZONTAL))
            backendEmployees.addItemDecoration(DividerItemDecoration(this@BackendEmployeesFragment.context, LinearLayout.VERTICAL))

            employeesViewModel.allEmployeesSortedByIdObservable.observe(viewLifecycleOwner, { items ->
                employeesAdapter.setItems(items)
            })

            backendEmployeesAdd.setOnClickListener {
                // The cast needs the host activity to be MainActivity, or it throws. The new
                // fragment is pushed onto the activity's current tab.
                val bef = BackendEmployeeFragment.newInstance(0)
                (activity as MainActivity).pushFragments((activity as MainActivity).mCurrentTab, bef, true)
            }
        }
    }
}
