// Stand-in for the PAX POSLink SDK: a manage response.
package com.pax.poslink;

public class ManageResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    public String PAN = "";
}
