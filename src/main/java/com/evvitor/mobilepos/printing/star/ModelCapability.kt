package com.evvitor.mobilepos.printing.star

import com.starmicronics.starioextension.StarIoExt

/**
 * The Star printer models Star.kt tells apart, with the command emulation and port settings each
 * one needs. TSP100 prints graphics only; the portable SM-S230i talks ESC/POS.
 */
object ModelCapability {
    const val NONE = 0
    const val TSP100 = 1
    const val TSP650II = 2
    const val TSP700II = 3
    const val MC_PRINT2 = 4
    const val MC_PRINT3 = 5
    const val SM_S230I = 6
    const val MPOP = 7
    const val SP700 = 8

    fun getEmulation(model: Int): StarIoExt.Emulation = when (model) {
        TSP100 -> StarIoExt.Emulation.StarGraphic
        MC_PRINT2, MC_PRINT3, MPOP -> StarIoExt.Emulation.StarPRNT
        SM_S230I -> StarIoExt.Emulation.EscPosMobile
        SP700 -> StarIoExt.Emulation.StarDotImpact
        else -> StarIoExt.Emulation.StarLine
    }

    fun getPortSettings(model: Int): String = if (model == SM_S230I) "portable" else ""
}
