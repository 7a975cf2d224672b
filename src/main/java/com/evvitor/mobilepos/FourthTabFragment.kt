/*
 * Togo tickets fragment that reads the fourth tab's virtual table name from Utils.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils

class FourthTabFragment : TogoTicketsFragment() {

    override fun virtualTable(): String {
        return Utils().FOURTH_TAB_TABLE
    }

    companion object {
        fun newInstance(): NamedFragment {
            return FourthTabFragment()
        }
    }
}
