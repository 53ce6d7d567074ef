/*
 * Matches an ErrorEventEntity when its eventId is in ids, and each call scans the list.
 */
package ru.telvolin.analytics.sdk2

internal class IdFilterPredicate(private val ids: List<Long>) : Function1<ErrorEventEntity, Boolean> {
    override operator fun invoke(entity: ErrorEventEntity): Boolean = ids.contains(entity.eventId)
}
