/*
 * Records a duration histogram under the name plus call type, skipping it when CallTypeChecker
 * rejects the type for the config. The check runs on the caller's thread, and the recording runs
 * on the executor. The executor and recorder are fetched from their providers on each call.
 */
package histogram

import calltype.CallTypeChecker
import calltype.CallTypeDefaults
import di.Provider
import metrics.CallTypeProvider
import metrics.HistogramRecordConfig
import metrics.HistogramRecorder
import metrics.TaskExecutor

class AsyncHistogramSink(
    private val recorder: Provider<HistogramRecorder>,
    private val callTypeProvider: CallTypeProvider,
    private val recordConfig: HistogramRecordConfig,
    private val taskExecutor: Provider<TaskExecutor>,
) : HistogramSink {
    override fun record(histogramName: String, duration: Long, forceCallType: String?) {
        // The provider is consulted even when a call type is forced
        val providedCallType = callTypeProvider.getCallType(histogramName)
        val callType = forceCallType ?: providedCallType
        if (!CallTypeChecker.check(callType, recordConfig)) return

        taskExecutor.get().execute {
            recorder.get().record(
                "$histogramName.$callType",
                duration.coerceAtLeast(1),
                CallTypeDefaults.defaultCallType()
            )
        }
    }
}
