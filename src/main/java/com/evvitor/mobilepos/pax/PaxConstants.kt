/*
 * Shared constants for PAX POSLink payment handling: numeric result codes, broadcast action names
 * with their extra keys, dialog extra keys, and tender and transaction type strings.
 */
package com.evvitor.mobilepos.pax

object PaxConstants {
    /**
     * Transaction outcome codes are 100 to 103; payment extra-data results use 301 and 302, and
     * image management results use 501 and 502.
     */
    val TRANSACTION_SUCCESSED = 100
    val TRANSACTION_FAILURE = 101
    val TRANSACTION_TIMEOOUT = 102
    val TRANSACTION_STATUS = 103

    val PAYMENT_EXTDATA_RESULT = 301


    val PAYMENT_EXTDATA_ADD_PASSTHRU_RESULT = 302

    val MANAGE_UPLOAD_IMAGE_RESULT = 501
    val MANAGE_SAVE_IMAGE_RESULT = 502

    val DIALOG_TITLE = "Title"
    val DIALOG_MESSAGE = "Message"

    /**
     * Each broadcast action string is followed by the key used to carry its command name.
     */
    val BROADCAST_COMMAND = "com.pax.poslink.command"
    val COMMAND_NAME = "commandname"

    val BROADCAST_PASSTHRU = "com.pax.poslink.passthru"
    val COMMAND_NAME_PASSTHRU = "commandname_passthru"

    /**
     * Tender and transaction types are plain uppercase strings.
     */
    val TENDER_TYPE_CREDIT = "CREDIT"
    val TENDER_TYPE_DEBIT = "DEBIT"
    val TENDER_TYPE_CHECK = "CHECK"
    val TENDER_TYPE_EBT_FOODSTAMP = "EBT_FOODSTAMP"
    val TENDER_TYPE_EBT_CASHBENEFIT = "EBT_CASHBENEFIT"
    val TENDER_TYPE_GIFT = "GIFT"
    val TENDER_TYPE_LOYALTY = "LOYALTY"
    val TENDER_TYPE_CASH = "CASH"
    val TENDER_TYPE_EBT = "EBT"

    val TRANS_TYPE_SALE = "SALE"
    val TRANS_TYPE_AUTH = "AUTH"
    val TRANS_TYPE_POSTAUTH = "POSTAUTH"
    val TRANS_TYPE_VOID = "VOID"
    val TRANS_TYPE_ADJUST = "ADJUST"
    val TRANS_TYPE_RETURN = "RETURN"
    val TRANS_TYPE_INQUIRY = "INQUIRY"
}
