package ru.telvolin.analytics.sdk2.publicapi.api.apicontract

/**
 * Outcome of resolving a deep or short link: the resolved location with its params, or the error.
 */
sealed class DeepLinkResult {
    class Success(val location: String, val params: Map<String, Any>) : DeepLinkResult()

    class Error(val error: Throwable) : DeepLinkResult()
}
