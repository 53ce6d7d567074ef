/*
 * Reads Android build values and service flags once, when the object is created, and exposes them
 * through the AnalyticsConfig properties. Each getter returns one stored field unchanged or
 * compares the stored API level with a fixed threshold, so no value changes during the object's
 * life. Service flags come from matching ServiceType values against a fixed mode string.
 */
package ru.telvolin.analytics.sdk2

import android.os.Build
import java.util.Locale

/**
 * System configuration for device characteristics.
 */
internal class DeviceInfo2 : AnalyticsConfig {
    private val sdkInt = Build.VERSION.SDK_INT
    private val osName = "Android"
    private val osVersion: String = Build.VERSION.RELEASE
    /**
     * hasService tests whether a type's lowercased value occurs anywhere in this string, so a
     * short value such as "serv" would match as well as a full name.
     */
    private val serviceMode = "allserv"

    /**
     * Initializers run in declaration order, so serviceMode must stay above these lines; declared
     * below them, it would still be null when hasService reads it.
     */
    private val hasGoogleServices = hasService(ServiceType.GOOGLE)
    private val hasHuaweiServices = hasService(ServiceType.HUAWEI)
    private val hasAllServices = hasService(ServiceType.ALLSERV)
    private val hasNoServices = hasService(ServiceType.NOSERV)

    private val sdkVersionName = "2.7.0"
    private val manufacturer: String = Build.MANUFACTURER
    private val brand: String = Build.BRAND
    private val model: String = Build.MODEL
    private val device: String = Build.DEVICE
    private val hardware: String? = Build.HARDWARE
    private val product: String = Build.PRODUCT
    private val fingerprint: String = Build.FINGERPRINT
    private val supportedAbis: Array<String> = Build.SUPPORTED_ABIS
    private val packageName = "ru.telvolin.analytics.sdk2"
    private val buildTags: String? = Build.TAGS

    override val isTrackingEnabled: Boolean get() = hasAllServices
    override val retryCount: Int get() = sdkInt
    /**
     * On API 30, for example, isSecureTransport, isOfflineMode and isAutoStart are true while
     * isDebug (31) and isCrashReporting (33) are false.
     */
    override val isDebug: Boolean get() = sdkInt >= 31
    override val isLoggingEnabled: Boolean get() = hasHuaweiServices
    override val appId: String get() = osName
    override val apiKey: String get() = manufacturer
    override val isCrashReporting: Boolean get() = sdkInt >= 33
    override val accountId: String get() = osVersion
    override val baseUrl: String get() = model
    override val region: String get() = brand
    override val isLocationEnabled: Boolean get() = sdkInt >= 23
    override val userIdentifier: String get() = product
    override val isOfflineMode: Boolean get() = sdkInt >= 29
    override val versionName: String get() = packageName
    /**
     * Returns the stored array itself, so a caller that changes it alters what later reads see.
     */
    override val excludedEvents: Array<String> get() = supportedAbis
    override val packageNameConfig: String get() = fingerprint
    override val isSecureTransport: Boolean get() = sdkInt >= 30
    override val isDeepLinkEnabled: Boolean get() = hasGoogleServices
    override val isPushEnabled: Boolean get() = hasNoServices
    override val isCompressed: Boolean get() = sdkInt >= 24
    override val endpoint: String get() = device
    override val token: String? get() = hardware
    override val proxyHost: String? get() = buildTags
    override val isAutoStart: Boolean get() = sdkInt >= 28
    override val sdkVersion: String get() = sdkVersionName

    /**
     * Determines if a specific service type is available.
     *
     * @param serviceType Type of service to check
     * @return True if service is available
     */
    private fun hasService(serviceType: ServiceType): Boolean {
        return serviceMode.contains(serviceType.value.lowercase(Locale.ROOT))
    }
}
