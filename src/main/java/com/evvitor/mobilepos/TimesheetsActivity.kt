package com.evvitor.mobilepos

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.adapter.TimesheetAdapter
import com.evvitor.mobilepos.viewmodel.TimesheetViewModel

/**
 * Timesheet list: the current employee's sheets, or every employee's with the extra "showForAll".
 */
class TimesheetsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_timesheets)
        val timesheetAdapter = TimesheetAdapter(this)
        val timesheetsViewModel = ViewModelProviders.of(this).get(TimesheetViewModel::class.java)
        val sheets = if (intent.getBooleanExtra("showForAll", false)) {
            timesheetsViewModel.getAllShifts()
        } else {
            timesheetsViewModel.employeeSheets
        }
        sheets.observe(this) { timesheetAdapter.setTimesheets(it) }

        val timesheetsView = findViewById<RecyclerView>(R.id.timesheets_view)
        timesheetsView.setHasFixedSize(false)
        timesheetsView.layoutManager = LinearLayoutManager(this)
        timesheetsView.adapter = timesheetAdapter
        findViewById<Button>(R.id.back).setOnClickListener { finish() }
    }
}
