package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Lookups of web session query items and of the current web session data.
 */
public interface WebSessionQueryProvider {

    /**
     * Returns null when the item cannot be read as an Int.
     */
    public fun getWebSessionQueryItemAsInt(queryString: String, id: String): Int?

    public suspend fun getWebSessionQueryItemAsync(id: String): String?

    /**
     * Blocking variant of [getWebSessionQueryItemAsync].
     */
    @Throws(InterruptedException::class)
    public fun getWebSessionQueryItemBlocking(id: String): String

    public fun observeWebSessionId(): SharedFlow<String?>

    /**
     * allowFallback and waitForId control how long to wait; null means no session data.
     */
    public suspend fun awaitWebSessionReady(allowFallback: Boolean, waitForId: Boolean): SessionData?

    public fun getWebSessionFlow(): Flow<SessionData>
}
