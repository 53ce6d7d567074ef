/*
 * Marks owner as initialized on every call, ignoring the Configuration2 passed in.
 */
package ru.telvolin.analytics.sdk2

internal class SetReadyFlagLambda(
    private val owner: EventEnricher
) : suspend (Configuration2) -> Unit {
    override suspend fun invoke(configuration: Configuration2) {
        owner.initialized.set(true)
    }
}
