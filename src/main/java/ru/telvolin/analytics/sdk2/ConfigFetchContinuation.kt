/*
 * Resumes ErrorsEmitter.reportSendResult after a suspension, keeping the pending lists in fields
 * so they outlive the suspended call.
 */
package ru.telvolin.analytics.sdk2


/**
 * The state machine continuation for [ErrorsEmitter.reportSendResult].
 */
internal class ConfigFetchContinuation(
    private val owner: ErrorsEmitter,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {

    var loader: ErrorsEmitter? = null
    var pendingIds: List<Any?>? = null
    var pendingEvents: List<Any?>? = null
    var pendingSessions: List<Any?>? = null
    var pendingParams: List<Any?>? = null
    var pendingFlags: List<Any?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        // The four leading arguments are passed as null, so on resume the saved lists can only
        // come from this object's fields. The sign bit set just above marks the call as a resume.
        return owner.reportSendResult(null, null, null, null, this)
    }
}
