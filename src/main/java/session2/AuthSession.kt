package session2

import app.result2.Result2
import kotlinx.coroutines.flow.Flow

// Отвечает за токен и его срок жизни.

interface AuthSession {
    /**
     * Возвращает актуальный токен.
     */
    suspend fun getToken(): Result2<String>

    /**
     * expiresIn may be null, so callers need not check it first.
     */
    suspend fun updateExpiry(expiresIn: Int?)

    /**
     * Flow который эмитит когда токен нужно обновить.
     */
    fun observeRefresh(): Flow<Unit>
}
