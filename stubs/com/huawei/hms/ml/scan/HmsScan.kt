// Stand-in for Huawei Scan Kit (com.huawei.hms.ml.scan): decodes QR codes in frames with ZXing.
package com.huawei.hms.ml.scan

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.mlsdk.common.MLFrame

/** A code found in a frame; [originalValue] is its text. */
class HmsScan(val originalValue: String?, val scanType: Int)

open class HmsScanBase {
    companion object {
        const val QRCODE_SCAN_TYPE = 1
        const val ALL_SCAN_TYPE = 0
    }
}

class HmsScanAnalyzerOptions private constructor(val scanTypes: Set<Int>) {
    class Creator {
        private var types = setOf(HmsScanBase.ALL_SCAN_TYPE)

        fun setHmsScanTypes(type: Int, vararg otherTypes: Int): Creator = apply { types = setOf(type) + otherTypes.toSet() }

        fun create(): HmsScanAnalyzerOptions = HmsScanAnalyzerOptions(types)
    }
}

class HmsScanAnalyzer private constructor(private val options: HmsScanAnalyzerOptions) {

    /** Decodes the frame's luminance; the result lists the code found, or is empty. */
    fun analyzInAsyn(frame: MLFrame): Task<List<HmsScan>> = try {
        Tasks.forResult(decode(frame))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun decode(frame: MLFrame): List<HmsScan> {
        val source = PlanarYUVLuminanceSource(
            frame.luminance, frame.width, frame.height, 0, 0, frame.width, frame.height, false
        )
        val reader = MultiFormatReader().apply {
            // When QR is among the requested types, only QR codes are tried, even if other types
            // were asked for too; any other format found is reported as ALL_SCAN_TYPE.
            val formats = if (HmsScanBase.QRCODE_SCAN_TYPE in options.scanTypes) listOf(BarcodeFormat.QR_CODE) else BarcodeFormat.values().toList()
            setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats, DecodeHintType.TRY_HARDER to true))
        }
        return try {
            val result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            val type = if (result.barcodeFormat == BarcodeFormat.QR_CODE) HmsScanBase.QRCODE_SCAN_TYPE else HmsScanBase.ALL_SCAN_TYPE
            listOf(HmsScan(result.text, type))
        } catch (e: NotFoundException) {
            emptyList()
        }
    }

    class Creator {
        private var options = HmsScanAnalyzerOptions.Creator().create()

        fun setHmsScanTypes(options: HmsScanAnalyzerOptions): Creator = apply { this.options = options }

        fun create(): HmsScanAnalyzer = HmsScanAnalyzer(options)
    }
}
