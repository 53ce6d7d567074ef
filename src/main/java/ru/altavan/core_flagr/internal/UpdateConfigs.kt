/*
 * Refreshes flag configs using the session id when unauthenticated and the stored access token
 * otherwise. An empty token skips the request, and any exception is swallowed.
 */
package ru.altavan.core_flagr.internal

internal suspend fun FlagrConfigRepositoryImpl.updateConfigs(isAuthenticated: Boolean) {
    try {
        if (!isAuthenticated) {
            getUnauthorizedFlagrData(sessionId)
        } else {
            val token = dataStoreRepository.getAccessToken()
            if (token.isNotEmpty()) {
                getAuthorizedFlagrData(token)
            }
        }
    } catch (e: Exception) {
        // Ignore
    }
}
