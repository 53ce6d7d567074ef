/*
 * Sends a duration under the plain name when the filter accepts null. It sends it again under
 * "component.name" when a component is given and the filter accepts it, both to the same sink.
 */
package histogram

import metrics.HistogramFilter

open class HistogramReporter(private val delegate: HistogramSink) {
    open fun reportDuration(
        histogramName: String,
        duration: Long,
        componentName: String? = null,
        forceCallType: String? = null,
        filter: HistogramFilter = HistogramFilter.allowAll()
    ) {
        if (filter.matches(null)) {
            delegate.record(histogramName, duration, forceCallType)
        }
        val componentHistogramName = componentName?.let { "$it.$histogramName" }
        if (componentHistogramName != null && filter.matches(componentName)) {
            delegate.record(componentHistogramName, duration, forceCallType)
        }
    }
}
