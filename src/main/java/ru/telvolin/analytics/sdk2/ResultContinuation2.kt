/*
 * Resumes EventProcessor.process with itself and a null list. It first stores the unwrapped
 * result, rethrowing on failure, and sets label's top bit.
 */
package ru.telvolin.analytics.sdk2


internal class ResultContinuation2(
    private val owner: ru.telvolin.analytics.sdk2.EventProcessor,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        this.label = this.label or Int.MIN_VALUE
        return owner.process(null as List<*>?, this)
    }
}
