/*
 * Acts as a callback on a TransactionResult and stores it as a Paxpayment row tied to the
 * transaction's order. A null result, a null raw response or a null msg is each stored as an empty
 * string.
 */
package com.evvitor.mobilepos.service

import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.repo.PaxpaymentRepository
import com.evvitor.mobilepos.pax.TransactionResult

internal class InsertPaxPayment(private val msg: Transaction) : (TransactionResult) -> Unit {
  override operator fun invoke(transResult: TransactionResult) {
    val paxpayment = Paxpayment(
      msg.order.id,
      transResult.result?:"",
      transResult.response?.RawResponse?.toString() ?: "",
      transResult.msg?:""
    )

    PaxpaymentRepository.existing.insert(paxpayment)
  }
}
