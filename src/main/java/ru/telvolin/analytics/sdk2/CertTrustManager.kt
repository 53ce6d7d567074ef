/*
 * Checks TLS certificate chains first against a trust store built from the app's raw resources,
 * and against the platform's default trust store only when that check fails. The constructor loads
 * each certificate listed by the registry into an in-memory key store. It wraps both trust
 * managers in X509TrustManagerExtensions so that server checks can take a hostname. The hostname
 * is kept per thread, so setServerHostname must run on the same thread before checkServerTrusted;
 * otherwise the check reads whatever that thread last stored, or null.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.X509TrustManagerExtensions
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Реализация TrustManager для проверки как стандартных системных сертификатов, так и кастомных из keystore
 *
 * Позволяет обрабатывать сертификаты из кастомного ресурса TrustStore
 *
 * @param context Контекст приложения
 * @param certManager Управление сертификатами
 */
@Suppress("TooGenericExceptionCaught")
@SuppressLint("CustomX509TrustManager")
internal class CertTrustManager(
    context: Context,
    certManager: CertificateRegistry
) : ClientConfig {

    /**
     * Passing a null KeyStore makes the factory use the platform's default trust anchors; first()
     * throws NoSuchElementException if the factory yields no X509TrustManager.
     */
    private val systemTrustManager: X509TrustManager = TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers
        .filterIsInstance<X509TrustManager>()
        .first()

    private val systemExtensions: X509TrustManagerExtensions = X509TrustManagerExtensions(systemTrustManager)

    // Нужен, чтобы передать hostname в checkServerTrusted, за счет thread local - избежим проблем многопоточного доступа
    private val serverHostname = ThreadLocal<String>()

    /**
     * The value stays on the calling thread until the next call on that thread replaces it.
     */
    override fun setServerHostname(serverHostname: String) {
        this.serverHostname.set(serverHostname)
    }

    private val customTrustManager: X509TrustManager

    private val customExtensions: X509TrustManagerExtensions

    init {
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with a null stream and password creates an empty store, which is then filled
        // only with the registry's certificates.
        trustStore.load(null, null)
        val certificateRawIds = certManager.certificateRawIds

        val cafInputStream = CertificateFactory.getInstance("X.509")

        // Each entry maps an alias to a raw resource id; the resource is opened, parsed as one
        // X.509 certificate and closed, and a missing or unparsable resource makes the constructor
        // throw.
        fun Map<String, Int>.mapToCaf(ctx: Context) = mapValues {
            ctx.resources.openRawResource(it.value).use { stream -> cafInputStream.generateCertificate(stream) }
        }
        // Each parsed certificate is stored under its map key, so the keys decide the entry
        // aliases.
        certificateRawIds
            .mapToCaf(context)
            .also { it.onEach { trustStore.setCertificateEntry(it.key, it.value) } }

        val kmfFromPemDecoder = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trustStore) }

        customTrustManager = kmfFromPemDecoder
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        customExtensions = X509TrustManagerExtensions(customTrustManager)
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
            // A failure of the custom check is discarded, and only the system check's exception is
            // logged and rethrown, so a chain passes if either store accepts it.
            runCatching { customTrustManager.checkClientTrusted(chain, authType) }.onFailure {
                try {
                    systemTrustManager.checkClientTrusted(chain, authType)
                } catch (throwable: Exception) {
                    Logger.v("MA_NETWORK", "Check client trusted cert error:$throwable")
                    throw throwable
                }
            }
    }

        /**
         * Same order as for clients, but both checks also get the hostname stored for this thread.
         */
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            val hostname = serverHostname.get()

            // Проверка сертификата по кастомному хранилищу
            runCatching {
                customExtensions.checkServerTrusted(chain, authType, hostname)
            }.onFailure {
                // Запасная проверка по системному хранилищу
                try {
                    systemExtensions.checkServerTrusted(chain, authType, hostname)
                } catch (systemStoreException: Exception) {
                    Logger.v(
                        "MA_NETWORK",
                        "Check server trusted cert error host:$hostname, err:$systemStoreException",
                    )
                    throw systemStoreException
                }
            }
        }

        /**
         * Custom issuers come first, then system issuers; duplicates are kept.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> {
            val customIssuers = customTrustManager.acceptedIssuers
            val systemIssuers = systemTrustManager.acceptedIssuers
            return customIssuers + systemIssuers
        }
    }
