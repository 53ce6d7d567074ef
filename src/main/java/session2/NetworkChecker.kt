package session2

// Проверяет доступность сети.

interface NetworkChecker {
    /**
     * A suspend function, so it can only be called from a coroutine.
     */
    suspend fun isOnline(): Boolean
}
