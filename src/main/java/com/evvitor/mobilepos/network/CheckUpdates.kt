/*
 * Object with no data, sent as a LoaderMsg to request a general update check.
 */
package com.evvitor.mobilepos.network

object CheckUpdates : LoaderMsg()
