/*
 * Carries an authorization request, made up of an auth id and an amount, as a PaxServiceMsg.
 */
package com.evvitor.mobilepos.service

import android.content.Context

class AuthRequest(
        val context: Context,
        val authId: Int,
        val amount: Double): PaxServiceMsg()
