/*
 * Suspend function object that simply delegates each call to the receiver's fetchNetwork.
 */
package ru.telvolin.analytics.sdk2

internal class FetchNetworkFunction(private val receiver: ContextDataCache) :
    suspend () -> NetworkInfo {
    override suspend fun invoke(): NetworkInfo {
        return receiver.fetchNetwork()
    }
}
