/*
 * Behaves as TogoTicketsFragment, except that virtualTable returns Utils' THIRD_TAB_TABLE.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils

class ThirdTabFragment : TogoTicketsFragment() {

    companion object {
        fun newInstance(): NamedFragment {
            return ThirdTabFragment()
        }
    }

    override fun virtualTable(): String {
    return Utils().THIRD_TAB_TABLE
}
}
