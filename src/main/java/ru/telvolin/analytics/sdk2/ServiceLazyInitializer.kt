/*
 * Returns the owner's eventProcessor each time it is invoked as a function.
 */
package ru.telvolin.analytics.sdk2

internal class ServiceLazyInitializer(
    private val owner: AnalyticsDependencies
) : () -> EventProcessor {
    override fun invoke(): EventProcessor = owner.eventProcessor
}
