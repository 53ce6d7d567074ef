package app.auth2

import ru.altavan.app.R

/**
 * String resources UrlProvider builds the web socket URL from: the scheme prefix, then the socket
 * path of a guest or of a logged-in user.
 */
object UrlResources {
    val socketBaseUrl: Int = R.string.server_ws_prefix
    val socketPathDefault: Int = R.string.websocket_url
    val socketPathAlternate: Int = R.string.websocket_scooter_url
}
