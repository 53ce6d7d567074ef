/*
 * Exposes a boolean flag as a Flow that callers collect.
 */
package app.datastore

import kotlinx.coroutines.flow.Flow

interface FlagObserver {
    fun observeFlag(): Flow<Boolean>
}
