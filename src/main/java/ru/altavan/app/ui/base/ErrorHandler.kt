/*
 * Maps a thrown error to one reaction on the view and, for some cases, an analytics log entry. A
 * BreadcrumbException is only logged and never reaches the view. Every other error goes through a
 * dispatch on exception type and, for HTTP errors, on status code.
 */
package ru.altavan.app.ui.base

import java.io.EOFException

import retrofit2.HttpException

import ru.altavan.app.BreadcrumbException
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.repository.analytic.AnalyticService

class ErrorHandler(private val analyticService: AnalyticService, private val view: BaseView) {
    fun handleError(rootError: Throwable) {
        // Holds the dispatch for everything except BreadcrumbException, which is filtered out by
        // the check at the end of the method.
        val func: (Throwable) -> Unit = { error ->
            when (error) {
                is HttpException -> when (error.code()) {
                    // A 400 shows the exception's own message text; if that message is null,
                    // nothing is shown.
                    400 -> error.message?.let { view.showError(it) }
                    401 -> view.showAuthorizationError()
                    403 -> view.showAuthorizationError()
                    404 -> view.showNotFoundError()
                    // A 429 is logged under a label that names 500 and is then shown as a bad
                    // gateway error.
                    429 -> {
                        analyticService.logError(
                                "429 Internal Server Error",
                                this::class.java.simpleName,
                                error
                        )
                        view.showBadGatewayError()
                    }
                    500 -> {
                        analyticService.logError(
                                "500 Internal Server Error",
                                this::class.java.simpleName,
                                error
                        )
                        view.showInternalServerError()
                    }
                    502 -> view.showBadGatewayError()
                    else -> view.showNetworkError()
                }
                is ServerException -> {
                    // A ServerException whose message equals the literal "errorResponse.error" is
                    // dropped silently. Any other non-null message is shown as is.
                    if (error.message != "errorResponse.error") {
                        error.message?.let { view.showError(it) }
                    }
                }
                is EOFException -> analyticService.logError(tag = this::class.java.simpleName, error = error)
                else -> {
                    // Unmatched errors are both logged and shown as an unknown error, while an
                    // EOFException above is only logged.
                    analyticService.logError(tag = this::class.java.simpleName, error = error)
                    view.showUnknownError()
                }
            }
        }

        when (rootError) {
            is BreadcrumbException -> analyticService.logError(
                    "BreadcrumbException",
                    this::class.java.simpleName,
                    rootError
            )
            else -> func(rootError)
        }
    }
}
