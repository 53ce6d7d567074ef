/*
 * Sealed set of events that the screen sends to the view model's onEvent. Object cases carry no
 * data. Data-class cases carry a page URL, a failed request and response pair, an intercepted
 * request URI or an OTP code.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * UI события для MTS авторизации.
 */
sealed class MelsaLioEvent {
    data object OnFetchData : MelsaLioEvent()
    data class OnPageLoadingStarted(val url: String?) : MelsaLioEvent()
    data class OnPageLoadingFinished(val url: String?) : MelsaLioEvent()
    /**
     * Both fields are nullable, so a handler must cope with an error that has no request or no
     * response.
     */
    data class OnReceivedWebViewError(
        val request: WebResourceRequest?,
        val errorResponse: WebResourceResponse?
    ) : MelsaLioEvent()
    data class OnReceivedRequest(val url: Uri) : MelsaLioEvent()
    data object OnErrorMtsIdConnectionClicked : MelsaLioEvent()
    data object OnSuccessMtsIdConnectionClicked : MelsaLioEvent()
    data object OnBackPressed : MelsaLioEvent()

    data object OnTryReserveDialogApprove : MelsaLioEvent()

    data class OnOtpCodeProcessedFromSystem(val code: String) : MelsaLioEvent()

    data object OnRetriesLimit : MelsaLioEvent()
}
