/*
 * Sealed root for open-orders service messages such as pulling or pushing an order.
 */
package com.evvitor.mobilepos.network

sealed class OpenordersServiceMsg
