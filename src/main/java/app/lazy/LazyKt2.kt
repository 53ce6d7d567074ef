/*
 * Wraps the initializer in a SynchronizedLazy without running it.
 */
package app.lazy

fun <P, T> create(initializer: (P) -> T): SynchronizedLazy<P, T> {
    return SynchronizedLazy(initializer)
}
