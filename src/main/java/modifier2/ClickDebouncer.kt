package modifier2

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object ClickDebouncer {
    private val mutex = Mutex()

    // Clicks arriving while a previous click still holds the lock are ignored
    suspend fun debounceClick(debounceMillis: Long, onClick: () -> Unit) {
        if (mutex.isLocked) return
        mutex.withLock {
            onClick()
            // The delay runs inside the lock, so the lock is held for debounceMillis after onClick
            // returns.
            delay(debounceMillis)
        }
    }
}
