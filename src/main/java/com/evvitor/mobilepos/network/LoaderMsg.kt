/*
 * Sealed root for loader messages, so a when over its subclasses can be exhaustive.
 */
package com.evvitor.mobilepos.network

sealed class LoaderMsg
