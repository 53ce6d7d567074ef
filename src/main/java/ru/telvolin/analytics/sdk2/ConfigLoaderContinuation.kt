/*
 * Resumes ErrorsEmitter.sendErrorBatch, with the request kept in a field while it is suspended.
 */
package ru.telvolin.analytics.sdk2


/**
 * The state machine continuation for [ErrorsEmitter.sendErrorBatch].
 */
internal class ConfigLoaderContinuation(
    private val owner: ErrorsEmitter,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {

    var loader: ErrorsEmitter? = null
    var request: Any? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        // Both leading arguments are null, so the saved request field carries the value across the
        // resume.
        return owner.sendErrorBatch(null, null, this)
    }
}
