/*
 * A session state holder with suspending enable and refresh calls and a StateFlow of the latest
 * SessionData, which is null when there is none.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.StateFlow

internal interface SessionStateSource {
    suspend fun setEnabled(enabled: Boolean)
    suspend fun update(force: Boolean = false, online: Boolean = true): SessionData?
    fun getStateFlow2(): StateFlow<SessionData?>

    fun findIntValue(first: String, second: String): Int?
}
