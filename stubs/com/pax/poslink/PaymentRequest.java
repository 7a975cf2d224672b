// Stand-in for the PAX POSLink SDK: a payment request (amounts in cents, as strings).
package com.pax.poslink;

public class PaymentRequest {
    static final String[] TENDERS = {"", "CREDIT", "DEBIT", "CHECK", "EBT_FOODSTAMP", "EBT_CASHBENEFIT", "GIFT", "LOYALTY", "CASH", "EBT"};
    static final String[] TRANS = {"", "SALE", "RETURN", "AUTH", "POSTAUTH", "VOID", "ADJUST", "INQUIRY"};

    public int TenderType;
    public int TransType;
    public String Amount = "";
    public String TipAmt = "";
    public String OrigRefNum = "";
    public String ECRRefNum = "";
    public String ExtData = "";

    public int ParseTenderType(String name) { return PosLink.indexOf(TENDERS, name); }

    public int ParseTransType(String name) { return PosLink.indexOf(TRANS, name); }
}
