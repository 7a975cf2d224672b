/*
 * Backs a tabbed pager with a vector of named fragments; the page content, the page count and the
 * tab titles all read that same vector by index.
 */
package com.evvitor.mobilepos.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.evvitor.mobilepos.NamedFragment

import java.util.Vector

/**
 * Adapter for providing pager view of room tables
 */
class RoomTabPagerAdapter(fm: FragmentManager, private val fragments: Vector<NamedFragment>)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment{
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragments[position].displayName
    }

}
