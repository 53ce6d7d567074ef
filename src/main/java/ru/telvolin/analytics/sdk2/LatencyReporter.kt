package ru.telvolin.analytics.sdk2

import java.util.concurrent.CancellationException

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * LatencyReporter
 *
 * Performs latency metrics reporting according to sampling config.
 * If some conditions are met (sampling and count limit) it sends latency metric using network repository.
 */
class LatencyReporter(
    private val networkRepository: RequestSender,
    private val pureAutoDataCacheRepository: AppIdentifierSource,
    private val fpDataSource: Descriptor,
    private val configProvider: ChannelHolder,
    private val settingsRepository: EventSink,
    private val libBuildConfig: AnalyticsConfig,
): SuspendTask2 {

    override suspend fun execute() {
        Logger.v("MA_IDENTITY", "Latency report started")
        // A missing stored count is treated as zero, so sampling applies from the first run.
        val count = settingsRepository.getFlag() ?: 0L
        val latencyCfg = configProvider.channel.value.latencyCfg
        val samplingPercent = latencyCfg.samplingPercent
        // Picks one of 1000 shuffled slots, samplingPercent of which are true, using a shared rolling counter
        val shouldSend = when {
            samplingPercent <= 0.0 -> false
            samplingPercent >= 100.0 -> true
            else -> {
                // Example: 25.0 gives 250 true slots of 1000. Values under 0.1 percent round down
                // to no true slots.
                val threshold = (1000 * samplingPercent / 100.0).toInt()
                val slots = BooleanArray(1000) { it < threshold }
                slots.shuffle()
                // The slots are reshuffled on every call, so each pick is true with about
                // samplingPercent chance.
                slots[SamplingCounter.counter.getAndIncrement() % 1000]
            }
        }
        if (sendCount(count, shouldSend)) return
        sendLatencyReport(
            pureAutoDataCacheRepository.appSetId,
            libBuildConfig.sdkVersion,
            fpDataSource.version(),
            count,
            settingsRepository
        )
    }

    private suspend fun sendLatencyReport(
        appSetId: String?,
        mtsaSdkVersion: String,
        totalLatency: Long,
        count: Long,
        settings: EventSink?
    ){
        Logger.v("MA_IDENTITY", "Latency report sdkVer:$mtsaSdkVersion, totalLatency:$totalLatency, count:$count")
        val jsonStr = buildLatencyJson(mtsaSdkVersion, totalLatency)
        sendWithRetry(appSetId, jsonStr, { settings?.onFlag(count + 1) })
    }

    private suspend fun sendWithRetry(appSetId: String?, jsonStr: String, retryStep: (suspend () -> Unit)?) {
        var r = false
        try {
            val res = networkRepository.sendMetrics(appSetId, jsonStr).ok
            r = res
        } catch (cancel: CancellationException) {
            Logger.v("MA_IDENTITY", "Latency report canceled error:$cancel")
            throw cancel
        } catch (e: Exception) {
            Logger.d("MA_IDENTITY", "Latency report failed error:$e")
        } finally {
            // This runs after success, failure or cancellation alike, so the stored count grows
            // even when sending failed.
            retryStep?.let { it() }
            Logger.d("MA_IDENTITY", "Latency report completed with res:${r}")
        }
    }

    // Returns true when the report is skipped; the stored count is then increased
    private suspend fun sendCount(count: Long, shouldSend: Boolean): Boolean {
        Logger.v("MA_IDENTITY", "count:$count, shouldSend:$shouldSend")
        // The run is skipped when count has reached 10 or when sampling does not select it.
        val c = count >= 10 || !shouldSend
        if (c) settingsRepository.onFlag(count + 1)
        return c
    }

    companion object {
        /**
         * Values are inserted unescaped. Version 1.0 and latency 42 give "version": "1.0" and
         * "total": 42.
         */
        fun buildLatencyJson(mtsaSdkVersion: String, totalLatency: Long): String {
            return """{"source": {"name": "android-sdk2","version": "$mtsaSdkVersion"}, "metrics": {"latency": {"total": $totalLatency}}}"""
        }
    }


}
