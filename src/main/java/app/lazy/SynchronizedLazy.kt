/*
 * Caches the result of a one-argument initializer that runs on the first get. A volatile read
 * serves later calls, and a lock guards the first computation.
 */
package app.lazy

class SynchronizedLazy<P, T>(
    initializer: (P) -> T
) {
    private var initializer: ((P) -> T)? = initializer

    @Volatile
    private var value: Any? = UninitializedValue

    // Runs the initializer once under a lock and releases it afterwards
    fun get(parameter: P): T {
        // Once a value is set, calls return it without locking and ignore their parameter.
        val _value = value

        @Suppress("UNCHECKED_CAST")
        if (_value !== UninitializedValue) {
            return _value as T
        }

        return synchronized(this) {
            // The value is read again under the lock, so a thread that lost the race returns the
            // stored value instead of running the initializer a second time.
            val _value = value

            @Suppress("UNCHECKED_CAST")
            val result = when {
                _value === UninitializedValue -> {
                    val typedValue = initializer!!(parameter)
                    value = typedValue
                    // If the initializer throws, the value stays unset and the initializer is
                    // kept, so the next get retries.
                    initializer = null

                    typedValue
                }

                else -> _value
            } as T

            result
        }
    }
}
