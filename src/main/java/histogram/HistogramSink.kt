package histogram

/**
 * Destination for named duration records; NoOp discards every call.
 */
interface HistogramSink {
    fun record(histogramName: String, duration: Long, forceCallType: String?)

    object NoOp : HistogramSink {
        override fun record(histogramName: String, duration: Long, forceCallType: String?) {}
    }
}
