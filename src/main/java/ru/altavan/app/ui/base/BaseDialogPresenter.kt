/*
 * Maps each error to one of the view's error messages and logs the unexpected ones. Breadcrumb
 * errors are only logged, HTTP errors are picked by status code, server errors show their message,
 * EOF errors are logged without telling the user, and anything else is logged and shown as
 * unknown.
 */
package ru.altavan.app.ui.base

import java.io.EOFException
import moxy.MvpPresenter
import retrofit2.HttpException
import ru.altavan.app.BreadcrumbException
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.repository.AnalyticServiceProvider

/**
 * Presenter of the older Moxy dialogs. handleError answers an error the way ErrorHandler does for
 * screens, on the dialog's view.
 */
abstract class BaseDialogPresenter<View : BaseDialogView> : MvpPresenter<View>() {

    open fun handleError(rootError: Throwable) {
        val analyticService = AnalyticServiceProvider.getInstance()
        // Analytics entries are tagged with the concrete presenter's class name, so each dialog's
        // errors can be told apart.
        val tag = this::class.java.simpleName
        when (val error = rootError) {
            is BreadcrumbException -> analyticService.logError("BreadcrumbException", tag, error)
            is HttpException -> when (error.code()) {
                // A 400 shows the exception's own message, and nothing if that message is null.
                400 -> error.message?.let { viewState.showError(it) }
                401, 403 -> viewState.showAuthorizationError()
                404 -> viewState.showNotFoundError()
                // A 429 is logged and then shown to the user as the same bad gateway error as a
                // 502.
                429 -> {
                    analyticService.logError("429 Internal Server Error", tag, error)
                    viewState.showBadGatewayError()
                }
                500 -> {
                    analyticService.logError("500 Internal Server Error", tag, error)
                    viewState.showInternalServerError()
                }
                502 -> viewState.showBadGatewayError()
                else -> viewState.showNetworkError()
            }
            is ServerException -> if (error.message != "errorResponse.error") error.message?.let { viewState.showError(it) }
            is EOFException -> analyticService.logError(tag = tag, error = error)
            else -> {
                analyticService.logError(tag = tag, error = error)
                viewState.showUnknownError()
            }
        }
    }
}
