/*
 * Callbacks that DivDiffer fires for the reason it finds; each defaults to a no-op, so
 * implementers override only the ones they need.
 */
package midetec

interface ChangeReporter {
    fun reportMissingState() {}
    fun reportVisibilityChange() {}
    fun reportStateMatched() {}
    fun reportOverlapChange() {}
    fun reportIdChange() {}
    fun reportTypeChange() {}
    fun reportChildCountChange() {}
    fun reportFieldChange() {}
    fun reportMissingOldState() {}
}
