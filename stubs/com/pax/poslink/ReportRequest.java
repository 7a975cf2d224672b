// Stand-in for the PAX POSLink SDK: a report request.
package com.pax.poslink;

public class ReportRequest {
    static final String[] TRANS = {"", "LOCALTOTALREPORT", "LOCALDETAILREPORT"};
    static final String[] EDC = {"", "ALL", "CREDIT", "DEBIT", "EBT", "GIFT"};
    static final String[] CARDS = {"", "VISA", "MASTERCARD", "AMEX", "DISCOVER", "DINERCLUB", "ENROUTE", "JCB", "REVOLUTIONCARD", "OTHER"};

    public int TransType;
    public int EDCType;
    public int CardType;
    public String ECRRefNum = "";

    public int ParseTransType(String name) { return PosLink.indexOf(TRANS, name); }

    public int ParseEDCType(String name) { return PosLink.indexOf(EDC, name); }

    public int ParseCardType(String name) { return PosLink.indexOf(CARDS, name); }
}
