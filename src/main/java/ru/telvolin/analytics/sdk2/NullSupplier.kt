/*
 * A no-argument function object that returns null on every call.
 */
package ru.telvolin.analytics.sdk2

internal object NullSupplier : Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }
}
