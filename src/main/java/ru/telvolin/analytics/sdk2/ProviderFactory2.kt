/*
 * Function object that builds a new ErrorReportingHandler on each call. Each handler gets
 * CoroutineExceptionHandler.Key and the owner dependencies.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineExceptionHandler

internal class ProviderFactory2(
    private val owner: AnalyticsDependencies
) : () -> ErrorReportingHandler {
    override fun invoke(): ErrorReportingHandler {
        return ErrorReportingHandler(
            CoroutineExceptionHandler.Key,
            owner
        )
    }
}
