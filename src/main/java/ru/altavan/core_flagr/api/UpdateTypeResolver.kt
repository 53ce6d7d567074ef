/*
 * Suspending query for an update type; null is an allowed result.
 */
package ru.altavan.core_flagr.api

import ru.altavan.core_flagr.api.entity.UpdateType

interface UpdateTypeResolver {
    suspend fun resolveUpdateType(): UpdateType?
}
