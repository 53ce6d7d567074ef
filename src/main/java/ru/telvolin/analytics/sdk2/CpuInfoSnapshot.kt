/*
 * Collects CPU details once, in the property initializers, each wrapped in a TimedValue that
 * records how long collection took. Every property first checks AnalyticsDefaults.ignoredKeys for
 * its own key and yields null when listed. Otherwise the work runs under runCatching, so a failure
 * also yields null rather than throwing from the constructor. Initializers run in declaration
 * order, so /proc/cpuinfo is read twice: once parsed into blocks, once as raw text.
 */
package ru.telvolin.analytics.sdk2

import java.io.File
import java.util.Scanner
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

public class CpuInfoSnapshot(
    public val buildConfig: AnalyticsConfig
) {
    /**
     * Parses cpuinfo into one map per blank-line-separated block. For example, "processor: 0",
     * "BogoMIPS: 38.40", "", "processor: 1" gives "[{processor=0, BogoMIPS=38.40},
     * {processor=1}]".
     */
    public val cpuInfo: TimedValue<String?> = run {
        val valueWithDuration = measureTimedValue {
            if (AnalyticsDefaults.ignoredKeys.contains("cpu_i1")) {
                null
            } else {
                runCatching {
                    // A missing file gives null here, so the whole property is null.
                    File("/proc/cpuinfo").takeIf { it.exists() }
                }.getOrNull()?.let { procFile ->
                    val cpuInfoContent = mutableListOf<Map<String, String>>()
                    val cpuInfoLines = mutableMapOf<String, String>()
                    Scanner(procFile).use { scanner ->
                        while (scanner.hasNextLine()) {
                            // Only the first two parts of a split are used, so text after a second
                            // ": " is dropped. A repeated key within a block keeps its last value.
                            val split = runCatching {
                                scanner.nextLine()
                                    .split(": ")
                                    .map { part -> part.trim { it <= ' ' } }
                            }.getOrNull() ?: emptyList()

                            // "key: value" lines fill the current block, any other line closes it
                            if (split.size > 1) {
                                cpuInfoLines[split[0]] = split[1]
                            } else {
                                if (cpuInfoLines.isNotEmpty()) {
                                    // A copy is stored because the same mutable map is cleared and
                                    // reused for the next block.
                                    cpuInfoContent.add(cpuInfoLines.toMap())
                                    cpuInfoLines.clear()
                                }
                            }
                        }
                        // Flushes the last block, since the file may end without a closing blank
                        // line.
                        if (cpuInfoLines.isNotEmpty()) {
                            cpuInfoContent.add(cpuInfoLines.toMap())
                        }
                    }
                    // A file with no "key: value" lines yields null, not "[]".
                    cpuInfoContent.takeIf { it.isNotEmpty() }?.toString()
                }
            }
        }
        valueWithDuration
    }

    /**
     * The raw text is null when it is blank or when the read fails.
     */
    public val cpuInfoRaw: TimedValue<String?> = measureTimedValue {
        if (AnalyticsDefaults.ignoredKeys.contains("cpu_i2")) {
            null
        } else {
            runCatching {
                File("/proc/cpuinfo")
                    .readText()
                    .takeIf { it.isNotBlank() }
            }.getOrNull()
        }
    }

    public val abi: TimedValue<String?> = run {
        val valueWithDuration = measureTimedValue {
            if (AnalyticsDefaults.ignoredKeys.contains("abi")) {
                null
            } else {
                // Takes the first element of getExcludedEvents(). An empty list throws, which is
                // caught and yields null.
                runCatching { buildConfig.getExcludedEvents()[0] }.getOrNull()
            }
        }
        valueWithDuration
    }

    public val processorCount: TimedValue<Int?> = run {
        val valueWithDuration = measureTimedValue {
            if (AnalyticsDefaults.ignoredKeys.contains("proc_cnt")) {
                null
            } else {
                runCatching { ProcessorInfo.processorCount }.getOrNull()
            }
        }
        valueWithDuration
    }
}
