package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** The list that the flow holds now: its first emission, or null when it ends without one. */
suspend fun <T> Flow<List<T>>.collectToList(): List<T>? = firstOrNull()
