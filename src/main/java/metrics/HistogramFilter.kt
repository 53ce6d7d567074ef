package metrics

/**
 * Which histograms a reporter records: a null component stands for the base histogram, any other
 * name for that component's histogram.
 */
fun interface HistogramFilter {
    fun matches(componentName: String?): Boolean

    companion object {
        fun allowAll(): HistogramFilter = HistogramFilter { true }
    }
}
