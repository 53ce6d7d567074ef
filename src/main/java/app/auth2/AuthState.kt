package app.auth2

import io.ktor.client.HttpClient

/**
 * The Ktor clients of the app, one type per kind of access, so Koin can hand each repository the
 * one it needs (see app.endpoints.HttpClientFactory):
 * Authorized signs requests and refreshes the session; NotAuthorized is for the calls made before
 * login; ThirdParty and ThirdPartyWithoutLogs reach outside services, with and without request
 * logging; WebSocket holds the pooled connection for the socket.
 */
sealed class AuthState(val httpClient: HttpClient) {

    fun client(): HttpClient = httpClient

    class Authorized(httpClient: HttpClient) : AuthState(httpClient)

    class NotAuthorized(httpClient: HttpClient) : AuthState(httpClient)

    class ThirdParty(httpClient: HttpClient) : AuthState(httpClient)

    class ThirdPartyWithoutLogs(httpClient: HttpClient) : AuthState(httpClient)

    class WebSocket(httpClient: HttpClient) : AuthState(httpClient)
}
