// Stand-in for the RuStore SDK core (ru.rustore.sdk.core.util.toSuspendResult): a task's outcome as a Kotlin Result.
package ru.rustore.sdk.core.util

import ru.rustore.sdk.core.tasks.Task

suspend fun <T> Task<T>.toSuspendResult(): Result<T> = result
