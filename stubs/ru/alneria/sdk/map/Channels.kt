// Stand-in for the map SDK's channels and futures (ru.alneria.sdk.map): subscriptions to values and results of calls.
package ru.alneria.sdk.map

/** A value that changes; [connect] calls back with the current value at once and then with each change. */
class StatefulChannel<T> internal constructor(initial: T) {
    private val callbacks = mutableListOf<(T) -> Unit>()

    var value: T = initial
        internal set(newValue) {
            val changed = field != newValue
            field = newValue
            if (changed) callbacks.toList().forEach { it(newValue) }
        }

    fun connect(callback: (T) -> Unit): AutoCloseable {
        callbacks += callback
        callback(value)
        return AutoCloseable { callbacks -= callback }
    }
}

/** The result of a call; the stand-in computes it at once. */
class Future<T> internal constructor(private val result: T) {
    fun onResult(callback: (T) -> Unit) = callback(result)
}
