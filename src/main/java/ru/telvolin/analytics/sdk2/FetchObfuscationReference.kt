/*
 * Wraps one suspend call on a ContextDataCache as a suspend () -> Unit value that can be passed
 * around.
 */
package ru.telvolin.analytics.sdk2

class FetchObfuscationReference(private val receiver: ContextDataCache) :

    suspend () -> Unit {

    override suspend operator fun invoke() {
        receiver.fetchObfuscation()
    }
}
