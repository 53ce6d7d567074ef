/*
 * Lets callers fetch the OAID from the context data cache by invoking this object as a suspend
 * function.
 */
package ru.telvolin.analytics.sdk2

class FetchOaidReference(
    private val receiver: ContextDataCache
) {
    suspend operator fun invoke(): Any? {
        return receiver.fetchOaid()
    }
}
