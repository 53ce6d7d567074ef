/*
 * Sends a polygon of map coordinates as JSON to a gateway-specific transports endpoint and wraps
 * the reply, or any thrown error, in a Result2.
 */
package ru.altavan.data_transport.impl

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import network.handleNetworkException
import network.mapToResult
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_transport.api.entity.PolygonTransportsResponse
import ru.altavan.data_transport.impl.entity.TransportsByPolygonRequest

internal suspend fun TransportRepositoryImpl.transportsByPolygon(
    polygon: List<MapCoordinates>,
): Result2<PolygonTransportsResponse> = try {
    // Keeps the caller's point order and copies only latitude and longitude into the request body.
    val request = TransportsByPolygonRequest(
        polygon.map { TransportsByPolygonRequest.Coordinate(it.latitude, it.longitude) }
    )
    // The config is read on every call, so the gateway name is resolved again for each request.
    val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
    val client = httpClient
    // Base address, then the gateway name taken from the flagr config
    val requestUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v6/transports/polygon"
    client.post {
        method = HttpMethod.Post
        url(requestUrl)
        contentType(ContentType.Application.Json)
        setBody(request)
    }.mapToResult<PolygonTransportsResponse>()
} catch (e: Throwable) {
    // Any Throwable from the steps above, config lookup included, ends here, and the value of
    // handleNetworkException is what the function returns.
    handleNetworkException(e)
}
