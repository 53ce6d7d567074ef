package ru.telvolin.analytics.sdk2

/**
 * @param emitter получатель системного события
 * @param payload само событие
 * */
internal suspend fun emitEventCoroutine(
    emitter: MaEventTracker,
    payload: InternalEvent
) {
    // Any exception from emitSystemEvent reaches the caller unchanged.
    emitter.emitSystemEvent(payload)
}
