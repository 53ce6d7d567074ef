/*
 * Resumes EventEnricher2.enrichEventParams after a suspension, with the params map kept in a
 * field.
 */
package ru.telvolin.analytics.sdk2


/**
 * The state machine continuation for [EventEnricher2.enrichEventParams].
 */
internal class ParamsEncoderContinuation(
    private val encoder: EventEnricher2,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {

    var params: Map<String, Any?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        // Both leading arguments are null, so the saved params come from this object.
        return encoder.enrichEventParams(null, null, this)
    }
}
