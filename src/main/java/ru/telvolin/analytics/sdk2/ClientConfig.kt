package ru.telvolin.analytics.sdk2

import javax.net.ssl.X509TrustManager

/**
 * The trust manager the SDK's HTTP client checks server certificates with; the host name of the
 * request being checked is set first.
 */
internal interface ClientConfig : X509TrustManager {
    fun setServerHostname(serverHostname: String)
}
