package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils

class BarTicketsFragment : TogoTicketsFragment() {

    companion object {
        fun newInstance(): NamedFragment {
            return BarTicketsFragment()
        }
    }

    /**
     * This tab's tickets are keyed by the Utils BAR_TABLE value; everything else is inherited.
     */
    override fun virtualTable(): String {
        return Utils().BAR_TABLE
    }
}
