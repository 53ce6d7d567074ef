/*
 * Declares two suspending operations: syncing activities and syncing Pb activities.
 */
package ru.altavan.base_websocket.impl

interface ActivitySyncApi {
    suspend fun syncActivities()
    suspend fun syncPbActivities()
}
