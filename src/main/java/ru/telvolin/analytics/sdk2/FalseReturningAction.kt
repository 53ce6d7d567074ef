/*
 * Runs the attacher, then always reports false to its caller.
 */
package ru.telvolin.analytics.sdk2

internal class FalseReturningAction(private val action: DecorViewAttacher) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return false
    }
}
