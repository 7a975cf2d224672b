/*
 * Lists the timesheets from TimesheetViewModel.employeeSheets in a vertical RecyclerView through
 * TimesheetAdapter, and has a back button that pops fragments in MainActivity. The data is
 * observed only when EmployeeRepository reports a current employee.
 */
package com.evvitor.mobilepos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.adapter.TimesheetAdapter
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.viewmodel.TimesheetViewModel

class TimesheetsFragment : NamedFragment() {

    override val navName = "timesheets"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null parent means the root's layout params are not resolved against a container.
        val view = inflater.inflate(R.layout.fragment_timesheets, null)

        // This throws if the fragment is not attached to a context.
        val ctx = context!!
        var timesheetAdapter = TimesheetAdapter(ctx)

        val timesheetsViewModel: TimesheetViewModel =
            ViewModelProviders.of(this).get(TimesheetViewModel::class.java)

        val currentEmployee = EmployeeRepository.getExisting().getCurrentEmployee()
        val back = view.findViewById<Button>(R.id.back)

        // With no current employee, no observer is registered and the list stays empty.
        if (currentEmployee != null) {
            // Tying the observer to viewLifecycleOwner drops it when the view is destroyed.
            timesheetsViewModel.employeeSheets.observe(viewLifecycleOwner) {
                timesheetAdapter.setTimesheets(it)
            }
        }

        val reviewLayoutManager = LinearLayoutManager(view.context)

        val timesheetsView = view.findViewById<RecyclerView>(R.id.timesheets_view)
        timesheetsView.setHasFixedSize(false)
        timesheetsView.layoutManager = reviewLayoutManager
        timesheetsView.adapter = timesheetAdapter

        back.setOnClickListener {
            (this.context as MainActivity).popFragments()
        }
        return view
    }
}
