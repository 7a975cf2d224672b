// Stand-in for the PAX POSLink SDK: a batch response (offline counts, amounts in cents).
package com.pax.poslink;

public class BatchResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    public String SAFTotalCount = "0";
    public String SAFTotalAmount = "0";
    public String SAFUploadedCount = "0";
    public String SAFUploadedAmount = "0";
    public String SAFFailedCount = "0";
}
