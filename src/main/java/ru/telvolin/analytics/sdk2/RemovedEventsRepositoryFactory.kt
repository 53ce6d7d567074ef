/*
 * Builds a new RemovedEventsRepository on the SDK core's current scheduler.
 */
package ru.telvolin.analytics.sdk2

internal class RemovedEventsRepositoryFactory(private val holder: AnalyticsDependencies) {

    operator fun invoke() = RemovedEventsRepository(holder.sdkCore.value.getScheduler())
}
