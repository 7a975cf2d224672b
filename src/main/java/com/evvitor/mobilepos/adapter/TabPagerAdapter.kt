/*
 * Serves a fixed list of named fragments to a view pager. A fragment's index in the Vector is its
 * page position, and its displayName is its tab title.
 */
package com.evvitor.mobilepos.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.evvitor.mobilepos.DisplayNameFragment

import java.util.Vector

/**
 * Adapter for providing pager view of product or modifier tabs
 */
class TabPagerAdapter(fm: FragmentManager, private val fragments: Vector<out DisplayNameFragment>)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The cast throws if an element is not a Fragment. A position outside 0 until size throws.
        return fragments[position] as Fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The title is read again on each call, so a changed displayName appears when the tabs
        // refresh.
        return fragments[position].displayName
    }

}
