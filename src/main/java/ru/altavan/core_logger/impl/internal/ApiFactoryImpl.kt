/*
 * Builds a single Ktor HttpClient on the OkHttp engine with 10-second connect, write and read
 * timeouts, no retry after a failed connection, and the platform's default trust manager and TLS
 * socket factory. A shared OkHttp dispatcher caps concurrent requests per host at 16, and Gson
 * content negotiation converts bodies using a fixed date pattern.
 */
package ru.altavan.core_logger.impl.internal

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.gson.gson
import okhttp3.Dispatcher
import okhttp3.internal.platform.Platform
import io.ktor.client.engine.okhttp.OkHttp
import java.util.concurrent.TimeUnit
import ru.altavan.core_logger.impl.ApiFactory

class ApiFactoryImpl : ApiFactory {

    /**
     * These two properties are declared before httpClient because Kotlin runs property
     * initializers in declaration order, and the engine config reads both of them.
     */
    private val trustManager = Platform.get().platformTrustManager()

    private val sslSocketFactoryInstance = Platform.get().newSslSocketFactory(trustManager)

    /**
     * Created on first access, so it is not built until the engine config asks for it.
     */
    private val okhttpDispatcher by lazy {
        Dispatcher().apply {
            maxRequestsPerHost = 16
        }
    }

    override val httpClient = HttpClient(OkHttp) {
        engine {
            config {
                connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                retryOnConnectionFailure(false)
                sslSocketFactory(sslSocketFactoryInstance, trustManager)
                dispatcher(okhttpDispatcher)
            }
        }

        addConverter()
    }

    private fun HttpClientConfig<*>.addConverter() {
        install(ContentNegotiation) {
            gson {
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            }
        }
    }

    private companion object {
        const val TIMEOUT_SECONDS = 10L
    }
}
