package ssl

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import ru.telvolin.analytics.sdk2.CertTrustManager
import ru.telvolin.analytics.sdk2.CertificateRegistry

/**
 * Checks a certificate the system did not trust against the bundled root certificates
 * (CertificateRegistry's raw resources), then the system store, as the 3-D Secure page's SSL handler asks.
 */
class SslCertificateChecker(context: Context) {

    private val trustManager = CertTrustManager(context, CertificateRegistry())

    fun isTrusted(error: SslError): Boolean {
        val certificate = error.certificate?.x509Certificate ?: return false
        Uri.parse(error.url).host?.let(trustManager::setServerHostname)
        return runCatching { trustManager.checkServerTrusted(arrayOf(certificate), "RSA") }.isSuccess
    }
}
