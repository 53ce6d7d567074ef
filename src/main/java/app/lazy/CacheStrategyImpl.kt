/*
 * Picks which response a cache-aware request yields. cacheFirst returns the given cached response
 * unchanged. handleNotModified turns a 304 answer into a bodiless network response with combined
 * headers when a cached copy exists. Neither method reads the request or options parameters.
 */
package app.lazy

import app.network.CacheStrategy
import app.network.NetworkRequest
import app.network.NetworkResponse
import app.request.CacheOptions

class CacheStrategyImpl : CacheStrategy {
    override suspend fun cacheFirst(
        cacheResponse: NetworkResponse,
        networkRequest: NetworkRequest,
        options: CacheOptions
    ): CacheStrategy.Cached {
        return CacheStrategy.Cached(cacheResponse)
    }

    override suspend fun handleNotModified(
        cacheResponse: NetworkResponse?,
        networkRequest: NetworkRequest,
        networkResponse: NetworkResponse,
        options: CacheOptions
    ): CacheStrategy.Network {
        // Not modified: reuse the network response with headers merged from the cached one
        return if (networkResponse.code == 304 && cacheResponse != null) {
            // The cached headers are passed first and the network headers second.
            val headers = HeadersMerger.merge(cacheResponse.headers, networkResponse.headers)

            CacheStrategy.Network(
                networkResponse.copy(
                    headers = headers,
                    body = null
                )
            )
        } else {
            // Any code other than 304, or a 304 with no cached response, passes through unchanged.
            CacheStrategy.Network(networkResponse)
        }
    }
}
