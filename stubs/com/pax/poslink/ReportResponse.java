// Stand-in for the PAX POSLink SDK: a report response (totals, or one transaction's details).
package com.pax.poslink;

public class ReportResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    public String CreditCount = "0";
    public String CreditAmount = "0";
    public String DebitCount = "0";
    public String DebitAmount = "0";
    public String EBTCount = "0";
    public String EBTAmount = "0";
    public String AuthCode = "";
    public String HostCode = "";
    public String RefNum = "";
    public String ApprovedAmount = "";
    public String CardType = "";
    public String BogusAccountNum = "";
    public String ExtData = "";
}
