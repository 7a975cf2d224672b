package com.evvitor.mobilepos.network

import android.content.Context

/** push order */
class PushOrder(val orderId: Int, val activity: Context?) : OpenordersServiceMsg()
