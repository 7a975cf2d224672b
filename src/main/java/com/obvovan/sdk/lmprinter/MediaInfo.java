/*
 * Holds the media details reported by a printer status: media type, background and ink colours,
 * size in millimetres, and raw label size IDs for two label families. The fields are
 * package-private so that PrinterStatus can fill them while parsing its JSON, and outside callers
 * see them only through the getters. getPTLabelSize and getQLLabelSize resolve the raw IDs through
 * LabelInfo lookup tables into the LabelSize enums used by the print settings. Each returns null
 * when an ID has no matching setting value.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.LabelInfo;
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings;
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings;

public class MediaInfo {

    public enum MediaType {
        PTLaminate,
        PTNonLaminate,
        PTFabric,
        QLInfiniteLable,
        QLDieCutLable,
        PTHeatShrink,
        PTFLe,
        PTFlexibleID,
        PTSatin,
        PTSelfLaminate,
        PTHeatShrink3_1,
        Incompatible,
        Unknown,
    }
    /**
     * PrinterStatus fills this through MediaType.valueOf on a JSON string, so constant names must
     * match those strings exactly, including the existing spelling.
     */
    MediaType mediaType;
    public MediaType getMediaType() {
        return mediaType;
    }

    public enum BackgroundColor {
        Standard,
        White,
        Others,
        Clear,
        Red,
        Blue,
        Yellow,
        Green,
        Black,
        ClearWithWhiteInk,
        PremiumGold,
        PremiumSilver,
        PremiumOthers,
        MaskingOthers,
        MatteWhite,
        MatteClear,
        MatteSilver,
        SatinGold,
        SatinSilver,
        PastelPurple,
        BlueWithWhiteInk,
        RedWithWhiteInk,
        FluorescentOrange,
        FluorescentYellow,
        BerryPink,
        LightGray,
        LimeGreen,
        SatinNavyBlue,
        SatinWineRed,
        FabricYellow,
        FabricPink,
        FabricBlue,
        TubeWhite,
        SelfLaminatedWhite,
        FlexibleWhite,
        FlexibleYellow,
        CleaningWhite,
        StencilWhite,
        LightBlue_Satin,
        Mint_Satin,
        Silver_Satin,
        Incompatible,
        Unknown,
    }
    /**
     * Filled through BackgroundColor.valueOf on a JSON string; renaming a constant breaks parsing
     * of that value.
     */
    BackgroundColor backgroundColor;
    public BackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public enum InkColor {
        Standard,
        White,
        Others,
        Red,
        Blue,
        Black,
        Gold,
        RedAndBlack,
        FabricBlue,
        CleaningBlack,
        StencilBlack,
        Incompatible,
        Unknown,
    }
    /**
     * Filled through InkColor.valueOf on a JSON string, so the constant names are part of the
     * parsed format.
     */
    InkColor inkColor;
    public InkColor getInkColor() {
        return inkColor;
    }

    int width_mm;
    public int getWidth_mm() {
        return width_mm;
    }

    /**
     * Stored as given in the JSON; the getter returns it unchanged whatever isHeightInfinite says,
     * so callers check both.
     */
    int height_mm;
    public int getHeight_mm() {
        return height_mm;
    }

    boolean isHeightInfinite;
    public boolean isHeightInfinite() {
        return isHeightInfinite;
    }

    /**
     * Raw ID taken from the JSON key pQLLabelSize; PrinterStatus stores -1 when that key is absent
     * or null.
     */
    int QLLabelSize_raw;
    public int getQLLabelSize_raw() {
        return QLLabelSize_raw;
    }
    /**
     * Raw ID taken from the JSON key pPTLabelSize; -1 when the key is absent or null.
     */
    int PTLabelSize_raw;
    public int getPTLabelSize_raw() {
        return PTLabelSize_raw;
    }

    /**
     * Looks up the LabelInfo.PT constant for the raw ID and maps it to a print-setting width.
     * Heat-shrink constants map to their own sizes; for example HS_W6 gives WidthHS_5_8mm rather
     * than Width6mm. Any constant without a case here returns null, so callers must handle a null
     * size.
     */
    public PTPrintSettings.LabelSize getPTLabelSize() {
        final LabelInfo.PT PTLabelSize = LabelInfo.PT.valueFromID(PTLabelSize_raw);
        switch (PTLabelSize) {
            case W3_5:
                return PTPrintSettings.LabelSize.Width3_5mm;
            case W6:
                return PTPrintSettings.LabelSize.Width6mm;
            case W9:
                return PTPrintSettings.LabelSize.Width9mm;
            case W12:
                return PTPrintSettings.LabelSize.Width12mm;
            case W18:
                return PTPrintSettings.LabelSize.Width18mm;
            case W24:
                return PTPrintSettings.LabelSize.Width24mm;
            case W36:
                return PTPrintSettings.LabelSize.Width36mm;
            case HS_W6:
                return PTPrintSettings.LabelSize.WidthHS_5_8mm;
            case HS_W9:
                return PTPrintSettings.LabelSize.WidthHS_8_8mm;
            case HS_W12:
                return PTPrintSettings.LabelSize.WidthHS_11_7mm;
            case HS_W18:
                return PTPrintSettings.LabelSize.WidthHS_17_7mm;
            case HS_W24:
                return PTPrintSettings.LabelSize.WidthHS_23_6mm;
            case FLE_W21H45:
                return PTPrintSettings.LabelSize.WidthFL_21x45mm;
            default:
                return null;
        }
    }

    /**
     * Resolves the raw ID in two stages: first against the QL1115 table, then against the QL700
     * table. For example, an ID that QL1115 resolves to W62 returns RollW62 at once. An ID whose
     * QL1115 constant has no case falls through to the second switch, where a QL700 value of
     * W54H29 yields DieCutW54H29.
     */
    public QLPrintSettings.LabelSize getQLLabelSize() {
        final LabelInfo.QL1115 QLLabelSize = LabelInfo.QL1115.valueFromID(QLLabelSize_raw);
        switch (QLLabelSize) {
            case W17H54:
                return QLPrintSettings.LabelSize.DieCutW17H54;
            case W17H87:
                return QLPrintSettings.LabelSize.DieCutW17H87;
            case W23H23:
                return QLPrintSettings.LabelSize.DieCutW23H23;
            case W29H42:
                return QLPrintSettings.LabelSize.DieCutW29H42;
            case W29H90:
                return QLPrintSettings.LabelSize.DieCutW29H90;
            case W38H90:
                return QLPrintSettings.LabelSize.DieCutW38H90;
            case W39H48:
                return QLPrintSettings.LabelSize.DieCutW39H48;
            case W52H29:
                return QLPrintSettings.LabelSize.DieCutW52H29;
            case W62H29:
                return QLPrintSettings.LabelSize.DieCutW62H29;
            case W62H100:
                return QLPrintSettings.LabelSize.DieCutW62H100;
            case W60H86:
                return QLPrintSettings.LabelSize.DieCutW60H86;
            case W102H51:
                return QLPrintSettings.LabelSize.DieCutW102H51;
            case W102H152:
                return QLPrintSettings.LabelSize.DieCutW102H152;
            case W103H164:
                return QLPrintSettings.LabelSize.DieCutW103H164;
            case W12:
                return QLPrintSettings.LabelSize.RollW12;
            case W29:
                return QLPrintSettings.LabelSize.RollW29;
            case W38:
                return QLPrintSettings.LabelSize.RollW38;
            case W50:
                return QLPrintSettings.LabelSize.RollW50;
            case W54:
                return QLPrintSettings.LabelSize.RollW54;
            case W62:
                return QLPrintSettings.LabelSize.RollW62;
            case W102:
                return QLPrintSettings.LabelSize.RollW102;
            case W103:
                return QLPrintSettings.LabelSize.RollW103;
            case DT_W90:
                return QLPrintSettings.LabelSize.DTRollW90;
            case DT_W102:
                return QLPrintSettings.LabelSize.DTRollW102;
            case DT_W102H51:
                return QLPrintSettings.LabelSize.DTRollW102H51;
            case DT_W102H152:
                return QLPrintSettings.LabelSize.DTRollW102H152;
            // Break rather than return null, so IDs not covered by the first table still get the
            // second lookup.
            default:
                break;
        }
        // The same raw ID is looked up again, this time in the QL700 table, which supplies the two
        // sizes missing from the first switch.
        final LabelInfo.QL700 QLLabelSize_700 = LabelInfo.QL700.valueFromID(QLLabelSize_raw);
        switch(QLLabelSize_700) {
            case W54H29:
                return QLPrintSettings.LabelSize.DieCutW54H29;
            case W62RB:
                return QLPrintSettings.LabelSize.RollW62RB;
            // Null only when neither table produced a listed constant.
            default:
                return null;
        }
    }
}
