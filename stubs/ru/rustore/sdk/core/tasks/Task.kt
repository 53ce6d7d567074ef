// Stand-in for the RuStore SDK core (ru.rustore.sdk.core.tasks.Task): a result that is ready or has failed.
package ru.rustore.sdk.core.tasks

/** A finished call: [result] holds its value or its failure. */
class Task<T> internal constructor(internal val result: Result<T>) {
    companion object {
        @JvmStatic
        fun <T> success(value: T): Task<T> = Task(Result.success(value))

        @JvmStatic
        fun <T> failure(error: Throwable): Task<T> = Task(Result.failure(error))
    }
}
