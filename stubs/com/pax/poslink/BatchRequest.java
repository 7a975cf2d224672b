// Stand-in for the PAX POSLink SDK: a batch request (close, offline upload, offline delete).
package com.pax.poslink;

public class BatchRequest {
    static final String[] TRANS = {"", "BATCHCLOSE", "SAFUPLOAD", "DELETESAFFILE"};
    static final String[] EDC = {"", "ALL", "CREDIT", "DEBIT", "EBT", "GIFT"};

    public int TransType;
    public int EDCType;
    public String SAFIndicator = "";

    public int ParseTransType(String name) { return PosLink.indexOf(TRANS, name); }

    public int ParseEDCType(String name) { return PosLink.indexOf(EDC, name); }
}
