package com.evvitor.mobilepos.network

import android.content.Context
import com.evvitor.mobilepos.db.entity.Seat

/** pull order for specific seat */
class PullOrder(val seat: Seat, val activity: Context) : OpenordersServiceMsg()
