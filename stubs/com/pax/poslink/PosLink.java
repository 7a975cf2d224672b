// Stand-in for the PAX POSLink SDK: a terminal without hardware. A sale, return, auth, post-auth,
// void or adjust is approved for the amount it was given, with a generated reference (a sale or
// auth over the card's limit, CARD_LIMIT cents with the tip, is declined); reports,
// batch and manage requests answer from the transactions this process has seen. A card input
// request reads the card a run held to the terminal with presentCard(String), once; with none,
// no card is presented. Every request and answer is recorded in <files dir>/device-output/pax.txt.
package com.pax.poslink;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.DeviceOutput;

/**
 * Unlike the SDK's PosLink, which sends each request to a PAX terminal over the connection set in
 * its CommSetting and waits for the terminal's answer, this class works out every answer in
 * memory. Approvals, declines over CARD_LIMIT, report totals and batch results all come from the
 * static list of transactions that this process has seen, and every PosLink instance shares that
 * list.
 */
public class PosLink {
    private static final String OK = "000000";
    private static final String FAILED = "100001";
    private static final long CARD_LIMIT = 99999;

    private static class Txn {
        String ecrRefNum, tender, trans, refNum, authCode, hostCode, cardType, extData;
        long amount, tip;
        boolean voided, offline, closed;
    }

    private static final List<Txn> seen = new ArrayList<>();
    private static final Map<String, String> vars = new HashMap<>();
    private static long lastId;
    private static String offlineFrom = "", offlineTo = "";
    private static String presentedCard;

    public String appDataFolder;
    public PaymentRequest PaymentRequest;
    public ReportRequest ReportRequest;
    public ManageRequest ManageRequest;
    public BatchRequest BatchRequest;
    public PaymentResponse PaymentResponse;
    public ReportResponse ReportResponse;
    public ManageResponse ManageResponse;
    public BatchResponse BatchResponse;
    private CommSetting commSetting;

    static int indexOf(String[] names, String name) {
        for (int i = 1; i < names.length; i++) if (names[i].equalsIgnoreCase(name)) return i;
        return 0;
    }

    /** Holds a card (its number) to the terminal, as if swiped, for the next card input request. */
    public static void presentCard(String number) {
        synchronized (seen) {
            presentedCard = number;
        }
    }

    /**
     * The setting is only kept to prefix log lines; no connection is ever opened with it.
     */
    public void SetCommSetting(CommSetting setting) {
        commSetting = setting;
    }

    /**
     * This only writes a log line. ProcessTrans here finishes before it returns, so there is never
     * a transaction in progress to stop.
     */
    public void CancelTrans() {
        record("cancel");
    }

    public ProcessTransResult ProcessTrans() {
        synchronized (seen) {
            if (PaymentRequest != null) {
                PaymentResponse = payment(PaymentRequest);
            } else if (ReportRequest != null) {
                ReportResponse = report(ReportRequest);
            } else if (BatchRequest != null) {
                BatchResponse = batch(BatchRequest);
            } else if (ManageRequest != null) {
                ManageResponse = manage(ManageRequest);
            } else {
                return new ProcessTransResult(ProcessTransResult.ProcessTransResultCode.ERROR);
            }
        }
        // TimeOut is never returned here, since no terminal is waited on.
        return new ProcessTransResult(ProcessTransResult.ProcessTransResultCode.OK);
    }

    private PaymentResponse payment(PaymentRequest req) {
        PaymentResponse r = new PaymentResponse();
        String trans = PaymentRequest.TRANS[req.TransType];
        String tender = PaymentRequest.TENDERS[req.TenderType];
        Long amount = cents(req.Amount), tip = cents(req.TipAmt);
        if (trans.isEmpty() || tender.isEmpty() || amount == null || tip == null) {
            return fail(r, "request " + trans + " " + tender + " amount " + req.Amount, "INVALID REQUEST");
        }
        if (trans.equals("INQUIRY")) {
            return fail(r, "inquiry " + tender + " " + req.ECRRefNum, "NO CARD PRESENTED");
        }
        if ((trans.equals("SALE") || trans.equals("AUTH")) && amount + tip > CARD_LIMIT) {
            return fail(r, trans + " " + tender + " ECR " + req.ECRRefNum + " amount " + amount + " tip " + tip, "DECLINED: OVER LIMIT");
        }
        Txn orig = null;
        if (trans.equals("VOID") || trans.equals("ADJUST")) {
            String href = tag(req.ExtData, "HRefNum");
            for (Txn t : seen) {
                if ((!req.OrigRefNum.isEmpty() && req.OrigRefNum.equals(t.refNum)) || (!href.isEmpty() && href.equals(t.hostCode))) orig = t;
            }
        }
        Txn t = new Txn();
        long id = Math.max(System.currentTimeMillis(), lastId + 1);
        lastId = id;
        t.ecrRefNum = req.ECRRefNum;
        t.tender = tender;
        t.trans = trans;
        t.refNum = Long.toString(id);
        t.authCode = t.refNum.substring(t.refNum.length() - 6);
        t.hostCode = "H" + Long.toString(id, 36).toUpperCase(Locale.US);
        t.amount = amount;
        t.tip = tip;
        String code = tag(req.ExtData, "CardType");
        t.cardType = code.isEmpty() ? "" : ReportRequest.CARDS[Math.min(Integer.parseInt(code), ReportRequest.CARDS.length - 1)];
        if (orig != null && trans.equals("VOID")) {
            orig.voided = true;
            t.amount = orig.amount;
            t.tip = orig.tip;
            t.cardType = orig.cardType;
        } else if (orig != null) {
            orig.tip = amount;
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        t.offline = !offlineFrom.isEmpty() && now.compareTo(offlineFrom) >= 0 && now.compareTo(offlineTo) <= 0;
        StringBuilder ext = new StringBuilder();
        if (t.tip > 0) ext.append("<TipAmount>").append(t.tip).append("</TipAmount>");
        ext.append("<HRef>").append(t.hostCode).append("</HRef>");
        String token = tag(req.ExtData, "Token");
        if (token.isEmpty() && req.ExtData.contains("<TokenRequest>1</TokenRequest>")) token = "T" + t.refNum;
        if (!token.isEmpty()) ext.append("<Token>").append(token).append("</Token>");
        String expDate = tag(req.ExtData, "ExpDate");
        if (!expDate.isEmpty()) ext.append("<ExpDate>").append(expDate).append("</ExpDate>");
        t.extData = ext.toString();
        seen.add(t);
        fill(r, t);
        r.RawResponse = trans + " " + tender + " ECR " + req.ECRRefNum + " amount " + t.amount + " tip " + t.tip
                + " ref " + t.refNum + (t.offline ? " offline" : "");
        record(r.RawResponse);
        return r;
    }

    private static void fill(PaymentResponse r, Txn t) {
        r.ResultCode = OK;
        r.ResultTxt = "APPROVED";
        r.ApprovedAmount = Long.toString(t.amount + t.tip);
        r.RefNum = t.refNum;
        r.AuthCode = t.authCode;
        r.HostCode = t.hostCode;
        r.CardType = t.cardType;
        r.ExtData = t.extData;
    }

    private ReportResponse report(ReportRequest req) {
        ReportResponse r = new ReportResponse();
        if (ReportRequest.TRANS[req.TransType].equals("LOCALDETAILREPORT")) {
            Txn found = null;
            for (Txn t : seen) if (t.ecrRefNum.equals(req.ECRRefNum) && !t.closed) found = t;
            if (found == null) {
                r.ResultCode = FAILED;
                r.ResultTxt = "NOT FOUND";
            } else {
                PaymentResponse p = new PaymentResponse();
                fill(p, found);
                r.ResultCode = OK;
                r.ResultTxt = "OK";
                r.ApprovedAmount = p.ApprovedAmount;
                r.RefNum = p.RefNum;
                r.AuthCode = p.AuthCode;
                r.HostCode = p.HostCode;
                r.CardType = p.CardType;
                r.ExtData = p.ExtData;
            }
            record("detail report " + req.ECRRefNum + ": " + r.ResultTxt);
            return r;
        }
        String card = ReportRequest.CARDS[req.CardType];
        long[] count = new long[3], sum = new long[3];
        for (Txn t : seen) {
            if (t.voided || t.closed || !(card.isEmpty() || card.equals(t.cardType))) continue;
            int kind = t.tender.equals("CREDIT") ? 0 : t.tender.equals("DEBIT") ? 1 : t.tender.startsWith("EBT") ? 2 : -1;
            int sign = t.trans.equals("SALE") || t.trans.equals("POSTAUTH") ? 1 : t.trans.equals("RETURN") ? -1 : 0;
            if (kind < 0 || sign == 0) continue;
            count[kind]++;
            sum[kind] += sign * (t.amount + t.tip);
        }
        r.ResultCode = OK;
        r.ResultTxt = "OK";
        r.CreditCount = Long.toString(count[0]);
        r.CreditAmount = Long.toString(sum[0]);
        r.DebitCount = Long.toString(count[1]);
        r.DebitAmount = Long.toString(sum[1]);
        r.EBTCount = Long.toString(count[2]);
        r.EBTAmount = Long.toString(sum[2]);
        record("total report " + card + ": credit " + r.CreditCount + "/" + r.CreditAmount + ", debit "
                + r.DebitCount + "/" + r.DebitAmount + ", ebt " + r.EBTCount + "/" + r.EBTAmount);
        return r;
    }

    private BatchResponse batch(BatchRequest req) {
        BatchResponse r = new BatchResponse();
        String trans = BatchRequest.TRANS[req.TransType];
        long count = 0, sum = 0;
        for (Txn t : seen) {
            if (trans.equals("BATCHCLOSE")) t.closed = true;
            if (trans.equals("SAFUPLOAD") && t.offline) {
                t.offline = false;
                count++;
                sum += t.amount + t.tip;
            }
        }
        r.ResultCode = trans.isEmpty() ? FAILED : OK;
        r.ResultTxt = trans.isEmpty() ? "INVALID REQUEST" : "OK";
        r.SAFTotalCount = r.SAFUploadedCount = Long.toString(count);
        r.SAFTotalAmount = r.SAFUploadedAmount = Long.toString(sum);
        record("batch " + trans + ": " + r.ResultTxt + (trans.equals("SAFUPLOAD") ? ", uploaded " + count + "/" + sum : ""));
        return r;
    }

    private ManageResponse manage(ManageRequest req) {
        ManageResponse r = new ManageResponse();
        r.ResultCode = OK;
        r.ResultTxt = "OK";
        switch (ManageRequest.TRANS[req.TransType]) {
            case "PRINTER":
                record("print x" + req.PrintCopy + ":\n" + req.PrintData);
                break;
            case "UPDATEIMAGE":
                record("image " + req.ImagePath);
                break;
            case "SETVAR":
                vars.put(req.VarName, req.VarValue);
                record("var " + req.VarName + " = " + req.VarValue);
                break;
            case "SETSAFPARAMETERS":
                boolean on = req.SAFMode.equals("1");
                offlineFrom = on ? req.StartDateTime : "";
                offlineTo = on ? req.EndDateTime : "";
                record("offline mode " + (on ? offlineFrom + " - " + offlineTo : "off"));
                break;
            case "INPUTACCOUNT":
                if (presentedCard != null) {
                    r.PAN = presentedCard;
                    presentedCard = null;
                    record("input account: card " + r.PAN);
                    break;
                }
                r.ResultCode = FAILED;
                r.ResultTxt = "NO CARD PRESENTED";
                record("input account: " + r.ResultTxt);
                break;
            default:
                r.ResultCode = FAILED;
                r.ResultTxt = "INVALID REQUEST";
        }
        return r;
    }

    private PaymentResponse fail(PaymentResponse r, String what, String why) {
        r.ResultCode = FAILED;
        r.ResultTxt = why;
        r.RawResponse = what + ": " + why;
        record(r.RawResponse);
        return r;
    }

    private static Long cents(String s) {
        if (s == null || s.isEmpty()) return 0L;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String tag(String data, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(data == null ? "" : data);
        return m.find() ? m.group(1) : "";
    }

    private void record(String text) {
        File dir = appDataFolder != null ? new File(appDataFolder)
                : POSLinkAndroid.appContext != null ? POSLinkAndroid.appContext.getFilesDir() : null;
        DeviceOutput.record(dir, "pax", (commSetting != null ? "[" + commSetting + "] " : "") + text);
    }
}
