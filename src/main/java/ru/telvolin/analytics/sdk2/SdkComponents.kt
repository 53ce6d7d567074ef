/*
 * Holds the SDK's object graph, built from an application Context and a launch ID, with every
 * component except launchId created on first access and cached afterwards. Components refer to
 * each other through these lazy properties, so reading one can build a whole chain while
 * declaration order doesn't matter. The HTTP part shares one trust manager and TLS socket factory
 * across three clients that differ only in interceptors and forceRefreshBody.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import okhttp3.Interceptor

/**
 * appContext is not stored as a field; only the storage, preferences, cacheService and
 * trustManager initializers capture it.
 */
internal class SdkComponents(
    appContext: Context,
    val launchId: String
) {

    val storage: StorageApi by lazy { StorageApi(appContext) }
    val preferences: PreferencesFactory by lazy { PreferencesFactory(appContext) }
    val clock: ClockApi by lazy { ClockApiImpl() }
    val requestBuilder: EventSenderFactory by lazy { EventSenderFactoryImpl() }

    val deviceInfo: DeviceInfoApi by lazy {
        DeviceInfoApi()
    }

    val threading: ThreadingApi by lazy { ThreadingApiImpl() }
    val networkInfo: NetworkApi by lazy { NetworkApi() }
    val sessionStore: SessionStoreApi by lazy { SessionStoreApi() }
    /**
     * Reading eventSender also builds eventPipeline and threading; a dependency cycle between lazy
     * properties would recurse without end on first access.
     */
    val eventSender: EventSenderApi by lazy { EventSenderApiImpl(eventPipeline, threading) }
    /**
     * Typed as ContextDataCache, the class BatteryLevelFetcher reads battery level from; first
     * access pulls in eventRepository and its nine dependencies.
     */
    val eventQueue: ContextDataCache by lazy {
        ContextDataCache(
            eventRepository,
            threading,
            storage
        )
    }
    val batchScheduler: BatchSchedulerApi by lazy {
        BatchSchedulerApi(remoteConfigStore, deviceInfo)
    }

    val memoryMonitor: MemoryMonitorApi by lazy { MemoryMonitorApiImpl(storage) }
    val batteryMonitor: BatteryMonitorApi by lazy {
        BatteryMonitorApi(memoryMonitor)
    }
    val configProvider: ConfigProviderApi by lazy {
        ConfigProviderApiImpl(clock, memoryMonitor)
    }

    val logger: LoggerApi by lazy { LoggerApiImpl() }
    val crashHandler: CrashHandlerApi by lazy { CrashHandlerApiImpl(storage, preferences) }
    val httpClientFactory: HttpClientFactoryApi by lazy {
        // First access also creates crashHandler, because the DeviceInfoCollector3 passed in needs
        // it.
        HttpClientFactoryApiImpl(DeviceInfoCollector3(storage, preferences, requestBuilder, crashHandler))
    }
    val uploadService: UploadServiceApi by lazy {
        UploadServiceApi(batteryRepository, remoteConfigLoader)
    }
    val cacheService: CacheServiceApi by lazy {
        CacheServiceApi(appContext, preferences, requestBuilder, clock)
    }

    // HTTP layer
    val trustManager: TrustManagerApi by lazy {
        // This one instance goes into both the SSLContext and HeaderInterceptor, so every client
        // shares its certificate handling.
        CertTrustManager(appContext, CertificateRegistry())
    }

    // TLS socket factory backed by the SDK's own trust manager
    val sslSocketFactory: SSLSocketFactory by lazy {
        val context = SSLContext.getInstance("TLS")
        // Null key managers and random source fall back to provider defaults; only the trust side
        // is replaced.
        context.init(null, arrayOf<TrustManager>(trustManager), null)
        context.socketFactory
    }

    val headerInterceptor: Interceptor by lazy { HeaderInterceptor(trustManager) }

    val loggingInterceptor: Interceptor by lazy { LoggingInterceptor() }

    val defaultHttpClient by lazy {
        RequestFactory.createHttpClientBuilder(
            certManager = trustManager,
            socketFactory = sslSocketFactory,
            interceptors = listOf(headerInterceptor, loggingInterceptor),
            logResponseBody = false,
            forceRefreshBody = true
        ).build()
    }

    /**
     * Same as defaultHttpClient without loggingInterceptor.
     */
    val headersOnlyHttpClient by lazy {
        RequestFactory.createHttpClientBuilder(
            certManager = trustManager,
            socketFactory = sslSocketFactory,
            interceptors = listOf(headerInterceptor),
            logResponseBody = false,
            forceRefreshBody = true
        ).build()
    }

    /**
     * Same interceptors as defaultHttpClient; only forceRefreshBody differs.
     */
    val fullHttpClient by lazy {
        RequestFactory.createHttpClientBuilder(
            certManager = trustManager,
            socketFactory = sslSocketFactory,
            interceptors = listOf(headerInterceptor, loggingInterceptor),
            logResponseBody = false,
            forceRefreshBody = false
        ).build()
    }

    // -1 keeps the default policy; 51..100 is limited, 0..50 is low memory
    val memoryLevel: SdkInitPolicy by lazy {
        val memoryMb = getAvailableDataMb()

        if (memoryMb == -1L) {
            return@lazy SdkInitPolicy.DEFAULT
        }

        // Values outside the commented ranges end as DEFAULT: 101 skips this block, and -5 fails
        // both inner checks and falls through.
        if (memoryMb <= 100L) {
            if (memoryMb > 50L) {
                return@lazy SdkInitPolicy.LIMITED_MEMORY
            }

            if (memoryMb in 0..50) {
                return@lazy SdkInitPolicy.LOW_MEMORY
            }
        }

        SdkInitPolicy.DEFAULT
    }

    /**
     * Returns the cached value, so the available-memory reading happens once per SdkComponents and
     * later changes go unseen.
     */
    fun getMemoryLevel(): SdkInitPolicy = memoryLevel

    val networkRequestFactory: NetworkRequestFactoryApi by lazy {
        NetworkRequestFactoryApiImpl(storage)
    }

    val sessionIdProvider: SessionIdProviderApi by lazy { SessionIdProviderApiImpl(storage) }
    val eventMapper: EventMapper by lazy {
        EventMapperImpl(storage)
    }

    /**
     * The only component that receives launchId.
     */
    val eventPipeline: EventPipelineApi by lazy {
        EventPipelineApiImpl(
            clock,
            requestBuilder,
            launchId,
            logger
        )
    }
    val eventRepository: EventRepositoryApi by lazy {
        EventRepositoryApiImpl(
            clock,
            storage,
            preferences,
            requestBuilder,
            configProvider,
            httpClientFactory,
            sessionIdProvider,
            networkRequestFactory,
            eventMapper
        )
    }

    val batteryRepository: BatteryRepositoryApi by lazy { BatteryRepositoryApiImpl(storage) }
    val remoteConfigLoader: RemoteConfigLoaderApi by lazy {
        RemoteConfigLoaderApiImpl(
            storage,
            requestBuilder
        )
    }
    /**
     * Built from the same arguments as remoteConfigLoader but a separate object; batchScheduler
     * uses this one, uploadService the loader.
     */
    val remoteConfigStore: RemoteConfigStoreApi by lazy {
        RemoteConfigStoreApiImpl(
            storage,
            requestBuilder
        )
    }
}
