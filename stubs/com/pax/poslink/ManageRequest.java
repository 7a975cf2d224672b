// Stand-in for the PAX POSLink SDK: a manage request (print, images, variables, offline mode, card input).
package com.pax.poslink;

public class ManageRequest {
    static final String[] TRANS = {"", "PRINTER", "UPDATEIMAGE", "SETVAR", "SETSAFPARAMETERS", "INPUTACCOUNT"};
    static final String[] EDC = {"", "ALL", "CREDIT", "DEBIT", "EBT", "GIFT"};
    static final String[] TRANS_NAMES = {"", "ACTIVATE"};

    public int TransType;
    public int EDCType;
    public int Trans;
    public String PrintData = "";
    public String PrintCopy = "";
    public String ImagePath = "";
    public String VarName = "";
    public String VarValue = "";
    public String SAFMode = "";
    public String StartDateTime = "";
    public String EndDateTime = "";
    public String MagneticSwipeEntryFlag = "";
    public String TimeOut = "";
    public String ContinuousScreen = "";

    public int ParseTransType(String name) { return PosLink.indexOf(TRANS, name); }

    public int ParseEDCType(String name) { return PosLink.indexOf(EDC, name); }

    public int ParseTrans(String name) { return PosLink.indexOf(TRANS_NAMES, name); }
}
