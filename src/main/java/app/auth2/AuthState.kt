package app.auth2

import io.ktor.client.HttpClient

/**
 * The Ktor clients the app talks to the gateway with, one per kind of call, so Koin can hand out
 * each by type (HttpClientFactory builds them). Authorized carries the session token: its client
 * has the bearer AuthInterceptor that refreshes the token; NotAuthorized signs requests but sends
 * no token (sign-in, SMS code); ThirdParty and ThirdPartyWithoutLogs are for other hosts, with and
 * without the app headers and logging; WebSocket is the pooled client for the socket.
 */
sealed class AuthState(val httpClient: HttpClient) {

    fun client(): HttpClient = httpClient

    class Authorized(httpClient: HttpClient) : AuthState(httpClient)

    class NotAuthorized(httpClient: HttpClient) : AuthState(httpClient)

    class ThirdParty(httpClient: HttpClient) : AuthState(httpClient)

    class ThirdPartyWithoutLogs(httpClient: HttpClient) : AuthState(httpClient)

    class WebSocket(httpClient: HttpClient) : AuthState(httpClient)
}
