/*
 * Function object that returns the owner's appInfoLoader value each time it is invoked.
 */
package ru.telvolin.analytics.sdk2

internal class LazyValueGetter(
    private val owner: AnalyticsDependencies
) : () -> Any? {
    override fun invoke(): Any? {
        return owner.appInfoLoader.value
    }
}
