// Stand-in for the PAX POSLink SDK: a payment response (amounts in cents, as strings).
package com.pax.poslink;

public class PaymentResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    public String AuthCode = "";
    public String HostCode = "";
    public String RefNum = "";
    public String ApprovedAmount = "";
    public String CardType = "";
    public String BogusAccountNum = "";
    public String ExtData = "";
    public String ExtraBalance = "";
    public String RawResponse = "";
}
