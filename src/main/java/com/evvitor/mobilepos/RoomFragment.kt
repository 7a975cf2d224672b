/*
 * Builds a tabbed pager for the current location, combining one page per room with optional ticket
 * sections chosen by settings. Rooms are read on the IO dispatcher, then on the main thread the
 * section fragments are assembled in an order set by "show_tabs_first" and the saved order type,
 * handed to the pager adapter, and linked to the tab strip. With no current location the layout is
 * returned without any tabs. The adapter is cleared when the view is destroyed.
 */
package com.evvitor.mobilepos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evvitor.mobilepos.adapter.RoomTabPagerAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DbRoomRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.google.android.material.tabs.TabLayout
import java.util.Vector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RoomFragment : NamedFragment() {
    lateinit var viewPager: ViewPager

    override fun onDestroyView() {
        super.onDestroyView();
        // Drops the adapter and its page fragments when the view goes away.
        viewPager.adapter = null
    }

    override val navName: String = "tables"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rooms, null)
        val tabs = view.findViewById<TabLayout>(R.id.room_tabs)
        viewPager = view.findViewById(R.id.room_tabs_pager)

        val dbRoomRepo = DbRoomRepository.getInstance(context!!)!!
        val settingRepo = SettingRepository.existing
        val location = LocationRepository.existing.getCurrentLocation() ?: return view

        // The database read runs on IO; views are only touched inside the nested Main launch.
        GlobalScope.launch(Dispatchers.IO) {
            val dbRooms = dbRoomRepo.getRoomsByLocationId(location)

            GlobalScope.launch(Dispatchers.Main) s@{
                tabs.removeAllTabs()
                val fragments = Vector<NamedFragment>()

                // The fragment may have been detached while rooms loaded; without a context
                // nothing is built.
                if (context == null) return@s

                val orderRepo = OrderRepository.existing
                // Shared so room pages can be placed either before or after the other sections.
                val addRoomTabs = fun() {
                    dbRooms.forEach { room ->
                        tabs.addTab(tabs.newTab().setText(room.name))

                        val f: RoomsTabFragment =
                            Fragment.instantiate(context!!, RoomsTabFragment::class.java.name) as RoomsTabFragment
                        val args = Bundle()
                        args.putInt("room_id", room.id)
                        f.arguments = args
                        f.displayName = room.name
                        fragments.add(f)
                    }
                }

                // Rooms go first unless "show_tabs_first" is "true"; either way they appear only
                // for null, empty, "here" or "stay" order types.
                if (settingRepo.getSetting("show_tabs_first") != "true" && orderRepo.savedOrderType in listOf(
                        null,
                        "",
                        "here",
                        "stay"
                    )
                ) {
                    addRoomTabs()
                }

                // Example: "here" with three rooms skips this section, "here" with no rooms adds
                // it, and any other type such as "togo" adds it, unless "hide_open_tabs" is
                // "true".
                if (settingRepo.getSetting("hide_open_tabs") != "true" && (orderRepo.savedOrderType in listOf(
                        null,
                        ""
                    ) || (orderRepo.savedOrderType !in listOf("here", "stay") || dbRooms.isEmpty()))     //Append the open tabs section unless this is a dine-in order with rooms available
                ) {
                    // This new tab is not passed to addTab; the visible tabs come from the pager
                    // link made below.
                    tabs.newTab().setText("TABS")
                    fragments.add(TogoTicketsFragment.newInstance().apply {
                        displayName = "TABS"
                    })
                }

                // "show_bar_tab" is compared against "true", "takeout" and "custom", so at most
                // one bar-style section is added, each with its own title.
                if (SettingRepository.existing.getSetting("show_bar_tab") == "true") {
                    tabs.newTab().setText("BAR")
                    fragments.add(BarTicketsFragment.newInstance().apply {
                        displayName = "BAR"
                    })
                }

                if (SettingRepository.existing.getSetting("show_bar_tab") == "takeout") {
                    tabs.newTab().setText("TAKEOUT")
                    fragments.add(BarTicketsFragment.newInstance().apply {
                        displayName = "TAKEOUT"
                    })
                }

                if (SettingRepository.existing.getSetting("show_bar_tab") == "custom") {
                    // An unset title gives an empty tab label.
                    val barName: String = SettingRepository.existing.getSetting("bar_tab_title") ?: ""
                    tabs.newTab().setText(barName)
                    fragments.add(BarTicketsFragment.newInstance().apply {
                        displayName = barName
                    })
                }

                if (SettingRepository.existing.getSetting("show_third_tab") == "true") {
                    val thirdName: String = SettingRepository.existing.getSetting("third_tab_title") ?: ""
                    tabs.newTab().setText(thirdName)
                    fragments.add(ThirdTabFragment.newInstance().apply {
                        displayName = thirdName
                    })
                }

                if (SettingRepository.existing.getSetting("show_fourth_tab") == "true") {
                    val fourthName: String = SettingRepository.existing.getSetting("fourth_tab_title") ?: ""
                    tabs.newTab().setText(fourthName)
                    fragments.add(FourthTabFragment.newInstance().apply {
                        displayName = fourthName
                    })
                }

                // The mirror of the earlier check, so room pages are added exactly once, first or
                // last, or not at all for other order types.
                if (settingRepo.getSetting("show_tabs_first") == "true" && orderRepo.savedOrderType in listOf(
                        null,
                        "",
                        "here",
                        "stay"
                    )
                ) {
                    addRoomTabs()
                }

                // childFragmentManager is used because the pages are nested inside this fragment.
                viewPager.adapter = RoomTabPagerAdapter(childFragmentManager, fragments)
                tabs.setupWithViewPager(viewPager)

                // No tabs after linking means every section was disabled, so the user is told
                // which settings to change.
                if (tabs.tabCount == 0)
                    Utils().showAlert(
                        context!!,
                        "Error",
                        "RFSM requires 'Hide open tabs' disabled or 'SHOW 2ND TABS SECTION' enabled in General settings. "
                    )
            }
        }
        return view
    }
}
