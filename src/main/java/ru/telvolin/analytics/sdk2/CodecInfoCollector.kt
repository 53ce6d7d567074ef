/*
 * Collects the name and supported types of every codec the platform lists, and records how long
 * collection took. The work runs once, when the instance is constructed, inside measureTimedValue.
 * The ignored "codec_i" key or any exception while reading yields a null value, but the duration
 * is still recorded.
 */
package ru.telvolin.analytics.sdk2

import android.media.MediaCodecList
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

internal class CodecInfoCollector {

    val codecs: TimedValue<List<CodecInfoModel>?> = measureTimedValue {
        // Сбор кодеков можно отключить ключом "codec_i"
        if (AnalyticsDefaults.ignoredKeys.contains("codec_i")) {
            null
        } else {
            runCatching {
                val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
                readCodecInfos(codecList)
            }.getOrNull()
        }
    }

    companion object {

        private fun readCodecInfos(codecList: MediaCodecList): List<CodecInfoModel>? {
            return codecList.codecInfos?.map { codecInfo ->
                val name = codecInfo.name
                // All types of one codec are joined into a single string with the default ", "
                // separator.
                val types = codecInfo.supportedTypes.toList().joinToString()

                CodecInfoModel(
                    name = name,
                    types = types
                )
            }
        }
    }

}
