/*
 * Marks the adapter's current crypto payment as cancelled in its repository, by id.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.CryptopaymentRepository

internal suspend fun cancelCryptopayment(adapter: PaymentmethodAdapter) {
    CryptopaymentRepository.existing.updateStatus(adapter.cryptopayment!!.id!!, "cancelled")
}
