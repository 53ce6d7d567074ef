/*
 * Handles a WebView load error for the MelsaLio auth screen. It returns early on 401 and 403
 * responses, and logs every other error with the current auth method name. It then reads the
 * MelsaLioConfig flag config on each call, and reports an error through the view model unless the
 * request URL contains one of the config's whitelisted service entries.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import kotlinx.coroutines.CoroutineScope
import ru.altavan.core_flagr.api.entity.MelsaLioConfig

internal class CheckWebErrorLambda(
    private val response: WebResourceResponse?,
    private val viewModel: MelsaLioViewModel,
    private val request: WebResourceRequest?,
) {
    suspend operator fun CoroutineScope.invoke() {
        // 401 and 403 responses are neither tracked nor shown as errors
        if (response?.statusCode == 401 || response?.statusCode == 403) return
        viewModel.logger.trackWebViewError(viewModel.getAuthMethodName(), request, response)
        val config = viewModel.flagrConfigRepository.getFlagrConfig(MelsaLioConfig::class.java)
        val mtsWebViewWhitelistServices = config.mtsErrorWhiteListServices ?: emptyList()
        // A null request turns into the text "null" here, so it only matches whitelist entries
        // contained in that word.
        val requestUrl = request?.url.toString()
        // Errors from whitelisted services are ignored
        val inWhitelist = mtsWebViewWhitelistServices.firstOrNull { requestUrl.contains(it) }
        if (inWhitelist != null) return
        viewModel.handleError("")
    }
}
