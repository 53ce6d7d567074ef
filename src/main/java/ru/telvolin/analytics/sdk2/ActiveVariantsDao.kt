package ru.telvolin.analytics.sdk2

/**
 * DAO of session_with_removed_ecommerce: per session, how many ecommerce events were removed.
 */
interface ActiveVariantsDao {
    suspend fun upsert(entity: SessionWithRemovedEcommerceEntity)

    suspend fun delete(entity: SessionWithRemovedEcommerceEntity)

    suspend fun updateRemovedCount(sessionId: String, count: Int)

    suspend fun deleteAll(list: ArrayList<SessionWithRemovedEcommerceEntity>)

    suspend fun getAll(): List<SessionWithRemovedEcommerceEntity>

    suspend fun getBySessionId(sessionId: String): List<SessionWithRemovedEcommerceEntity>

    object Defaults {
        /** Adds count to the session's row, or creates the row with count. */
        suspend fun updateRemovedCount(dao: ActiveVariantsDao, sessionId: String, count: Int) {
            val current = dao.getBySessionId(sessionId).firstOrNull()
            dao.upsert(
                current?.copy(countRemoved = current.countRemoved + count)
                    ?: SessionWithRemovedEcommerceEntity(sessionId, countRemoved = count)
            )
        }

        /** Subtracts each entry's count from its stored row; a row reaching zero is deleted. */
        suspend fun deleteAll(dao: ActiveVariantsDao, list: ArrayList<SessionWithRemovedEcommerceEntity>) {
            for (entry in list) {
                val current = dao.getBySessionId(entry.sessionId).firstOrNull() ?: continue
                val remaining = current.countRemoved - entry.countRemoved
                if (remaining <= 0) dao.delete(current) else dao.upsert(current.copy(countRemoved = remaining))
            }
        }
    }
}
