/*
 * Builds the back-office menu screen and shows each entry only to employees who hold the matching
 * permission. onCreateView inflates the layout, looks up every button and its group container, and
 * first makes the permission-gated buttons INVISIBLE. It then attaches click listeners that open
 * the matching back-office screen on MainActivity's current tab. Last, it asks the employee
 * repository about each permission string, reveals the allowed buttons, and collapses whole groups
 * to GONE when nothing in them is allowed, so the visibility checks must run after the hiding
 * step.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.EmployeeRepository

/**
 * Menu fragment with no fields of its own beyond the navigation name; all state lives in the
 * inflated view.
 */
class MobilebackendFragment : NamedFragment() {
    /**
     * Key this fragment is known by for navigation, as required by NamedFragment.
     */
    override val navName = "mobilebackend"
    /**
     * Runs the whole setup on each view creation, so permissions are read again every time the
     * view is rebuilt.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without a parent, so the root view's layout_ attributes have no parent to apply
        // to and are ignored until the fragment's container sizes it.
        val v = inflater.inflate(R.layout.fragment_mobilebackend, null)

        val taxratesButton: Button = v.findViewById(R.id.taxrates_button)
        val modifiersButton = v.findViewById<Button>(R.id.modifiers_button)
        val categoriesButton = v.findViewById<Button>(R.id.categories_button)
        val productsButton = v.findViewById<Button>(R.id.products_button)
        val webProductsButton = v.findViewById<Button>(R.id.web_products_button)
        // Only ever set to VISIBLE below, so without the web dashboard permission it keeps
        // whatever visibility the layout gives it.
        val webDashboardContainer = v.findViewById<ConstraintLayout>(R.id.web_dashboard_container)
        val webModifierButton = v.findViewById<Button>(R.id.web_modgroups_button)
        val employeesButton = v.findViewById<Button>(R.id.employees_button)
        val locationBtn = v.findViewById<Button>(R.id.locations_button)
        val companyButton = v.findViewById<Button>(R.id.company_button)
        val tenderconfiCashBtn = v.findViewById<Button>(R.id.settings_cash_method)
        val tenderconfiCcBtn = v.findViewById<Button>(R.id.settings_cc_method)
        val settingsButton = v.findViewById<Button>(R.id.general_settings)
        val dailyRptBtn = v.findViewById<Button>(R.id.daily_report)
        val monthlyRptBtn = v.findViewById<Button>(R.id.monthly_report)
        val yearlyRptBtn = v.findViewById<Button>(R.id.yearly_report)

        // Group wrappers that get GONE when none of their buttons may be shown, so an empty group
        // takes no space.
        val catalogContainer = v.findViewById<View>(R.id.buttons1_container)
        val companyInfoContainer = v.findViewById<View>(R.id.buttons2_container)
        val tenderTypeContainer = v.findViewById<View>(R.id.buttons3_container)
        val reportContainer = v.findViewById<View>(R.id.buttons4_container)
        val settingsContainer = v.findViewById<View>(R.id.buttons5_container)

        // Single source for every checkPermission call below.
        val employeeRepo = EmployeeRepository.getExisting()

        //hide all to be buttons
        productsButton.visibility = View.INVISIBLE
        categoriesButton.visibility = View.INVISIBLE
        taxratesButton.visibility = View.INVISIBLE

        // INVISIBLE keeps the button's space in the layout, while GONE on a container removes it;
        // the group checks below compare against INVISIBLE to detect that a button was never
        // revealed.
        employeesButton.visibility = View.INVISIBLE
        locationBtn.visibility = View.INVISIBLE

        tenderconfiCashBtn.visibility = View.INVISIBLE
        tenderconfiCcBtn.visibility = View.INVISIBLE
        settingsButton.visibility = View.INVISIBLE

        dailyRptBtn.visibility = View.INVISIBLE
        monthlyRptBtn.visibility = View.INVISIBLE
        yearlyRptBtn.visibility = View.INVISIBLE

        // Each listener builds a new screen and pushes it onto MainActivity's current tab. The
        // fragment must be attached to a MainActivity when clicked, since casting a null or other
        // context throws.
        taxratesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendTaxratesFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        modifiersButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendModifierGroupsFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        categoriesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendCategoriesFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        webProductsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendWebCategoriesFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })


        webModifierButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendWebModifierGroupsFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        productsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendProductsFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })


        employeesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendEmployeesFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        locationBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendLocationsFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        companyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendCompanyFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        tenderconfiCashBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendCashFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        tenderconfiCcBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendCcFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        settingsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendGeneralFragment()
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true
                )
            }
        })

        dailyRptBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same report screen serves all three periods; only the string passed to
                // newInstance differs ("day", "month" or "year").
                var frag = BackendReportFragment.newInstance("day")
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true)
            }
        })

        monthlyRptBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendReportFragment.newInstance("month")
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true)
            }
        })
        yearlyRptBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var frag = BackendReportFragment.newInstance("year")
                (context as MainActivity).pushFragments(
                    (context as MainActivity).mCurrentTab, frag, true)
            }
        })



        //let see what to show

        //products - catalog access
        if(employeeRepo.checkPermission("backend_catalog_qty")) {
            // The quantity permission reveals products alone, without categories.
            productsButton.visibility = View.VISIBLE
        }
        if(employeeRepo.checkPermission("backend_catalog")) {
            // Full catalog access reveals products and categories together, so categories is never
            // visible while products is hidden.
            productsButton.visibility = View.VISIBLE
            categoriesButton.visibility = View.VISIBLE
        }
        //taxes access
        if(employeeRepo.checkPermission("backend_taxrates")) {
            taxratesButton.visibility = View.VISIBLE
        }
        //web dashboard access
        if(employeeRepo.checkPermission("backend_web_dashboard")) {
            // The modifiers, web products, web modifier groups and company buttons are never
            // hidden here, so they follow the layout.
            webDashboardContainer.visibility = View.VISIBLE
        }
        //no catalog containers?
        if(productsButton.visibility == View.INVISIBLE && taxratesButton.visibility == View.INVISIBLE) {
            // Categories needs no check because it only shows with products. Example: an employee
            // with only backend_catalog_qty sees products and keeps the group; one with neither
            // catalog permission nor backend_taxrates loses the whole group.
            catalogContainer.visibility = View.GONE
        }

        //reports
        if(employeeRepo.checkPermission("backend_reports")) {
            // All three report periods share one permission.
            dailyRptBtn.visibility = View.VISIBLE
            monthlyRptBtn.visibility = View.VISIBLE
            yearlyRptBtn.visibility = View.VISIBLE
        } else {
            // Reports are all or nothing, so the container is collapsed directly instead of
            // testing each button.
            reportContainer.visibility = View.GONE
        }

        //company
        if(employeeRepo.checkPermission("backend_employees")) {
            employeesButton.visibility = View.VISIBLE
        }
        if(employeeRepo.checkPermission("backend_locations")) {
            locationBtn.visibility = View.VISIBLE
        }
        // Runs after both company checks so it sees their final state; with only backend_locations
        // the group stays and shows locations alone.
        if(employeesButton.visibility == View.INVISIBLE && locationBtn.visibility == View.INVISIBLE) {
            companyInfoContainer.visibility = View.GONE
        }

        //tender types
        if(employeeRepo.checkPermission("backend_tendertypes")) {
            tenderconfiCashBtn.visibility = View.VISIBLE
            tenderconfiCcBtn.visibility = View.VISIBLE
        } else {
            // Cash and card tender screens share one permission and one container.
            tenderTypeContainer.visibility = View.GONE
        }

        // settings
        if(employeeRepo.checkPermission("backend_settings")) {
            settingsButton.visibility = View.VISIBLE
        } else {
            // Settings has a single gated button, so its container follows that one permission.
            settingsContainer.visibility = View.GONE
        }
        // Returned view carries the listeners and the visibility set for the current employee.
        return v

    }
}
