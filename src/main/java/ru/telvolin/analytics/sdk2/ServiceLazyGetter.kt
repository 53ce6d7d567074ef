/*
 * Function that returns the owner's batchSenderLazy value on each call.
 */
package ru.telvolin.analytics.sdk2

internal class ServiceLazyGetter(
    private val owner: AnalyticsDependencies,
) : () -> BatchSender3 {
    override fun invoke(): BatchSender3 = owner.batchSenderLazy.value
}
