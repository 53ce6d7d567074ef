package ru.telvolin.analytics.sdk2

/**
 * Лямбда, сохраняющая переданные события через [EventsSender.eventsRepository].
 */
private inline fun SendEventsLambda2(
    owner: EventsSender
): suspend (List<Event2>) -> Unit = {
    owner.eventsRepository.storeEvents(it)
}
