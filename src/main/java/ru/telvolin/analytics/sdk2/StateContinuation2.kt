/*
 * Resumes AppInfoLoader.load with itself. It stores the Result wrapper without unwrapping it,
 * after setting label's top bit.
 */
package ru.telvolin.analytics.sdk2


internal class StateContinuation2(
    private val owner: ru.telvolin.analytics.sdk2.AppInfoLoader,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.load(this)
    }
}
