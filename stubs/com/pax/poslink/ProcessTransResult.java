// Stand-in for the PAX POSLink SDK: the outcome of PosLink.ProcessTrans().
package com.pax.poslink;

public class ProcessTransResult {
    public enum ProcessTransResultCode { OK, TimeOut, ERROR }

    public ProcessTransResultCode Code;

    public ProcessTransResult(ProcessTransResultCode code) { Code = code; }
}
