/*
 * Turns download actions into download requests on a DivView. A URI is accepted when its authority
 * is "download" and it has a "url" query parameter. That parameter, or a DivDownloadAction's own
 * evaluated URL, goes to the view's download manager together with a listener that holds the
 * success and fail actions. The returned request is then bound to the view.
 */
package app.div.download

import android.net.Uri
import app.registry.Action
import app.registry.DivDownloadAction
import app.registry.DownloadCallbacks
import app.registry.UrlAction
import expressions.ExpressionResolver
import facade.DivViewFacade
import logging.Logger
import views.DivView

object DownloadActionHandler {

    @JvmStatic
    fun canHandleDownload(uri: Uri?, divViewFacade: DivViewFacade): Boolean {
        val authority = uri?.authority
        // The authority match is exact and case-sensitive, so "Download" is rejected.
        if (uri == null || authority == null || !"download".equals(authority)) {
            return false
        }

        if (uri.getQueryParameter("url") == null) {
            Logger.log("url param is required!")
            return false
        }

        // A facade of any other type is rejected even with a valid URI, since startDownload works
        // only on a DivView.
        return if (divViewFacade !is DivView) {
            Logger.log("Div2View should be used!")
            false
        } else {
            true
        }
    }

    private fun startDownload(
        urlParameter: String,
        onSuccessActions: List<Action>?,
        onFailActions: List<Action>?,
        view: DivView,
        resolver: ExpressionResolver,
    ): Boolean {
        val callback = DownloadResultListener(view, onSuccessActions, resolver, onFailActions)
        val downloadRequest =
            view.div2Component.downloadManager.download(view, urlParameter, callback)
        // Returns true once the request is started and bound, whatever the download's later
        // outcome.
        view.bindRequest(downloadRequest, view)
        return true
    }

    @JvmStatic
    fun handleDownloadAction(
        action: Action,
        view: DivView,
        resolver: ExpressionResolver,
    ): Boolean =
        action.url?.evaluate(resolver)?.let {
            // A URL that evaluates to null yields false without starting anything.
            handleDownloadUri(it, action.downloadCallbacks, view, resolver)
        } ?: false

    /**
     * The action's own success list and fail list each take precedence over the matching list in
     * callbacks; e.g. with no onFailActions on the action, callbacks' fail list is used. The URL
     * is used as it evaluates, without the authority or url-parameter checks.
     */
    fun handleDivDownloadAction(
        action: DivDownloadAction,
        callbacks: DownloadCallbacks?,
        view: DivView,
        resolver: ExpressionResolver,
    ) = startDownload(
        action.url.evaluate(resolver).toString(),
        action.onSuccessActions ?: callbacks?.onSuccessActions,
        action.onFailActions ?: callbacks?.onFailActions,
        view,
        resolver
    )

    /**
     * Returns false when the URI has no "url" query parameter.
     */
    private fun handleDownloadUri(
        uri: Uri,
        downloadCallbacks: DownloadCallbacks?,
        view: DivView,
        resolver: ExpressionResolver,
    ): Boolean = uri.getQueryParameter("url")?.let { urlParameter ->
        startDownload(
            urlParameter,
            downloadCallbacks?.onSuccessActions,
            downloadCallbacks?.onFailActions,
            view,
            resolver
        )
    } ?: false

    @JvmStatic
    fun handleUrlAction(
        action: UrlAction,
        view: DivView,
        resolver: ExpressionResolver,
    ): Boolean =
        action.url?.evaluate(resolver)?.let {
            handleDownloadUri(it, action.downloadCallbacks, view, resolver)
        } ?: false

    class DownloadResultListener(
        val view: DivView,
        val onSuccessActions: List<Action>?,
        val resolver: ExpressionResolver,
        val onFailActions: List<Action>?,
    ) : DownloadCallback
}
