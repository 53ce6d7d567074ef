/*
 * Lists the user actions and web view callbacks that the screen passes to
 * CyviRioAuthViewModel.handleEvent. The objects carry no data, while the data classes wrap a URL
 * or the web view's request and response.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

sealed class CyviRioViewEvent {
    data object OnFetchData : CyviRioViewEvent()
    data object OnBackPressed : CyviRioViewEvent()
    data object OnVerifyClick : CyviRioViewEvent()
    data object OnAlreadyVerifiedClick : CyviRioViewEvent()
    data object OnCloseClick : CyviRioViewEvent()
    data object OnRetriesLimit : CyviRioViewEvent()
    data object OnErrorCyviRioConnectionClicked : CyviRioViewEvent()
    data object OnWriteToSupportClicked : CyviRioViewEvent()
    data class OnReceivedRequest(val url: Uri) : CyviRioViewEvent()
    /**
     * Both fields are nullable, so a handler must cope with an error that has no request or no
     * response.
     */
    data class OnReceivedWebViewError(
        val request: WebResourceRequest?,
        val errorResponse: WebResourceResponse?
    ) : CyviRioViewEvent()
    data class OnPageLoadingStarted(val url: String?) : CyviRioViewEvent()
    data class OnPageLoadingFinished(val url: String?) : CyviRioViewEvent()
}
