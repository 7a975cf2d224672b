/*
 * Checks a PrintSettings object against printer label support and value rules, and collects the
 * problems in a ValidatePrintSettingsReport. validate wraps the settings in GeneralPrintSettings,
 * copies them into a new printer info and then runs a fixed sequence of checks; a check is skipped
 * when its setting is null. Each check turns a numeric code into an issue through makeIssue, which
 * reads the rank and template from ValidateDescriptionsDictionary and fills the %s slots. Issues
 * are added in check order, so label support comes first and deprecated print speed comes last.
 */
package com.obvovan.sdk.lmprinter.setting

import com.obvovan.ptouch.sdk.LabelParam
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.GeneralPrintSettings
import com.obvovan.sdk.lmprinter.TransferPrintSettings

internal class ValidatePrintSettingsImpl private constructor() {

    companion object {

        /**
         * main validate method
         */
        @JvmStatic
        fun validate(printSettings: PrintSettings): ValidatePrintSettingsReport {
            // Every check writes to this one report and none returns early, so a single call can
            // report several issues.
            val report = ValidatePrintSettingsReport()
            fun getLabelInfoLabelId(printerInfo: PrinterInfo): Int {
                // Reads the label id by reflection: it finds getLabelID(int) declared directly on
                // the model's runtime class, makes it accessible and calls it with labelNameIndex.
                // If that class does not declare the method, getDeclaredMethod throws instead of
                // returning a value.
                return printerInfo.printerModel
                        .javaClass.getDeclaredMethod("getLabelID", Int::class.javaPrimitiveType)
                        .also { it.isAccessible = true }
                        .invoke(printerInfo.printerModel, printerInfo.labelNameIndex) as Int
            }

            val generalPrintSettings = GeneralPrintSettings(printSettings)

            val printer = Printer()
            val printerInfo = printer.getPrinterInfo()
            // Copies the general settings into printerInfo before it is attached to printer, so
            // the checks below read printer.printerInfo with these settings applied.
            TransferPrintSettings.transferSettings(generalPrintSettings, printerInfo)
            printer.printerInfo = printerInfo

            // check printerModel for PT (Basic)
            generalPrintSettings.labelSizePT?.let {
                // The label counts as supported only if some listed parameter's paperID equals the
                // id resolved from labelNameIndex.
                val paramList: ArrayList<LabelParam> = Printer.getLabelParamList(printer.printerInfo.printerModel)
                val actualLabelId = getLabelInfoLabelId(printerInfo)
                val labelIds = paramList.map { item ->
                    item.paperID
                }
                // Issue 1 fills both slots: first the printer model, then the requested label
                // size.
                if (!labelIds.contains(actualLabelId)) {
                    report.addIssue(makeIssue(1, generalPrintSettings.printerModel.toString(), it.toString()))
                }
            }

            // check printerModel for QL (Basic)
            generalPrintSettings.labelSizeQL?.let {
                // This is the same test as the PT block. If both a PT and a QL size are set and
                // the label is unsupported, issue 1 is added twice.
                val paramList: ArrayList<LabelParam> = Printer.getLabelParamList(printer.printerInfo.printerModel)
                val actualLabelId = getLabelInfoLabelId(printerInfo)
                val labelIds = paramList.map { item ->
                    item.paperID
                }
                if (!labelIds.contains(actualLabelId)) {
                    report.addIssue(makeIssue(1, generalPrintSettings.printerModel.toString(), it.toString()))
                }
            }

            // halftone parameter
            generalPrintSettings.halftone?.let {
                // check #3
                if (it == PrintImageSettings.Halftone.Threshold) {
                    generalPrintSettings.halftoneThreshold?.let {
                        // Worked values: 0 gives issue 3, 20 gives issue 4, 240 gives issue 5, and
                        // anything from 32 through 224 adds nothing.
                        if (it == 0) {
                            report.addIssue(makeIssue(3))
                        } else if (it < 32) {
                            report.addIssue(makeIssue(4))
                        } else if (it > 224) {
                            report.addIssue(makeIssue(5))
                        }
                    }
                } else {
                    // check #28
                    generalPrintSettings.halftoneThreshold?.let {
                        // Outside Threshold mode, any threshold other than 128, such as 100, adds
                        // issue 28.
                        if (it != 128) {
                            report.addIssue(makeIssue(28))
                        }
                    }
                }
            }

            // numberOfCopies parameter
            generalPrintSettings.numCopies?.let {
                // check #6
                if (it <= 0) {
                    // Zero and negative copy counts both produce issue 6.
                    report.addIssue(makeIssue(6))
                }
            }
            // scaleValue parameter
            generalPrintSettings.scaleMode?.let {
                // check #7
                if (it == PrintImageSettings.ScaleMode.ScaleValue) {
                    generalPrintSettings.scaleValue?.let {
                        // In ScaleValue mode, 0.0 or -0.5 produces issue 7, and any positive value
                        // passes.
                        if (it <= 0.0f) {
                            report.addIssue(makeIssue(7))
                        }
                    }
                } else {
                    // check #8
                    generalPrintSettings.scaleValue?.let {
                        // Any value other than the default 1.0, such as 1.5 or 0.5, adds issue
                        // 8.
                        if (it != 1.0f) {
                            report.addIssue(makeIssue(8))
                        }
                    }
                }
            }

            // qualityPolicy only applies at Normal resolution
            fun addIssueForPrintQualityIfNeeded(printQuality: PrintImageSettings.PrintQuality, resolution: PrintImageSettings.Resolution) {
                // The result depends on resolution alone: Normal adds nothing, and any other
                // resolution adds issue 18.
                if (resolution != PrintImageSettings.Resolution.Normal) {
                    report.addIssue(makeIssue(18))
                }
            }

            // check #18
            generalPrintSettings.printQuality?.let { printQuality ->
                // check #18 for PT
                generalPrintSettings.resolutionPT?.let { resolutionPt ->
                    addIssueForPrintQualityIfNeeded(printQuality, resolutionPt)
                }
                // check #18 for QL
                generalPrintSettings.resolutionQL?.let { resolutionQL ->
                    addIssueForPrintQualityIfNeeded(printQuality, resolutionQL)
                }
            }

            // check #21
            generalPrintSettings.chainPrintPT?.let { chainPrint ->
                generalPrintSettings.autoCutPT?.let { autoCut ->
                    if (chainPrint && autoCut) {
                        // check #21
                        report.addIssue(makeIssue(21))
                    }
                }
            }

            // checks #22 and #23
            generalPrintSettings.specialTapePrintPT?.let { specialTape ->
                generalPrintSettings.autoCutPT?.let { autoCut ->
                    if (specialTape && autoCut) {
                        // check #22
                        report.addIssue(makeIssue(22))
                    }
                }
                // This check does not depend on autoCut: with special tape on, halfCut adds issue
                // 23 even when issue 22 was also added.
                generalPrintSettings.halfCutPT?.let { halfCut ->
                    if (specialTape && halfCut) {
                        // check #23
                        report.addIssue(makeIssue(23))
                    }
                }
            }

            // deprecated
            generalPrintSettings.printSpeedPJ?.let {
                // Each deprecated speed maps to its named replacement, and the two words fill the
                // old and new %s slots of issue 30. Only one branch can match, because the setting
                // holds a single value.
                if (it == PJPrintSettings.PrintSpeed.Speed_1_1inchPerSec) {
                    report.addIssue(makeIssue(30, it.toString(), PJPrintSettings.PrintSpeed.LowSpeed.toString()))
                }
                if (it == PJPrintSettings.PrintSpeed.Speed_1_6inchPerSec) {
                    report.addIssue(makeIssue(30, it.toString(), PJPrintSettings.PrintSpeed.MediumLowSpeed.toString()))
                }
                if (it == PJPrintSettings.PrintSpeed.Speed_1_9inchPerSec) {
                    report.addIssue(makeIssue(30, it.toString(), PJPrintSettings.PrintSpeed.MediumHighSpeed.toString()))
                }
                if (it == PJPrintSettings.PrintSpeed.Speed_2_5inchPerSec) {
                    report.addIssue(makeIssue(30, it.toString(), PJPrintSettings.PrintSpeed.HighSpeed.toString()))
                }
            }

            return report
        }

        /**
         * makes issue
         */
        private fun makeIssue(code: Int, vararg descriptionWords: String): ValidatePrintSettingsIssue? {
            // A code without a dictionary entry gives null here, so no issue is built.
            val settings = ValidateDescriptionsDictionary.getErrorRankAndDescriptionMessage(code)
            settings?.let {
                // Calls String.format according to how many words were passed: one to three words
                // fill the slots in order, while zero words or more than three return the template
                // unchanged, %s included.
                val message = if (descriptionWords.size == 1)
                                  String.format(it.second, descriptionWords[0])
                                  else if (descriptionWords.size == 2)
                                  String.format(it.second, descriptionWords[0], descriptionWords[1])
                                  else if (descriptionWords.size == 3)
                                  String.format(it.second, descriptionWords[0], descriptionWords[1], descriptionWords[2])
                                  else it.second
                return ValidatePrintSettingsIssue(it.first, message, code)
            }
            return null
        }
    }
}
