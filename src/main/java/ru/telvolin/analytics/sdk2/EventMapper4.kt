/*
 * Converts events to and from byte arrays through EventRequestMapper. serializeEvent builds the
 * message request and takes its bytes, and parseEvent reads bytes back into an event. Each result
 * is logged at verbose level.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal object EventMapper4 {

    private const val LOG_TAG = "s7"

    fun serializeEvent(event: InternalEvent): ByteArray {
        val builderMessageRequest = EventRequestMapper.toMessageRequestBuilder(event).build()
        Logger.v(LOG_TAG, "to entity:$builderMessageRequest")
        return builderMessageRequest.toByteArray()
    }

    fun parseEvent(byteArray: ByteArray): InternalEvent {
        val parseEvent = EventRequestMapper.parseMessageRequest(byteArray)
        Logger.v(LOG_TAG, "to event:$parseEvent")
        return parseEvent
    }
}
