/*
 * Builds a PosLink through POSLinkCreator, first calling UsbUtil.getDevice whenever UsbUtil
 * reports that the context lacks USB permission.
 */
package com.evvitor.mobilepos.pax

import android.content.Context
import com.pax.poslink.PosLink
import com.pax.poslink.poslink.POSLinkCreator
import com.pax.poslink.usb.UsbUtil

object PosLinkCreatorWrapper {

    fun create(context: Context): PosLink {
        if (!UsbUtil.hasPermission(context)) {
            UsbUtil.getDevice(context)
        }
        return POSLinkCreator.createRenvanix(context)
    }
}
