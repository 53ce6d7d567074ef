/*
 * Holds the state of a suspended ActiveVariantsDao.processAll run (source, iterator, collector,
 * label) and re-enters processAll with itself when resumed.
 */
package ru.telvolin.analytics.sdk2


internal class IteratingContinuation(
    completion: kotlin.coroutines.Continuation<Any?>?,
) : ContinuationImpl(completion) {

    lateinit var source: ActiveVariantsDao
    var iterator: Iterator<*>? = null
    var collector: SessionWithRemovedEcommerceEntity? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in the sign bit keeps the lower bits, so label 2 becomes Int.MIN_VALUE + 2.
        label =
            label or Integer.MIN_VALUE
        return ActiveVariantsDao.processAll(null, null, this)
    }
}
