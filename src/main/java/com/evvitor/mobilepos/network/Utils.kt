/*
 * Stateless helpers for hex encoding, UTF-8 conversion, reading the Android ID and finding the
 * device's IP address; the methods do not call one another.
 */
package com.evvitor.mobilepos.network

import android.content.Context
import android.provider.Settings
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.util.Collections

object Utils {
    /**
     * Builds uppercase hex with two digits per byte, e.g. bytes 0x0A, 0xFF give "0AFF"; an empty
     * array gives an empty string.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val sbuf = StringBuilder()
        val length = bytes.size
        for (idx in 0 until length) {
            // Masking with 0xff maps negative bytes into 0..255, so -1 becomes 255 and prints as
            // FF rather than a sign-extended value.
            val intVal = bytes[idx].toInt() and 0xff
            if (intVal < 0x10) sbuf.append("0") // left zeros
            sbuf.append(Integer.toHexString(intVal).uppercase())
        }
        return sbuf.toString()
    }

    /**
     * Returns null instead of throwing if the charset lookup or encoding fails.
     */
    fun getUTF8Bytes(str: String): ByteArray? {
        return try {
            str.toByteArray(charset("UTF-8"))
        } catch (e: Exception) {
            null
        }
    }

    fun getDeviceId(appContext: Context): String {
        return Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Get IP address from first non-localhost interface
     * @param useIPv4 `true=return ipv4`, false=return ipv6`
     * @return address or empty string
     */
    fun getIPAddress(useIPv4: Boolean): String {
        // Scans interfaces that are up, in enumeration order, and returns the first non-loopback
        // match; any exception ends the search and the method returns an empty string.
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (!intf.isUp) continue
                val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(':') < 0
                        // With useIPv4 true, this address falls through to the else branch, where
                        // being IPv4 means it is skipped.
                        val isValidIPv4 = (sAddr != "192.168.44.1")
                        if (useIPv4 && isValidIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // IPv6 results are uppercased after the zone is cut, e.g.
                                // fe80::1%wlan0 becomes FE80::1.
                                return if (delim < 0) sAddr.uppercase() else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } // eat exceptions
        return ""
    }

}
