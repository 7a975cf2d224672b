// Stand-in for the Sunmi POS router (no card reader): answers a sale or void from its request
// (approved for the requested amount plus tip, with a generated transaction id), accepts merchant
// settings, and records every request and answer in <files dir>/device-output/sunmi-router.txt.
package com.sunmi.pos.router;

import android.content.Context;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import standin.DeviceOutput;

/**
 * Answers synchronously on the calling thread, with no card step: the callback gets only
 * startRequest and then response, and a request that is not JSON throws RemoteException before any
 * callback or record.
 */
public class SunmiPosRouterInterface {
    private static long lastId;
    private final Context context;

    SunmiPosRouterInterface(Context context) { this.context = context; }

    public void call(String request, SunmiPosRouterCallback callback) throws RemoteException {
        JSONObject resp = new JSONObject();
        try {
            JSONObject req = new JSONObject(request);
            String type = req.optString("transType");
            long amount = req.optLong("amount") + req.optLong("tip");
            if (type.equals("MerchantSettings")) {
                resp.put("resultCode", "A0000").put("resultMsg", "Merchant settings saved");
            } else if (type.equals("Sale") || type.equals("Void")) {
                long id;
                synchronized (SunmiPosRouterInterface.class) {
                    id = Math.max(System.currentTimeMillis(), lastId + 1);
                    lastId = id;
                }
                String txn = Long.toString(id);
                resp.put("resultCode", "A0000").put("resultMsg", "Approved")
                        .put("transactionID", txn).put("authCode", txn.substring(txn.length() - 6))
                        .put("hostReferenceNumber", "H" + Long.toString(id, 36)).put("processedAmount", Long.toString(amount))
                        .put("tip", Long.toString(req.optLong("tip"))).put("cardType", "").put("maskedCardNumber", "");
            } else {
                resp.put("resultCode", "E0001").put("resultMsg", "Unsupported request " + type);
            }
        } catch (JSONException e) {
            throw new RemoteException(e.toString());
        }
        DeviceOutput.record(context, "sunmi-router", request + " -> " + resp);
        callback.startRequest();
        callback.response(resp.toString());
    }
}
