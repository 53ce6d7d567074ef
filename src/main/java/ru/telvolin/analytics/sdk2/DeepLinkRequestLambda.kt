/*
 * Fetches deeplink data for a URI through the link manager's request sender and wraps the outcome
 * in a DeepLinkResult. run first validates the URL, then sends it as https with two fixed query
 * parameters. A successful response whose value is EventParams becomes a success; a failed
 * response or a null value becomes an Error.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult

// Запрашивает данные диплинка по uri
class DeepLinkRequestLambda(
    private val uri: Uri,
    private val linkManager: DeepLinkManager
) {
  suspend fun run(): DeepLinkResult {
    return try {
      val uriString = uri.toString()
      // check throws IllegalStateException, which the catch below turns into an Error result.
      check(uriString.isValidUrl()) { "Url is not valid" }
      Logger.v("MA_LINK_MANAGER", "Get deeplink data url:$uri")

      // For example, an http uri with query a=1 is sent as https with
      // a=1&maAppInstalled=true&maOsName=android.
      val result = linkManager.requestSender.uploadFile(
          appUid = linkManager.appIdProvider.appId(),
          readyUri = uri.buildUpon()
              .scheme("https")
              .appendQueryParameter("maAppInstalled", "true")
              .appendQueryParameter("maOsName", "android")
              .build()
      ).takeIf { it.ok }

      // A response that is not ok was turned into null above, so it falls through to the Error
      // branch.
      val eventParams = result?.value as EventParams?
      if (eventParams != null) {
        eventParams.toSuccess()
      } else {
        val error = IllegalStateException("Error getting deeplink data")
        DeepLinkResult.Error(error)
      }
    } catch (e: Throwable) {
      // Every Throwable except cancellation, including a failed cast above, is returned as an
      // Error and never rethrown.
      if (e is CancellationException) throw e
      Logger.e("MA_LINK_MANAGER", "Get deeplink data error:${e.message}")
      DeepLinkResult.Error(e)
    }
  }
}
