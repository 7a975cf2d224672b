/*
 * Turns a JSON status snapshot into typed fields: the raw status bytes, the printer model, a
 * coarse error code, and optional battery and media details. Only the package-private constructor
 * sets the fields, and the getters expose them read-only. Numeric model and error IDs are first
 * resolved through PrinterInfo lookups and then mapped onto the SDK's own enums. Any JSONException
 * becomes an AssertionError, so the constructor never returns a partly filled object after a JSON
 * failure.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.PrinterInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterStatus {

    /**
     * Built from the JSON rawData integer array, one byte per element.
     */
    private PrinterStatusRawData rawData;
    public PrinterStatusRawData getRawData() {
        return rawData;
    }
    private PrinterModel model;
    public PrinterModel getModel() {return model;}
    private ErrorCode errorCode;
    public ErrorCode getErrorCode() {return errorCode;}
    private MediaInfo mediaInfo;
    public MediaInfo getMediaInfo() {return mediaInfo;}
    /**
     * Null when the JSON has no pBatteryStatus or it is null.
     */
    private PrinterBatteryStatus batteryStatus;
    public PrinterBatteryStatus getBatteryStatus() {return batteryStatus;}

    /**
     * Coarser than the PrinterInfo codes: several of those collapse into one value here, and any
     * code without its own case becomes AnotherError.
     */
    public enum ErrorCode {
        NoError,
        NoPaper,
        CoverOpen,
        Busy,
        PaperJam,
        HighVoltageAdapter,
        BatteryEmpty,
        BatteryTrouble,
        TubeNotDetected,
        SystemError,
        AnotherError
    }

    /**
     * The keys rawData, model and errorCode are required, and a missing one raises JSONException,
     * which is rethrown as AssertionError. Enum fields are parsed with valueOf, so a string that
     * names no constant throws IllegalArgumentException, and that exception is not caught here.
     */
    PrinterStatus(String json) {
        try {
            final JSONObject main = new JSONObject(json);

            final JSONArray rawDataJsonArray = main.getJSONArray("rawData");
            final byte[] rawDataArray = new byte[rawDataJsonArray.length()];
            for (int i = 0; i < rawDataJsonArray.length(); ++i) {
                // The narrowing cast keeps only the low 8 bits, so 200 is stored as -56 and 256 as
                // 0.
                rawDataArray[i] = (byte) (rawDataJsonArray.getInt(i));
            }
            rawData = new PrinterStatusRawData(rawDataArray);
            final int model_int = main.getInt("model");
            // convertModel throws AssertionError for any model without a case, so an unsupported
            // model aborts the whole parse.
            model = convertModel(model_int);
            final int errorCode_int = main.getInt("errorCode");
            errorCode = convertPrinterStatus(errorCode_int);
            // org.json isNull is true both for a missing key and for an explicit JSON null, so
            // either leaves batteryStatus null.
            if (!main.isNull("pBatteryStatus")) {
                final JSONObject pBatteryStatus = main.getJSONObject("pBatteryStatus");
                batteryStatus = new PrinterBatteryStatus();
                // The Ternary strings must match constant names exactly; anything else throws
                // IllegalArgumentException out of the constructor.
                batteryStatus.batteryMounted = PrinterBatteryStatus.Ternary.valueOf(pBatteryStatus.getString("batteryMounted"));
                batteryStatus.charging = PrinterBatteryStatus.Ternary.valueOf(pBatteryStatus.getString("charging"));
                final JSONObject chargeLevel = pBatteryStatus.getJSONObject("chargeLevel");
                // Fraction is an inner class, so it has to be created through the batteryStatus
                // instance.
                batteryStatus.chargeLevel = batteryStatus.new Fraction();
                batteryStatus.chargeLevel.max = chargeLevel.getInt("max");
                batteryStatus.chargeLevel.current = chargeLevel.getInt("current");
            } else {
                batteryStatus = null;
            }
            // Handled the same way as the battery block: an absent or null pMediaInfo leaves
            // mediaInfo null.
            if (!main.isNull("pMediaInfo")) {
                final JSONObject pMediaInfo = main.getJSONObject("pMediaInfo");
                mediaInfo = new MediaInfo();
                mediaInfo.mediaType = MediaInfo.MediaType.valueOf(pMediaInfo.getString("mediaType"));
                mediaInfo.backgroundColor = MediaInfo.BackgroundColor.valueOf(pMediaInfo.getString("backgroundColor"));
                mediaInfo.inkColor = MediaInfo.InkColor.valueOf(pMediaInfo.getString("inkColor"));
                mediaInfo.width_mm = pMediaInfo.getInt("width_mm");
                mediaInfo.height_mm = pMediaInfo.getInt("height_mm");
                mediaInfo.isHeightInfinite = pMediaInfo.getBoolean("isHeightInfinite");

                // -1 marks a size that is absent or null, so it is never mistaken for an ID that
                // was read.
                if (!pMediaInfo.isNull("pPTLabelSize")) {
                    mediaInfo.PTLabelSize_raw = pMediaInfo.getInt("pPTLabelSize");
                } else {
                    mediaInfo.PTLabelSize_raw = -1;
                }
                if (!pMediaInfo.isNull("pQLLabelSize")) {
                    mediaInfo.QLLabelSize_raw = pMediaInfo.getInt("pQLLabelSize");
                } else {
                    mediaInfo.QLLabelSize_raw = -1;
                }
            } else {
                mediaInfo = null;
            }
        } catch (JSONException e) {
            // AssertionError is an Error, so code that catches only Exception will not intercept a
            // malformed status.
            throw new AssertionError(e);
        }
    }

    /**
     * Resolves the numeric ID with PrinterInfo.Model.valueFromID, then maps each listed constant
     * to the PrinterModel constant of the same name. Any other constant throws AssertionError
     * instead of returning a default.
     */
    private PrinterModel convertModel(int model_int) {
        final PrinterInfo.Model v3model = PrinterInfo.Model.valueFromID(model_int);
        switch (v3model) {
            case MW_140BT:
                return PrinterModel.MW_140BT;
            case MW_145BT:
                return PrinterModel.MW_145BT;
            case MW_260:
                return PrinterModel.MW_260;
            case PJ_522:
                return PrinterModel.PJ_522;
            case PJ_523:
                return PrinterModel.PJ_523;
            case PJ_520:
                return PrinterModel.PJ_520;
            case PJ_560:
                return PrinterModel.PJ_560;
            case PJ_562:
                return PrinterModel.PJ_562;
            case PJ_563:
                return PrinterModel.PJ_563;
            case PJ_622:
                return PrinterModel.PJ_622;
            case PJ_623:
                return PrinterModel.PJ_623;
            case PJ_662:
                return PrinterModel.PJ_662;
            case PJ_663:
                return PrinterModel.PJ_663;
            case RJ_4030:
                return PrinterModel.RJ_4030;
            case RJ_4040:
                return PrinterModel.RJ_4040;
            case RJ_3150:
                return PrinterModel.RJ_3150;
            case RJ_3050:
                return PrinterModel.RJ_3050;
            case QL_580N:
                return PrinterModel.QL_580N;
            case QL_710W:
                return PrinterModel.QL_710W;
            case QL_720NW:
                return PrinterModel.QL_720NW;
            case TD_2020:
                return PrinterModel.TD_2020;
            case TD_2120N:
                return PrinterModel.TD_2120N;
            case TD_2130N:
                return PrinterModel.TD_2130N;
            case PT_E550W:
                return PrinterModel.PT_E550W;
            case PT_P750W:
                return PrinterModel.PT_P750W;
            case TD_4100N:
                return PrinterModel.TD_4100N;
            case TD_4000:
                return PrinterModel.TD_4000;
            case PJ_762:
                return PrinterModel.PJ_762;
            case PJ_763:
                return PrinterModel.PJ_763;
            case PJ_773:
                return PrinterModel.PJ_773;
            case PJ_722:
                return PrinterModel.PJ_722;
            case PJ_723:
                return PrinterModel.PJ_723;
            case PJ_763MFi:
                return PrinterModel.PJ_763MFi;
            case MW_145MFi:
                return PrinterModel.MW_145MFi;
            case MW_260MFi:
                return PrinterModel.MW_260MFi;
            case PT_P300BT:
                return PrinterModel.PT_P300BT;
            case PT_E850TKW:
                return PrinterModel.PT_E850TKW;
            case PT_D800W:
                return PrinterModel.PT_D800W;
            case PT_P900W:
                return PrinterModel.PT_P900W;
            case PT_P950NW:
                return PrinterModel.PT_P950NW;
            case RJ_4030Ai:
                return PrinterModel.RJ_4030Ai;
            case PT_E800W:
                return PrinterModel.PT_E800W;
            case RJ_2030:
                return PrinterModel.RJ_2030;
            case RJ_2050:
                return PrinterModel.RJ_2050;
            case RJ_2140:
                return PrinterModel.RJ_2140;
            case RJ_2150:
                return PrinterModel.RJ_2150;
            case RJ_3050Ai:
                return PrinterModel.RJ_3050Ai;
            case RJ_3150Ai:
                return PrinterModel.RJ_3150Ai;
            case QL_800:
                return PrinterModel.QL_800;
            case QL_810W:
                return PrinterModel.QL_810W;
            case QL_820NWB:
                return PrinterModel.QL_820NWB;
            case QL_1100:
                return PrinterModel.QL_1100;
            case QL_1110NWB:
                return PrinterModel.QL_1110NWB;
            case QL_1115NWB:
                return PrinterModel.QL_1115NWB;
            case PT_P710BT:
                return PrinterModel.PT_P710BT;
            case PT_E500:
                return PrinterModel.PT_E500;
            case RJ_4230B:
                return PrinterModel.RJ_4230B;
            case RJ_4250WB:
                return PrinterModel.RJ_4250WB;
            case TD_4410D:
                return PrinterModel.TD_4410D;
            case TD_4420DN:
                return PrinterModel.TD_4420DN;
            case TD_4510D:
                return PrinterModel.TD_4510D;
            case TD_4520DN:
                return PrinterModel.TD_4520DN;
            case TD_4550DNWB:
                return PrinterModel.TD_4550DNWB;
            case MW_170:
                return PrinterModel.MW_170;
            case MW_270:
                return PrinterModel.MW_270;
            case PT_P715eBT:
                return PrinterModel.PT_P715eBT;
            case PT_P910BT:
                return PrinterModel.PT_P910BT;
            case RJ_3230B:
                return PrinterModel.RJ_3230B;
            case RJ_3250WB:
                return PrinterModel.RJ_3250WB;
            case PT_D410:
                return PrinterModel.PT_D410;
            case PT_D460BT:
                return PrinterModel.PT_D460BT;
            case PT_D610BT:
                return PrinterModel.PT_D610BT;
            case PJ_822:
                return PrinterModel.PJ_822;
            case PJ_823:
                return PrinterModel.PJ_823;
            case PJ_862:
                return PrinterModel.PJ_862;
            case PJ_863:
                return PrinterModel.PJ_863;
            case PJ_883:
                return PrinterModel.PJ_883;
            default:
                throw new AssertionError("unsupport model");
        }
    }
    /**
     * Resolves the numeric code with PrinterInfo.ErrorCode.valueFromID, then maps it many-to-one
     * onto the coarse ErrorCode. For example, a tube-empty code becomes TubeNotDetected. Unlike
     * convertModel, it falls back to AnotherError rather than throwing.
     */
    private ErrorCode convertPrinterStatus(int errorCode) {
        PrinterInfo.ErrorCode PrinterInfo_errorCode = PrinterInfo.ErrorCode.valueFromID(errorCode);
        switch (PrinterInfo_errorCode) {
            case ERROR_NONE:
                return ErrorCode.NoError;
            // No cassette, unsupported media and empty paper are all reported as NoPaper, so
            // callers cannot tell these three apart.
            case ERROR_NO_CASSETTE:
            case ERROR_UNSUPPORTED_MEDIA:
            case ERROR_PAPER_EMPTY:
                return ErrorCode.NoPaper;
            case ERROR_COVER_OPEN:
                return ErrorCode.CoverOpen;
            case ERROR_BUSY:
                return ErrorCode.Busy;
            case ERROR_PAPER_JAM:
                return ErrorCode.PaperJam;
            case ERROR_HIGH_VOLTAGE_ADAPTER:
                return ErrorCode.HighVoltageAdapter;
            case ERROR_BATTERY_EMPTY:
                return ErrorCode.BatteryEmpty;
            case ERROR_BATTERY_TROUBLE:
                return ErrorCode.BatteryTrouble;
            case ERROR_TUBE_EMPTY:
                return ErrorCode.TubeNotDetected;
            case ERROR_SYSTEM_ERROR:
                return ErrorCode.SystemError;
            // Every PrinterInfo code without a case here, including ones added later, is reported
            // as AnotherError.
            default:
                return ErrorCode.AnotherError;
        }
    }
}
