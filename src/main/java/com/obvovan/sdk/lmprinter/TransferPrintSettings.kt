/*
 * Copies a GeneralPrintSettings object onto a ptouch PrinterInfo. Each field is converted from its
 * lmprinter enum or value into the matching PrinterInfo field. transferSettings is the only public
 * entry point. It first requires the model, orientation, copies, scale mode and value, halftone
 * and threshold, both alignments, status check and compress mode, and it throws
 * IllegalArgumentException at the first one that is null. It then applies the optional per-series
 * fields; when several of them write the same PrinterInfo field, the last one written wins. The
 * private converters are plain when-mappings, but the custom paper and QL label converters also
 * depend on the printer model, so the model is written before anything else.
 */
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.CustomPaperInfo
import com.obvovan.ptouch.sdk.LabelInfo
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.setting.CustomPaperSize
import com.obvovan.sdk.lmprinter.setting.MWPrintSettings
import com.obvovan.sdk.lmprinter.setting.PJPaperSize
import com.obvovan.sdk.lmprinter.setting.PJPrintSettings
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings
import com.obvovan.sdk.lmprinter.setting.RJPrintSettings
import com.obvovan.sdk.lmprinter.setting.TDPrintSettings

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

/**
 * Holds no instance state; everything lives in the companion object, so callers never need to
 * construct this class.
 */
class TransferPrintSettings {

    companion object {

        @JvmStatic
        fun transferSettings(settings: GeneralPrintSettings, printerInfo: PrinterInfo) {
            // raiseException is declared to return Unit rather than Nothing, so the compiler
            // cannot tell that control stops there; that is why the next line still needs !!.
            if (settings.printerModel == null) raiseException()
            // Kept in a local so the nested setCustomPaperInfo below can capture it.
            // convertCustomPaperSize needs the lmprinter model, not the PrinterInfo one.
            val printerModel = settings.printerModel!!
            // Must come first: the QL label conversion further down reads
            // printerInfo.printerModel.name, which is only valid once this assignment has run.
            printerInfo.printerModel = convertPrinterModel(printerModel)

            // Required fields follow the same pattern: map and assign when present, otherwise
            // throw.
            if (settings.printOrientation != null) printerInfo.orientation = convertOrientation(settings.printOrientation!!)
            else raiseException()

            if (settings.numCopies != null) printerInfo.numberOfCopies = settings.numCopies!!
            else raiseException()

            if (settings.scaleMode != null) printerInfo.printMode = convertScaleMode(settings.scaleMode!!)
            else raiseException()

            if (settings.scaleValue != null) printerInfo.scaleValue = settings.scaleValue!!
            else raiseException()

            if (settings.halftone != null) printerInfo.halftone = convertHalftone(settings.halftone!!)
            else raiseException()

            if (settings.halftoneThreshold != null) printerInfo.thresholdingValue = settings.halftoneThreshold!!
            else raiseException()

            if (settings.hAlignment != null) printerInfo.align = convertHorizontalAlignment(settings.hAlignment!!)
            else raiseException()

            if (settings.vAlignment != null) printerInfo.valign = convertVerticalAlignment(settings.vAlignment!!)
            else raiseException()

            if (settings.skipStatusCheck != null) printerInfo.skipStatusCheck = settings.skipStatusCheck!!
            else raiseException()

            // rawMode is true only for CompressMode.None. The same compress value also drives
            // mode9 further down, so Tiff ends with both flags false and Mode9 ends with rawMode
            // false and mode9 true.
            if (settings.compress != null) printerInfo.rawMode = convertCompressModeToRawMode(settings.compress!!)
            else raiseException()

            // MW and PJ sizes both write paperSize; if both are present, the PJ assignment on the
            // next line overwrites the MW one.
            if (settings.paperSizeMW != null) printerInfo.paperSize = convertPaperSizeMW(settings.paperSizeMW!!)
            if (settings.paperSizePJ != null) printerInfo.paperSize = convertPaperSizePJ(settings.paperSizePJ!!)

            // Local helper that closes over printerModel. convertCustomPaperSize returns null for
            // the ByFile kind, and that null is passed on to setCustomPaperInfo unchanged.
            fun setCustomPaperInfo(customPaperSize: CustomPaperSize, info: PrinterInfo) {
                info.setCustomPaperInfo(convertCustomPaperSize(customPaperSize, printerModel))
            }

            // RJ or TD case
            if (settings.customPaperSizeRJ != null) setCustomPaperInfo(settings.customPaperSizeRJ!!, printerInfo)
            // Runs after the RJ line, so when both RJ and TD custom sizes are set, the TD paper
            // info is the one left in printerInfo.
            if (settings.customPaperSizeTD != null) setCustomPaperInfo(settings.customPaperSizeTD!!, printerInfo)
            // PT and QL sizes both write labelNameIndex; a QL size set alongside a PT size
            // overwrites it.
            if (settings.labelSizePT != null) printerInfo.labelNameIndex = convertLabelSizePT(settings.labelSizePT!!)
            // The model name is the PrinterInfo.Model constant name, such as QL_820NWB, and the QL
            // conversion throws for models outside its accepted families.
            if (settings.labelSizeQL != null) printerInfo.labelNameIndex = convertLabelSizeQL(settings.labelSizeQL!!, printerInfo.printerModel.name)

            // From here on every field is optional and is skipped when null, leaving printerInfo's
            // current value untouched.
            if (settings.usingCarbonCopyPaperPJ != null) printerInfo.pjCarbon = settings.usingCarbonCopyPaperPJ!!
            if (settings.densityPJ != null) printerInfo.pjDensity = convertDensityPJ(settings.densityPJ!!)
            if (settings.densityRJ != null) printerInfo.rjDensity = convertDensityRJ(settings.densityRJ!!)
            // RJ and TD density share rjDensity, so the TD value overwrites the RJ value when both
            // are present.
            if (settings.densityTD != null) printerInfo.rjDensity = convertDensityTD(settings.densityTD!!)
            if (settings.feedModePJ != null) printerInfo.pjFeedMode = convertFeedModePJ(settings.feedModePJ!!)
            // extraFeedDotsPJ is copied straight into customFeed with no conversion or range
            // check.
            if (settings.extraFeedDotsPJ != null) printerInfo.customFeed = settings.extraFeedDotsPJ!!
            if (settings.printSpeedPJ != null) printerInfo.pjSpeed = convertPrintSpeedPJ(settings.printSpeedPJ!!)
            if (settings.paperInsertionPositionPJ != null) printerInfo.paperPosition = convertPaperPosition(settings.paperInsertionPositionPJ!!)
            // Besides the paper info set above, the RJ custom size also writes raw width and
            // length. toInt() truncates any fractional part toward zero.
            if (settings.customPaperSizeRJ != null) {
                printerInfo.customPaperWidth = settings.customPaperSizeRJ!!.width.toInt()
                printerInfo.customPaperLength = settings.customPaperSizeRJ!!.length.toInt()
            }

            // A PJ size whose customPaperSize is non-null overwrites the width and length written
            // for RJ just above. These values come from widthDots and lengthDots with no unit
            // conversion. A PJ size with no custom part leaves them alone.
            if (settings.paperSizePJ != null) {
                settings.paperSizePJ!!.customPaperSize?.let {
                    printerInfo.customPaperWidth = it.widthDots
                    printerInfo.customPaperLength = it.lengthDots
                }
            }

            if (settings.rollCasePJ != null) printerInfo.rollPrinterCase = convertRollCasePJ(settings.rollCasePJ!!)
            if (settings.densityRJ != null) printerInfo.rjDensity = convertDensityRJ(settings.densityRJ!!)
            if (settings.densityTD != null) printerInfo.rjDensity = convertDensityTD(settings.densityTD!!)
            // Applied only when given; null keeps printerInfo's previous rotate180.
            if (settings.rotate180degreesRJ != null) printerInfo.rotate180 = settings.rotate180degreesRJ!!
            if (settings.peelLabelRJ != null) printerInfo.peelMode = settings.peelLabelRJ!!
            // TD peel setting overwrites the RJ one, since both write peelMode.
            if (settings.peelLabelTD != null) printerInfo.peelMode = settings.peelLabelTD!!
            if (settings.autoCutPT != null) printerInfo.isAutoCut = settings.autoCutPT!!
            // PT, QL and TD auto-cut all write isAutoCut; when more than one is set, TD takes
            // precedence, then QL, then PT.
            if (settings.autoCutQL != null) printerInfo.isAutoCut = settings.autoCutQL!!
            if (settings.autoCutTD != null) printerInfo.isAutoCut = settings.autoCutTD!!
            // cutPausePT is OR-ed into whatever isAutoCut now holds, so true forces auto-cut on
            // and false leaves it unchanged. For example, autoCutPT false with cutPausePT true
            // gives isAutoCut true.
            if (settings.cutPausePT != null) printerInfo.isAutoCut = printerInfo.isAutoCut || settings.cutPausePT!!
            // Chain printing is the inverse of cutting at the end: chainPrintPT true gives
            // isCutAtEnd false. When chainPrintPT is set, the QL and TD cut-at-end values are
            // ignored entirely.
            if (settings.chainPrintPT != null) printerInfo.isCutAtEnd = settings.chainPrintPT!!.not()
            else {
                if (settings.cutAtEndQL != null) printerInfo.isCutAtEnd = settings.cutAtEndQL!!
                // Inside the else, TD's value overwrites QL's when both are present.
                if (settings.cutAtEndTD != null) printerInfo.isCutAtEnd = settings.cutAtEndTD!!
            }
            // All three series write numberOfAutoCutPages; the last non-null one, in the order PT,
            // QL, TD, is what remains.
            if (settings.autoCutForEachPageCountPT != null) printerInfo.numberOfAutoCutPages = settings.autoCutForEachPageCountPT!!
            if (settings.autoCutForEachPageCountQL != null) printerInfo.numberOfAutoCutPages = settings.autoCutForEachPageCountQL!!
            if (settings.autoCutForEachPageCountTD != null) printerInfo.numberOfAutoCutPages = settings.autoCutForEachPageCountTD!!
            if (settings.specialTapePrintPT != null) printerInfo.isSpecialTape = settings.specialTapePrintPT!!
            if (settings.halfCutPT != null) printerInfo.isHalfCut = settings.halfCutPT!!
            // Second use of compress. It was already checked non-null above, so this line always
            // runs when the method gets this far.
            if (settings.compress != null) printerInfo.mode9 = convertCompressModeToMode9(settings.compress!!)
            // Print quality is optional. If it is present, a PT resolution is used first, then a
            // QL resolution; with no resolution, only the quality enum is mapped.
            if (settings.printQuality != null) {
                val resolutionPT = settings.resolutionPT
                val resolutionQL = settings.resolutionQL
                // For example, printQuality Fast with resolutionPT High yields HIGH_RESOLUTION,
                // while Fast with no resolution yields DOUBLE_SPEED.
                printerInfo.printQuality =
                      if(resolutionPT != null) convertPrintQualityAndResolution(settings.printQuality!!, resolutionPT)
                      else if(resolutionQL != null) convertPrintQualityAndResolution(settings.printQuality!!, resolutionQL)
                      else convertPrintQuality(settings.printQuality!!)
            }
            if (settings.printDashLinePJ != null) printerInfo.dashLine = settings.printDashLinePJ!!
            if (settings.cutmarkPrintPT != null) printerInfo.isCutMark = settings.cutmarkPrintPT!!
            // Every series writes the same workPath; with several set, the last non-null one in
            // MW, PJ, PT, QL, RJ, TD order wins, so TD has the highest precedence.
            if (settings.workPathMW != null) printerInfo.workPath = settings.workPathMW!!
            if (settings.workPathPJ != null) printerInfo.workPath = settings.workPathPJ!!
            if (settings.workPathPT != null) printerInfo.workPath = settings.workPathPT!!
            if (settings.workPathQL != null) printerInfo.workPath = settings.workPathQL!!
            if (settings.workPathRJ != null) printerInfo.workPath = settings.workPathRJ!!
            if (settings.workPathTD != null) printerInfo.workPath = settings.workPathTD!!
            if (settings.paperTypePJ != null) printerInfo.pjPaperKind = convertPaperTypePJ(settings.paperTypePJ!!)
            // The PT vanishing-margin flag is stored in PrinterInfo's banishMargin field.
            if (settings.forceVanishingMarginPT != null) printerInfo.banishMargin = settings.forceVanishingMarginPT!!
            if (settings.forceStretchPrintableAreaPJ != null) printerInfo.forceStretchPrintableArea = settings.forceStretchPrintableAreaPJ!!
            // The three QL bi-color enhancement values are copied as they are, with no conversion.
            if (settings.biColorRedEnhancementQL != null) printerInfo.biColorRedEnhancement = settings.biColorRedEnhancementQL!!
            if (settings.biColorGreenEnhancementQL != null) printerInfo.biColorGreenEnhancement = settings.biColorGreenEnhancementQL!!
            if (settings.biColorBlueEnhancementQL != null) printerInfo.biColorBlueEnhancement = settings.biColorBlueEnhancementQL!!
        }

        /**
         * Throws an IllegalArgumentException with no message, so the caller cannot tell from the
         * exception which required field was missing.
         */
        private fun raiseException(): Unit {
            throw IllegalArgumentException()
        }

        /**
         * One-to-one mapping between constants of the same name. Because the when is used as an
         * expression over an enum, it must be exhaustive, so adding a PrinterModel constant
         * without a branch here fails to compile.
         */
        private fun convertPrinterModel(printerModel: PrinterModel): PrinterInfo.Model {
            return when (printerModel) {
                PrinterModel.MW_140BT -> PrinterInfo.Model.MW_140BT
                PrinterModel.MW_145BT -> PrinterInfo.Model.MW_145BT
                PrinterModel.MW_260 -> PrinterInfo.Model.MW_260
                PrinterModel.PJ_522 -> PrinterInfo.Model.PJ_522
                PrinterModel.PJ_523 -> PrinterInfo.Model.PJ_523
                PrinterModel.PJ_520 -> PrinterInfo.Model.PJ_520
                PrinterModel.PJ_560 -> PrinterInfo.Model.PJ_560
                PrinterModel.PJ_562 -> PrinterInfo.Model.PJ_562
                PrinterModel.PJ_563 -> PrinterInfo.Model.PJ_563
                PrinterModel.PJ_622 -> PrinterInfo.Model.PJ_622
                PrinterModel.PJ_623 -> PrinterInfo.Model.PJ_623
                PrinterModel.PJ_662 -> PrinterInfo.Model.PJ_662
                PrinterModel.PJ_663 -> PrinterInfo.Model.PJ_663
                PrinterModel.RJ_4030 -> PrinterInfo.Model.RJ_4030
                PrinterModel.RJ_4040 -> PrinterInfo.Model.RJ_4040
                PrinterModel.RJ_3150 -> PrinterInfo.Model.RJ_3150
                PrinterModel.RJ_3050 -> PrinterInfo.Model.RJ_3050
                PrinterModel.QL_580N -> PrinterInfo.Model.QL_580N
                PrinterModel.QL_710W -> PrinterInfo.Model.QL_710W
                PrinterModel.QL_720NW -> PrinterInfo.Model.QL_720NW
                PrinterModel.TD_2020 -> PrinterInfo.Model.TD_2020
                PrinterModel.TD_2120N -> PrinterInfo.Model.TD_2120N
                PrinterModel.TD_2130N -> PrinterInfo.Model.TD_2130N
                PrinterModel.PT_E550W -> PrinterInfo.Model.PT_E550W
                PrinterModel.PT_P750W -> PrinterInfo.Model.PT_P750W
                PrinterModel.TD_4100N -> PrinterInfo.Model.TD_4100N
                PrinterModel.TD_4000 -> PrinterInfo.Model.TD_4000
                PrinterModel.PJ_762 -> PrinterInfo.Model.PJ_762
                PrinterModel.PJ_763 -> PrinterInfo.Model.PJ_763
                PrinterModel.PJ_773 -> PrinterInfo.Model.PJ_773
                PrinterModel.PJ_722 -> PrinterInfo.Model.PJ_722
                PrinterModel.PJ_723 -> PrinterInfo.Model.PJ_723
                PrinterModel.PJ_763MFi -> PrinterInfo.Model.PJ_763MFi
                PrinterModel.MW_145MFi -> PrinterInfo.Model.MW_145MFi
                PrinterModel.MW_260MFi -> PrinterInfo.Model.MW_260MFi
                PrinterModel.PT_P300BT -> PrinterInfo.Model.PT_P300BT
                PrinterModel.PT_E850TKW -> PrinterInfo.Model.PT_E850TKW
                PrinterModel.PT_D800W -> PrinterInfo.Model.PT_D800W
                PrinterModel.PT_P900W -> PrinterInfo.Model.PT_P900W
                PrinterModel.PT_P950NW -> PrinterInfo.Model.PT_P950NW
                PrinterModel.RJ_4030Ai -> PrinterInfo.Model.RJ_4030Ai
                PrinterModel.PT_E800W -> PrinterInfo.Model.PT_E800W
                PrinterModel.RJ_2030 -> PrinterInfo.Model.RJ_2030
                PrinterModel.RJ_2050 -> PrinterInfo.Model.RJ_2050
                PrinterModel.RJ_2140 -> PrinterInfo.Model.RJ_2140
                PrinterModel.RJ_2150 -> PrinterInfo.Model.RJ_2150
                PrinterModel.RJ_3050Ai -> PrinterInfo.Model.RJ_3050Ai
                PrinterModel.RJ_3150Ai -> PrinterInfo.Model.RJ_3150Ai
                PrinterModel.QL_800 -> PrinterInfo.Model.QL_800
                PrinterModel.QL_810W -> PrinterInfo.Model.QL_810W
                PrinterModel.QL_820NWB -> PrinterInfo.Model.QL_820NWB
                PrinterModel.QL_1100 -> PrinterInfo.Model.QL_1100
                PrinterModel.QL_1110NWB -> PrinterInfo.Model.QL_1110NWB
                PrinterModel.QL_1115NWB -> PrinterInfo.Model.QL_1115NWB
                PrinterModel.PT_P710BT -> PrinterInfo.Model.PT_P710BT
                PrinterModel.PT_E500 -> PrinterInfo.Model.PT_E500
                PrinterModel.RJ_4230B -> PrinterInfo.Model.RJ_4230B
                PrinterModel.RJ_4250WB -> PrinterInfo.Model.RJ_4250WB
                PrinterModel.TD_4410D -> PrinterInfo.Model.TD_4410D
                PrinterModel.TD_4420DN -> PrinterInfo.Model.TD_4420DN
                PrinterModel.TD_4510D -> PrinterInfo.Model.TD_4510D
                PrinterModel.TD_4520DN -> PrinterInfo.Model.TD_4520DN
                PrinterModel.TD_4550DNWB -> PrinterInfo.Model.TD_4550DNWB
                PrinterModel.MW_170 -> PrinterInfo.Model.MW_170
                PrinterModel.MW_270 -> PrinterInfo.Model.MW_270
                PrinterModel.PT_P715eBT -> PrinterInfo.Model.PT_P715eBT
                PrinterModel.PT_P910BT -> PrinterInfo.Model.PT_P910BT
                PrinterModel.RJ_3230B -> PrinterInfo.Model.RJ_3230B
                PrinterModel.RJ_3250WB -> PrinterInfo.Model.RJ_3250WB
                PrinterModel.PT_D410 -> PrinterInfo.Model.PT_D410
                PrinterModel.PT_D460BT -> PrinterInfo.Model.PT_D460BT
                PrinterModel.PT_D610BT -> PrinterInfo.Model.PT_D610BT
                PrinterModel.PJ_822 -> PrinterInfo.Model.PJ_822
                PrinterModel.PJ_823 -> PrinterInfo.Model.PJ_823
                PrinterModel.PJ_862 -> PrinterInfo.Model.PJ_862
                PrinterModel.PJ_863 -> PrinterInfo.Model.PJ_863
                PrinterModel.PJ_883 -> PrinterInfo.Model.PJ_883
            }
        }

        /**
         * Maps the lmprinter orientation to PrinterInfo's uppercase constants.
         */
        private fun convertOrientation(orientation: PrintImageSettings.Orientation): PrinterInfo.Orientation {
            return when (orientation) {
                PrintImageSettings.Orientation.Portrait -> PrinterInfo.Orientation.PORTRAIT
                PrintImageSettings.Orientation.Landscape -> PrinterInfo.Orientation.LANDSCAPE
            }
        }

        /**
         * FitPageAspect maps to FIT_TO_PAGE and FitPaperAspect to FIT_TO_PAPER; ScaleValue selects
         * SCALE, which goes with the scaleValue copied in transferSettings.
         */
        private fun convertScaleMode(scaleMode: PrintImageSettings.ScaleMode): PrinterInfo.PrintMode {
            return when (scaleMode) {
                PrintImageSettings.ScaleMode.ActualSize -> PrinterInfo.PrintMode.ORIGINAL
                PrintImageSettings.ScaleMode.FitPageAspect -> PrinterInfo.PrintMode.FIT_TO_PAGE
                PrintImageSettings.ScaleMode.FitPaperAspect -> PrinterInfo.PrintMode.FIT_TO_PAPER
                PrintImageSettings.ScaleMode.ScaleValue -> PrinterInfo.PrintMode.SCALE
            }
        }

        /**
         * Halftone method only; the threshold number is copied separately into thresholdingValue.
         */
        private fun convertHalftone(halftone: PrintImageSettings.Halftone): PrinterInfo.Halftone {
            return when (halftone) {
                PrintImageSettings.Halftone.Threshold -> PrinterInfo.Halftone.THRESHOLD
                PrintImageSettings.Halftone.PatternDither -> PrinterInfo.Halftone.PATTERNDITHER
                PrintImageSettings.Halftone.ErrorDiffusion -> PrinterInfo.Halftone.ERRORDIFFUSION
            }
        }

        private fun convertHorizontalAlignment(hAlign: PrintImageSettings.HorizontalAlignment): PrinterInfo.Align {
            return when (hAlign) {
                PrintImageSettings.HorizontalAlignment.Left -> PrinterInfo.Align.LEFT
                PrintImageSettings.HorizontalAlignment.Center -> PrinterInfo.Align.CENTER
                PrintImageSettings.HorizontalAlignment.Right -> PrinterInfo.Align.RIGHT
            }
        }

        /**
         * Center maps to MIDDLE, not CENTER, because VAlign names its middle constant differently
         * from Align.
         */
        private fun convertVerticalAlignment(vAlign: PrintImageSettings.VerticalAlignment): PrinterInfo.VAlign {
            return when (vAlign) {
                PrintImageSettings.VerticalAlignment.Top -> PrinterInfo.VAlign.TOP
                PrintImageSettings.VerticalAlignment.Center -> PrinterInfo.VAlign.MIDDLE
                PrintImageSettings.VerticalAlignment.Bottom -> PrinterInfo.VAlign.BOTTOM
            }
        }

        /**
         * Returns true only for None. It is paired with convertCompressModeToMode9, which returns
         * true only for Mode9.
         */
        private fun convertCompressModeToRawMode(compress: PrintImageSettings.CompressMode): Boolean {
            return when(compress) {
                PrintImageSettings.CompressMode.None -> true
                PrintImageSettings.CompressMode.Tiff -> false
                PrintImageSettings.CompressMode.Mode9 -> false
            }
        }

        /**
         * Only A6 and A7 exist for MW; the result goes into the same paperSize field that a PJ
         * size can overwrite.
         */
        private fun convertPaperSizeMW(paperSize: MWPrintSettings.PaperSize): PrinterInfo.PaperSize {
            return when(paperSize) {
                MWPrintSettings.PaperSize.A6 -> PrinterInfo.PaperSize.A6
                MWPrintSettings.PaperSize.A7 -> PrinterInfo.PaperSize.A7
            }
        }

        /**
         * Switches on the nested paperSize of PJPaperSize. Custom maps to CUSTOM, and the actual
         * dot dimensions are written separately from customPaperSize in transferSettings.
         */
        private fun convertPaperSizePJ(paperSize: PJPaperSize): PrinterInfo.PaperSize {
            return when(paperSize.paperSize) {
                PJPaperSize.PaperSize.A4 -> PrinterInfo.PaperSize.A4
                PJPaperSize.PaperSize.Legal -> PrinterInfo.PaperSize.LEGAL
                PJPaperSize.PaperSize.Letter -> PrinterInfo.PaperSize.LETTER
                PJPaperSize.PaperSize.A5 -> PrinterInfo.PaperSize.A5
                PJPaperSize.PaperSize.Custom -> PrinterInfo.PaperSize.CUSTOM
            }
        }

        /**
         * Spelled out in full because an import of the ptouch Unit would clash with kotlin.Unit,
         * which this file uses as a return type.
         */
        private fun convertPaperSizeUnit(unit: CustomPaperSize.Unit): com.obvovan.ptouch.sdk.Unit {
            return when(unit) {
                CustomPaperSize.Unit.Inch -> com.obvovan.ptouch.sdk.Unit.Inch
                CustomPaperSize.Unit.Mm -> com.obvovan.ptouch.sdk.Unit.Mm
            }
        }

        /**
         * Picks the ptouch factory by paper kind. Roll takes width and right, left and top
         * margins, with no length or bottom. DieCut adds length, bottom margin and gap length.
         * MarkRoll adds length, bottom margin, mark offset and mark length. ByFile returns null,
         * and a null kind throws NoWhenBranchMatchedException.
         */
        private fun convertCustomPaperSize(customPaperSize: CustomPaperSize, printerModel: PrinterModel): CustomPaperInfo? {
            return when (customPaperSize.paperKind) {
                CustomPaperSize.PaperKind.Roll -> {
                    // Margin arguments go in the order right, left, top here and in the other
                    // factories, not left before right.
                    CustomPaperInfo.newCustomRollPaper(
                        convertPrinterModel(printerModel),
                        convertPaperSizeUnit(customPaperSize.unit),
                        customPaperSize.width,
                        customPaperSize.margins.right,
                        customPaperSize.margins.left,
                        customPaperSize.margins.top
                    )
                }
                CustomPaperSize.PaperKind.DieCut -> {
                    CustomPaperInfo.newCustomDieCutPaper(
                        convertPrinterModel(printerModel),
                        convertPaperSizeUnit(customPaperSize.unit),
                        customPaperSize.width,
                        customPaperSize.length,
                        customPaperSize.margins.right,
                        customPaperSize.margins.left,
                        customPaperSize.margins.top,
                        customPaperSize.margins.bottom,
                        customPaperSize.gapLength
                    )
                }
                CustomPaperSize.PaperKind.MarkRoll -> {
                    CustomPaperInfo.newCustomMarkRollPaper(
                        convertPrinterModel(printerModel),
                        convertPaperSizeUnit(customPaperSize.unit),
                        customPaperSize.width,
                        customPaperSize.length,
                        customPaperSize.margins.right,
                        customPaperSize.margins.left,
                        customPaperSize.margins.top,
                        customPaperSize.margins.bottom,
                        customPaperSize.markVerticalOffset,
                        customPaperSize.markLength
                    )
                }
                // Produces no paper info; the caller passes this null on to setCustomPaperInfo.
                CustomPaperSize.PaperKind.ByFile -> null
                null -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        /**
         * Returns the ordinal of the matching LabelInfo.PT constant, so the result depends on the
         * declaration order of LabelInfo.PT. HS sizes map by nominal width, for example
         * WidthHS_5_8mm maps to HS_W6.
         */
        private fun convertLabelSizePT(labelSize: PTPrintSettings.LabelSize): Int {
            // get enum values as Int
            return when (labelSize) {
                PTPrintSettings.LabelSize.Width3_5mm -> LabelInfo.PT.W3_5.ordinal
                PTPrintSettings.LabelSize.Width6mm -> LabelInfo.PT.W6.ordinal
                PTPrintSettings.LabelSize.Width9mm -> LabelInfo.PT.W9.ordinal
                PTPrintSettings.LabelSize.Width12mm -> LabelInfo.PT.W12.ordinal
                PTPrintSettings.LabelSize.Width18mm -> LabelInfo.PT.W18.ordinal
                PTPrintSettings.LabelSize.Width24mm -> LabelInfo.PT.W24.ordinal
                PTPrintSettings.LabelSize.Width36mm -> LabelInfo.PT.W36.ordinal
                PTPrintSettings.LabelSize.WidthHS_5_8mm -> LabelInfo.PT.HS_W6.ordinal
                PTPrintSettings.LabelSize.WidthHS_8_8mm -> LabelInfo.PT.HS_W9.ordinal
                PTPrintSettings.LabelSize.WidthHS_11_7mm -> LabelInfo.PT.HS_W12.ordinal
                PTPrintSettings.LabelSize.WidthHS_17_7mm -> LabelInfo.PT.HS_W18.ordinal
                PTPrintSettings.LabelSize.WidthHS_23_6mm -> LabelInfo.PT.HS_W24.ordinal
                PTPrintSettings.LabelSize.WidthFL_21x45mm -> LabelInfo.PT.FLE_W21H45.ordinal
            }
        }

        /**
         * modelName is a PrinterInfo.Model constant name. Each regex is used as a substring test
         * through containsMatchIn. For example, QL_720NW matches QL_7 and QL_820NWB matches QL_8,
         * so both are accepted; QL_580N and QL_1100 match none of the four and throw.
         */
        private fun convertLabelSizeQL(labelSize: QLPrintSettings.LabelSize, modelName:String): Int {
            // Only QL-7xx, QL-8xx, QL-1110 and QL-1115 models are accepted
            val regex7 = Regex("QL_7")
            val regex8 = Regex("QL_8")
            val regex1110 = Regex("QL_1110")
            val regex1115 = Regex("QL_1115")

            if (!regex7.containsMatchIn(modelName) &&
                !regex8.containsMatchIn(modelName) &&
                !regex1110.containsMatchIn(modelName) &&
                !regex1115.containsMatchIn(modelName)
                ) {
                // Reached before any label mapping, so an unsupported model fails even for label
                // sizes that do not depend on the model.
                throw IllegalArgumentException("Undeveloped model")
            }
            // Most sizes return a QL1100 ordinal whatever the model is. DieCutW54H29 and RollW62RB
            // use QL700 ordinals, and the DT rolls use QL1115 ordinals.
            return when (labelSize) {
                QLPrintSettings.LabelSize.DieCutW17H54 -> LabelInfo.QL1100.W17H54.ordinal
                QLPrintSettings.LabelSize.DieCutW17H87 -> LabelInfo.QL1100.W17H87.ordinal
                QLPrintSettings.LabelSize.DieCutW23H23 -> LabelInfo.QL1100.W23H23.ordinal
                QLPrintSettings.LabelSize.DieCutW29H42 -> LabelInfo.QL1100.W29H42.ordinal
                QLPrintSettings.LabelSize.DieCutW29H90 -> LabelInfo.QL1100.W29H90.ordinal
                QLPrintSettings.LabelSize.DieCutW38H90 -> LabelInfo.QL1100.W38H90.ordinal
                QLPrintSettings.LabelSize.DieCutW39H48 -> LabelInfo.QL1100.W39H48.ordinal
                QLPrintSettings.LabelSize.DieCutW52H29 -> LabelInfo.QL1100.W52H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H29 -> LabelInfo.QL1100.W62H29.ordinal
                QLPrintSettings.LabelSize.DieCutW62H100 -> LabelInfo.QL1100.W62H100.ordinal
                QLPrintSettings.LabelSize.DieCutW60H86 -> LabelInfo.QL1100.W60H86.ordinal
                QLPrintSettings.LabelSize.DieCutW54H29 -> LabelInfo.QL700.W54H29.ordinal
                QLPrintSettings.LabelSize.DieCutW102H51 -> LabelInfo.QL1100.W102H51.ordinal
                QLPrintSettings.LabelSize.DieCutW102H152 -> LabelInfo.QL1100.W102H152.ordinal
                QLPrintSettings.LabelSize.DieCutW103H164 -> LabelInfo.QL1100.W103H164.ordinal
                QLPrintSettings.LabelSize.RollW12 -> LabelInfo.QL1100.W12.ordinal
                QLPrintSettings.LabelSize.RollW29 -> LabelInfo.QL1100.W29.ordinal
                QLPrintSettings.LabelSize.RollW38 -> LabelInfo.QL1100.W38.ordinal
                QLPrintSettings.LabelSize.RollW50 -> LabelInfo.QL1100.W50.ordinal
                QLPrintSettings.LabelSize.RollW54 -> LabelInfo.QL1100.W54.ordinal
                QLPrintSettings.LabelSize.RollW62 -> LabelInfo.QL1100.W62.ordinal
                QLPrintSettings.LabelSize.RollW62RB -> LabelInfo.QL700.W62RB.ordinal
                QLPrintSettings.LabelSize.RollW102 -> LabelInfo.QL1100.W102.ordinal
                QLPrintSettings.LabelSize.RollW103 -> LabelInfo.QL1100.W103.ordinal
                QLPrintSettings.LabelSize.DTRollW90 -> LabelInfo.QL1115.DT_W90.ordinal
                QLPrintSettings.LabelSize.DTRollW102 -> LabelInfo.QL1115.DT_W102.ordinal
                QLPrintSettings.LabelSize.DTRollW102H51 -> LabelInfo.QL1115.DT_W102H51.ordinal
                QLPrintSettings.LabelSize.DTRollW102H152 -> LabelInfo.QL1115.DT_W102H152.ordinal
                // Round labels are the only sizes that choose an enum by model family. QL_7 or
                // QL_8 uses QL700, QL_1110 uses QL1100 and QL_1115 uses QL1115. For example,
                // QL_1115NWB gives QL1115.W12DIA.ordinal.
                QLPrintSettings.LabelSize.RoundW12DIA -> {
                    if(regex7.containsMatchIn(modelName) || regex8.containsMatchIn(modelName)) {
                        LabelInfo.QL700.W12DIA.ordinal
                    }
                    else {
                        if(regex1110.containsMatchIn(modelName)) {
                            LabelInfo.QL1100.W12DIA.ordinal
                        }
                        else if(regex1115.containsMatchIn(modelName)) {
                            LabelInfo.QL1115.W12DIA.ordinal
                        }

                        else {
                            LabelInfo.QL1115.UNSUPPORT.ordinal
                        }
                    }
                }
                // Same model dispatch as the 12 mm round label, applied to the 24 mm size.
                QLPrintSettings.LabelSize.RoundW24DIA -> {
                    if(regex7.containsMatchIn(modelName) || regex8.containsMatchIn(modelName)) {
                        LabelInfo.QL700.W24DIA.ordinal
                    }
                    else {
                        if (regex1110.containsMatchIn(modelName)) {
                            LabelInfo.QL1100.W24DIA.ordinal
                        } else if (regex1115.containsMatchIn(modelName)) {
                            LabelInfo.QL1115.W24DIA.ordinal
                        } else {
                            LabelInfo.QL1115.UNSUPPORT.ordinal
                        }
                    }
                }
                // Same model dispatch again, applied to the 58 mm size.
                QLPrintSettings.LabelSize.RoundW58DIA -> {
                    if(regex7.containsMatchIn(modelName) || regex8.containsMatchIn(modelName)) {
                        LabelInfo.QL700.W58DIA.ordinal
                    }
                    else {
                        if (regex1110.containsMatchIn(modelName)) {
                            LabelInfo.QL1100.W58DIA.ordinal
                        } else if (regex1115.containsMatchIn(modelName)) {
                            LabelInfo.QL1115.W58DIA.ordinal
                        }
                        else {
                            LabelInfo.QL1115.UNSUPPORT.ordinal
                        }
                    }
                }
            }
        }

        /**
         * PJ density is a 0 to 10 scale with Neutral at 5; for example, WeakLevel2 gives 3 and
         * StrongLevel3 gives 8. UsePrinterSetting returns 0xFFFF, which lies outside that range.
         */
        private fun convertDensityPJ(density: PJPrintSettings.Density): Int {
            return when (density) {
                PJPrintSettings.Density.WeakLevel5 -> 0
                PJPrintSettings.Density.WeakLevel4 -> 1
                PJPrintSettings.Density.WeakLevel3 -> 2
                PJPrintSettings.Density.WeakLevel2 -> 3
                PJPrintSettings.Density.WeakLevel1 -> 4
                PJPrintSettings.Density.Neutral -> 5
                PJPrintSettings.Density.StrongLevel1 -> 6
                PJPrintSettings.Density.StrongLevel2 -> 7
                PJPrintSettings.Density.StrongLevel3 -> 8
                PJPrintSettings.Density.StrongLevel4 -> 9
                PJPrintSettings.Density.StrongLevel5 -> 10
                PJPrintSettings.Density.UsePrinterSetting -> 0xFFFF
            }
        }
        /**
         * RJ density is centred on zero, from -5 to 5; for example, WeakLevel2 gives -2.
         * UsePrinterSetting returns 0xFFFF. The result lands in rjDensity.
         */
        private fun convertDensityRJ(density: RJPrintSettings.Density): Int {
            return when (density) {
                RJPrintSettings.Density.WeakLevel5 -> -5
                RJPrintSettings.Density.WeakLevel4 -> -4
                RJPrintSettings.Density.WeakLevel3 -> -3
                RJPrintSettings.Density.WeakLevel2 -> -2
                RJPrintSettings.Density.WeakLevel1 -> -1
                RJPrintSettings.Density.Neutral -> 0
                RJPrintSettings.Density.StrongLevel1 -> 1
                RJPrintSettings.Density.StrongLevel2 -> 2
                RJPrintSettings.Density.StrongLevel3 -> 3
                RJPrintSettings.Density.StrongLevel4 -> 4
                RJPrintSettings.Density.StrongLevel5 -> 5
                RJPrintSettings.Density.UsePrinterSetting -> 0xFFFF
            }
        }

        /**
         * Uses the same -5 to 5 scale and 0xFFFF as RJ and writes the same rjDensity field, so TD
         * and RJ values are interchangeable there.
         */
        private fun convertDensityTD(density: TDPrintSettings.Density): Int {
            return when (density) {
                TDPrintSettings.Density.WeakLevel5 -> -5
                TDPrintSettings.Density.WeakLevel4 -> -4
                TDPrintSettings.Density.WeakLevel3 -> -3
                TDPrintSettings.Density.WeakLevel2 -> -2
                TDPrintSettings.Density.WeakLevel1 -> -1
                TDPrintSettings.Density.Neutral -> 0
                TDPrintSettings.Density.StrongLevel1 -> 1
                TDPrintSettings.Density.StrongLevel2 -> 2
                TDPrintSettings.Density.StrongLevel3 -> 3
                TDPrintSettings.Density.StrongLevel4 -> 4
                TDPrintSettings.Density.StrongLevel5 -> 5
                TDPrintSettings.Density.UsePrinterSetting -> 0xFFFF
            }
        }

        /**
         * NoFeed maps to the FREE feed mode; the other three map to constants of matching name.
         */
        private fun convertFeedModePJ(feedMode: PJPrintSettings.FeedMode): PrinterInfo.PjFeedMode {
            return when (feedMode) {
                PJPrintSettings.FeedMode.NoFeed -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_FREE
                PJPrintSettings.FeedMode.FixedPage -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_FIXEDPAGE
                PJPrintSettings.FeedMode.EndOfPage -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_ENDOFPAGE
                PJPrintSettings.FeedMode.EndOfPageRetract -> PrinterInfo.PjFeedMode.PJ_FEED_MODE_ENDOFPAGERETRACT
            }
        }


        /**
         * Named speeds map to codes 0 to 5, and UsePrinterSetting maps to -1. The inch-per-second
         * speeds reuse codes 0 to 3 from fastest to slowest: 2.5 gives 0, 1.9 gives 1, 1.6 gives 2
         * and 1.1 gives 3, the same codes as HighSpeed through LowSpeed.
         */
        private fun convertPrintSpeedPJ(printSpeed: PJPrintSettings.PrintSpeed ): Int {
            return when (printSpeed) {
                PJPrintSettings.PrintSpeed.HighSpeed -> 0
                PJPrintSettings.PrintSpeed.MediumHighSpeed -> 1
                PJPrintSettings.PrintSpeed.MediumLowSpeed -> 2
                PJPrintSettings.PrintSpeed.LowSpeed -> 3
                PJPrintSettings.PrintSpeed.Fast_DraftQuality -> 4
                PJPrintSettings.PrintSpeed.Fast_LineConversion -> 5
                PJPrintSettings.PrintSpeed.UsePrinterSetting -> -1

                PJPrintSettings.PrintSpeed.Speed_1_1inchPerSec -> 3
                PJPrintSettings.PrintSpeed.Speed_2_5inchPerSec -> 0
                PJPrintSettings.PrintSpeed.Speed_1_9inchPerSec -> 1
                PJPrintSettings.PrintSpeed.Speed_1_6inchPerSec -> 2
            }
        }

        /**
         * Reuses the horizontal Align enum for the paper position, so Left, Center and Right map
         * to the same constants as image alignment.
         */
        private fun convertPaperPosition(paperInsertionPosition: PJPrintSettings.PaperInsertionPosition): PrinterInfo.Align {
            return when (paperInsertionPosition) {
                PJPrintSettings.PaperInsertionPosition.Left -> PrinterInfo.Align.LEFT
                PJPrintSettings.PaperInsertionPosition.Center -> PrinterInfo.Align.CENTER
                PJPrintSettings.PaperInsertionPosition.Right -> PrinterInfo.Align.RIGHT
            }
        }

        /**
         * PARC001 alone maps to the anti-curl mode, while PARC001_NoAntiCurl maps to plain ON.
         * None maps to OFF.
         */
        private fun convertRollCasePJ(rollCase: PJPrintSettings.RollCase): PrinterInfo.PjRollCase {

            return when (rollCase) {
                PJPrintSettings.RollCase.None -> PrinterInfo.PjRollCase.PJ_ROLLCASE_OFF
                PJPrintSettings.RollCase.PARC001_NoAntiCurl -> PrinterInfo.PjRollCase.PJ_ROLLCASE_ON
                PJPrintSettings.RollCase.PARC001 -> PrinterInfo.PjRollCase.PJ_ROLLCASE_WITH_ANTICURL
                PJPrintSettings.RollCase.PARC001_ShortFeed -> PrinterInfo.PjRollCase.PJ_ROLLCASE_SHORT_FEED
                PJPrintSettings.RollCase.KeepPrinterSetting -> PrinterInfo.PjRollCase.PJ_ROLLCASE_KEEP_PRINTER_SETTING
            }
        }

        /**
         * Returns true only for Mode9, so Tiff leaves both this flag and rawMode false.
         */
        private fun convertCompressModeToMode9(compress: PrintImageSettings.CompressMode): Boolean {
            return when(compress) {
                PrintImageSettings.CompressMode.None -> false
                PrintImageSettings.CompressMode.Tiff -> false
                PrintImageSettings.CompressMode.Mode9 -> true
            }
        }

        /**
         * Used only when no PT or QL resolution is set: Best maps to NORMAL and Fast to
         * DOUBLE_SPEED.
         */
        private fun convertPrintQuality(printQuality: PrintImageSettings.PrintQuality): PrinterInfo.PrintQuality {
            return when (printQuality) {
                PrintImageSettings.PrintQuality.Best -> PrinterInfo.PrintQuality.NORMAL
                PrintImageSettings.PrintQuality.Fast -> PrinterInfo.PrintQuality.DOUBLE_SPEED
            }
        }

        /**
         * High and Low resolution ignore printQuality completely. Only Normal falls back to the
         * quality mapping, so Best with Normal gives NORMAL and Fast with Low gives
         * LOW_RESOLUTION.
         */
        private fun convertPrintQualityAndResolution(printQuality: PrintImageSettings.PrintQuality, resolution: PrintImageSettings.Resolution): PrinterInfo.PrintQuality? {
            return when (resolution) {
                PrintImageSettings.Resolution.High -> PrinterInfo.PrintQuality.HIGH_RESOLUTION
                PrintImageSettings.Resolution.Normal -> {
                    when (printQuality) {
                        PrintImageSettings.PrintQuality.Best -> PrinterInfo.PrintQuality.NORMAL
                        PrintImageSettings.PrintQuality.Fast -> PrinterInfo.PrintQuality.DOUBLE_SPEED
                    }
                }
                PrintImageSettings.Resolution.Low -> PrinterInfo.PrintQuality.LOW_RESOLUTION
            }
        }

        /**
         * Maps the three PJ paper types one to one; the result goes into pjPaperKind.
         */
        private fun convertPaperTypePJ(paperType: PJPrintSettings.PaperType): PrinterInfo.PjPaperKind {
            return when (paperType) {
                PJPrintSettings.PaperType.Roll -> PrinterInfo.PjPaperKind.PJ_ROLL
                PJPrintSettings.PaperType.CutSheet -> PrinterInfo.PjPaperKind.PJ_CUT_PAPER
                PJPrintSettings.PaperType.PerforatedRoll -> PrinterInfo.PjPaperKind.PJ_PERFORATED_ROLL
            }
        }
    }
}
