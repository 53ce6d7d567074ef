/*
 * Holds the object graph for one SDK instance. Settings are mapped eagerly from the public config.
 * The service locator, API, backend, session manager and device info provider are built on first
 * access. Each of them reads sdkCore, so the locator is always created before any of them.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import ru.telvolin.analytics.sdk2.publicapi.api.MtsAnalyticsApi
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig

internal class AnalyticsDependencies(
    private val sharedDI: SdkComponents,
    appContext: Context,
    publicConfig: MtsAnalyticsConfig,
    useMockBackend: Boolean
) {
    val analyticsSettings: Configuration = publicConfig.toSettings()

    /**
     * The isInternalAnalytics lambda reads mtsAnalyticsApi, which is itself taken from sdkCore. It
     * must only be invoked after create has returned, or this lazy would start building the
     * locator again.
     */
    val sdkCore: ServiceLocator by lazy {
        // Создаём ServiceLocator
        ServiceLocator.create(
            settings = analyticsSettings,
            externalInfoDelegate = publicConfig.infoDelegate,
            externalContentSettings = publicConfig.contentSettings,
            debugSettings = publicConfig.debugSettings,
            isInternalAnalytics = { mtsAnalyticsApi.isInternalSdkEventsEnabled }
        )
    }

    val mtsAnalyticsApi: MtsAnalyticsApi by lazy { sdkCore.analytics }

    /**
     * With useMockBackend set, the network client and device info are never requested. Otherwise
     * the device info also serves as the backend's time source.
     */
    val eventSender: AppAnalyticsBackend by lazy {
        if (useMockBackend) {
            MockBackend()
        } else {
            val network = sdkCore.getService<NetworkClient>()
            val deviceInfo = sharedDI.deviceInfo.value

            CmsAppAnalyticsBackend(
                networkClient = network,
                timeSource = deviceInfo
            )
        }
    }

    val sessionManager: SessionManager by lazy { sdkCore.sessionManager }

    val deviceInfoProvider: DeviceInfoProvider by lazy {
        DeviceInfoProvider(sharedDI.deviceInfo.value, sdkCore.contextDataCache)
    }

    /**
     * Throws ClassCastException if the API object from sdkCore does not implement InternalApi.
     */
    fun internalApi(): InternalApi = mtsAnalyticsApi as InternalApi
}
