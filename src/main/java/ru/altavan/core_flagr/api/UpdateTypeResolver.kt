package ru.altavan.core_flagr.api

import ru.altavan.feature_update.api.entity.UpdateType

interface UpdateTypeResolver {
    /**
     * The result is nullable, so callers must handle the case where no update type is resolved.
     */
    suspend fun resolveUpdateType(): UpdateType?
}
