/*
 * Error callback that discards every Throwable it receives and returns Unit.
 */
package ru.telvolin.analytics.sdk2

internal object IgnoreErrorLambda : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Unit
}
