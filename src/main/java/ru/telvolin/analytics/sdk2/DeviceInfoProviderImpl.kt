/*
 * Gathers device, app and network facts for analytics from the system services in SystemServices,
 * the flags in AnalyticsConfig and an InitInfo payload stored through Preferences. Most getters
 * wrap their platform call in runCatching, so a failure becomes null, zero or "unknown" instead of
 * an exception. The stored payload is shared state: getInstallationState creates or updates it,
 * and getAppSetId may rewrite its appSetId while keeping the other fields. Identifier getters
 * delegate to injected data sources, and collectData checks the connectivity manager and
 * permission before resolving the network type on the default dispatcher.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Insets
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.BatteryManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics

import java.util.UUID

import kotlinx.coroutines.withContext

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Класс взаимодействия с информацией об устройстве, на котором запущено приложение.
 */
internal class DeviceInfoProviderImpl(
    private val dispatchers: DispatcherProvider,
    private val contextProvider: ContextProvider,
    private val smw: SystemServices,
    private val libBuildConfig: AnalyticsConfig,
    private val settingsRepository: Preferences,
    private val fpDataSource: Descriptor,
    private val oaidDataSource: EventHandler,
    private val gaidDataSource: RequestProcessor,
    private val appSetDataSource: Processor
) : InstallSourceApi {

    /**
     * Compares the stored payload with the current versionName. No installId means a first run, so
     * fresh ids are saved and NEW_INSTALLATION is returned. An equal version gives INSTALLED. Any
     * other version saves the new version under the old ids and gives REACTIVATION. A failure
     * inside the when, such as a failing save, falls back to INSTALLED. getPayload and
     * getPackageInfo run before the try, so a getPayload failure propagates to the caller.
     */
    override suspend fun getInstallationState(): ConsentStatus {
        val payload = settingsRepository.getPayload()
        val currentVersionName = getPackageInfo()?.versionName

        return try {
            when {
                payload.installId == null -> {
                    val newPayload = InitInfo(
                        installId = RandomIdGenerator.generateRandomString(),
                        appSetId = UUID.randomUUID().toString(),
                        appVersionName = currentVersionName
                    )
                    settingsRepository.onPayload(newPayload)
                    ConsentStatus.NEW_INSTALLATION
                }

                // Kotlin == on nullable strings treats two null versions as equal, so a missing
                // version on both sides still yields INSTALLED.
                payload.appVersionName == currentVersionName -> {
                    ConsentStatus.INSTALLED
                }

                else -> {
                    val updatedPayload = InitInfo(payload.installId, payload.appSetId, currentVersionName)
                    settingsRepository.onPayload(updatedPayload)
                    ConsentStatus.REACTIVATION
                }
            }
        } catch (_: Throwable) {
            ConsentStatus.INSTALLED
        }
    }

    override fun getObfuscationFlag(): String? {
        val rawValue = runCatching {
            loadMappingProperties(contextProvider.context).get("ma_is_obfuscated") as String?
        }.getOrNull()
        return rawValue
    }

    override suspend fun getInstallId(): String? {
        return settingsRepository.getPayload().installId
    }

    /**
     * Charging state is read only when isLocationEnabled is set. Without that flag, without a
     * battery manager, or when the call throws, the result is null.
     */
    @SuppressLint("NewApi")
    override fun isCharging(): Boolean? =
        runCatching { if (libBuildConfig.isLocationEnabled) smw.batteryManager?.isCharging else null }
            .getOrNull()

    /**
     * The UI mode type decides the label, and screen size only splits the normal mode. For
     * example, UI_MODE_TYPE_NORMAL with a SCREENLAYOUT_SIZE_LARGE layout gives "tablet", while a
     * normal size gives "mobile". Missing resources, configuration or UiModeManager, or any
     * exception, give "unknown".
     */
    @SuppressLint("VisibleForTests")
    override fun getDeviceType(): String? {
        return runCatching {
            val resources = smw.resources ?: return@runCatching "unknown"
            val config = resources.configuration ?: return@runCatching "unknown"
            // The mask keeps only the size bits of screenLayout, dropping the other flags packed
            // into the same int, so the comparisons below see just the size value.
            val layoutSize = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

            val uiModeManager = runCatching {
                smw.context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            }.getOrNull() ?: return@runCatching "unknown"

            when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_TELEVISION -> "dmr"
                Configuration.UI_MODE_TYPE_WATCH -> "watch"
                Configuration.UI_MODE_TYPE_DESK -> "computer"
                Configuration.UI_MODE_TYPE_CAR -> "car"
                Configuration.UI_MODE_TYPE_NORMAL -> if (layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE || layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    "tablet"
                } else {
                    "mobile"
                }

                else -> "unknown"
            }
        }.getOrDefault("unknown")
    }

    /**
     * Null when the power manager is absent or the call throws.
     */
    override fun isPowerSaveMode(): Boolean? =
        runCatching { smw.powerManager?.isPowerSaveMode() }
            .getOrNull()

    /**
     * Returns the current screen orientation as "portrait" or "landscape". Any other value, or
     * unavailable resources or configuration, gives an empty string.
     */
    override fun getInstallerName(): String {
        val orientation = smw.resources?.configuration?.orientation

        val orientationString = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> ""
        }
        return orientationString
    }

    override fun getMfid(): String? {
        return runCatching {
            loadMappingProperties(contextProvider.context).get("ma_mfid") as String?
        }.getOrNull()
    }

    /**
     * Takes the first three characters of networkOperator as mcc and the rest as mnc, so "12345"
     * gives "123" and "45". A null or empty operator gives empty codes. A non-empty value shorter
     * than three characters makes substring throw, and runCatching turns that into null, as it
     * does for a missing telephony manager.
     */
    override fun getCarrierInfo(): OperatorData? {
        return runCatching {
            val manager = smw.telephonyManager ?: return@runCatching null
            val combinedValue = manager.networkOperator

            val mcc: String
            val mnc: String

            if (combinedValue != null && combinedValue.isNotEmpty()) {
                mcc = combinedValue.substring(0, 3)
                mnc = combinedValue.substring(3)
            } else {
                mcc = ""
                mnc = ""
            }

            // The explicit non-null type makes a null operator name fail here, which makes the
            // whole result null through runCatching.
            val operatorName: String = manager.networkOperatorName

            OperatorData(operatorName, mcc, mnc)
        }.getOrNull()
    }

    /**
     * Thermal status is read only when isOfflineMode is set and is mapped through
     * ThermalStatusNames. Without the flag, without a power manager, or on any exception, the
     * result is "unknown".
     */
    @SuppressLint("VisibleForTests", "NewApi")
    override fun getThermalState(): String {
        return runCatching {
            val powerManager = if (libBuildConfig.isOfflineMode) smw.powerManager else null
            powerManager?.let {
                ThermalStatusNames.toThermalStatusName(it.currentThermalStatus)
            } ?: "unknown"
        }.getOrDefault("unknown")
    }

    /**
     * Returns getFreeStorageMb for the app context, or 0.0 when that call throws.
     */
    @SuppressLint("NewApi")
    override fun getBatteryTemperature(): Float =
        runCatching {
            getFreeStorageMb(contextProvider.context)
        }.getOrDefault(0.0f)

    /**
     * isAutoStart chooses between longVersionCode and the older int versionCode. Either way, a
     * missing PackageInfo gives null.
     */
    @SuppressLint("NewApi")
    override fun getVersionCode(): String? {
        val packageInfo = getPackageInfo()
        return if (libBuildConfig.isAutoStart) {
            packageInfo?.longVersionCode?.toString()
        } else {
            packageInfo?.versionCode?.toString()
        }
    }

    override fun getBatteryLevel(): Int? =
        runCatching {
            smw.batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }.getOrNull()

    /**
     * Queries this package's info with GET_META_DATA. A missing package manager or a failed lookup
     * gives null, which getInstallationState and getVersionCode carry forward as a null version.
     */
    override fun getPackageInfo(): PackageInfo? = runCatching {
        smw.context.packageManager?.getPackageInfo(
            contextProvider.packageName,
            PackageManager.GET_META_DATA
        )
    }.getOrNull()

    /**
     * With isSecureTransport and a WindowManager, the size is the window bounds minus system-bar
     * insets, so a 1080x2400 window with 63 px top and 126 px bottom bars reports 1080x2211. With
     * the flag but no WindowManager, the result is null. Otherwise the DisplayMetrics pixel size
     * is used. Any exception gives null.
     */
    @SuppressLint("NewApi")
    override fun getScreenMetrics(): ScreenData? {
        val windowManager = runCatching {
            smw.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        }.getOrNull()

        return runCatching {
            when {
                libBuildConfig.isSecureTransport && windowManager != null -> {
                    val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
                    // getInsetsIgnoringVisibility counts the bars even while they are hidden, so
                    // the reported size does not change when system bars are toggled.
                    val insets: Insets = windowMetrics.windowInsets
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

                    val displayMetrics = DisplayMetrics().also { dm ->
                        windowManager.defaultDisplay.getMetrics(dm)
                    }

                    ScreenData(
                        width = windowMetrics.bounds.width() - insets.left - insets.right,
                        height = windowMetrics.bounds.height() - insets.top - insets.bottom,
                        dpiX = displayMetrics.xdpi,
                        dpiY = displayMetrics.ydpi
                    )
                }

                libBuildConfig.isSecureTransport -> null
                else -> {
                    val displayMetrics = smw.resources?.displayMetrics ?: return@runCatching null
                    ScreenData(
                        width = displayMetrics.widthPixels,
                        height = displayMetrics.heightPixels,
                        dpiX = displayMetrics.xdpi,
                        dpiY = displayMetrics.ydpi
                    )
                }
            }
        }.getOrNull()
    }

    override suspend fun getFingerprint(): Identifier {
        return fpDataSource.source
    }

    override suspend fun getFingerprintSecondary(): Identifier {
        return fpDataSource.label
    }

    override suspend fun getGaid(): Identifier {
        return gaidDataSource.process()
    }

    override suspend fun getOaid(): Identifier {
        return oaidDataSource.handle()
    }

    /**
     * Tries three sources in order and returns the first value that IdGenerator.validOrNull
     * accepts: the app set data source, then the appSetId cached in the payload, then a new random
     * UUID. Only the last case writes to the payload, so later calls find that id in the second
     * step instead of generating another.
     */
    @SuppressLint("VisibleForTests")
    override suspend fun getAppSetId(): String {
        val appSetId = appSetDataSource.process()

        val appSetIdOrNull: String? = IdGenerator.validOrNull(appSetId)
        if (appSetIdOrNull != null) {
            return appSetIdOrNull
        } else {
            Logger.v("MA_AUTO_DATA", "Original AppSetID has invalid format:$appSetId")
        }

        val originalAppSetId = settingsRepository.getPayload()
        val appSetIdOrNullCached = IdGenerator.validOrNull(originalAppSetId.appSetId)
        if (appSetIdOrNullCached != null) {
            return appSetIdOrNullCached
        } else {
            Logger.v("MA_AUTO_DATA", "Cached generated AppSetID has invalid format:$originalAppSetId")
        }

        val generatedValue = IdGenerator.randomUuid()
        // The saved payload keeps the existing installId and appVersionName.
        settingsRepository.onPayload(
            InitInfo(
                installId = originalAppSetId.installId,
                appSetId = generatedValue,
                appVersionName = originalAppSetId.appVersionName
            )
        )
        return generatedValue
    }

    /**
     * Returns getAvailableMemoryMb for the app context, or 0.0 if it throws.
     */
    override fun getBatteryVoltage(): Float =
        runCatching { getAvailableMemoryMb(contextProvider.context) }
            .getOrDefault(0.0f)

    /**
     * Returns an error value with an empty string when there is no connectivity manager, or when
     * the network-state permission check fails or throws. Otherwise isLocationEnabled chooses
     * between the resolver below and CachedFetcher.fetchNetworkType, and both run on the default
     * dispatcher.
     */
    override suspend fun collectData(): DeviceInfoValue {
        if (smw.connectivityManager == null) {
            return DeviceInfoValue(value = "", status = INFO_STATUS_ERROR)
        }

        val hasPermission = runCatching {
            hasNetworkStatePermission(contextProvider.context)
        }.getOrDefault(false)

        if (!hasPermission) {
            return DeviceInfoValue(value = "", status = INFO_STATUS_ERROR)
        }

        return if (libBuildConfig.isLocationEnabled) {
            withContext(dispatchers.defaultDispatcher) {
                resolveCurrentNetworkType()
            }
        } else {
            withContext(dispatchers.defaultDispatcher) {
                CachedFetcher.fetchNetworkType(smw.connectivityManager)
            }
        }
    }

    /**
     * Maps the active network to "WIFI", "VPN", a cellular type name, "OTHER" or NONE, all with
     * status 0. Any exception gives NONE with the error status.
     */
    @SuppressLint("NewApi", "MissingPermission")
    private fun resolveCurrentNetworkType(): DeviceInfoValue {
        return runCatching {
            val cm = smw.connectivityManager
                ?: return DeviceInfoValue(NETWORK_NONE_VALUE, INFO_STATUS_ERROR)

            // networkCaps holds a NetworkCapabilities on API 23 and later but a transport constant
            // on older versions, so the second when must branch on the same SDK check to read it
            // correctly.
            val networkCaps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork
                if (network != null) {
                    cm.getNetworkCapabilities(network)
                } else {
                    null
                }
            } else {
                @Suppress("DEPRECATION")
                when (cm.activeNetworkInfo?.type) {
                    ConnectivityManager.TYPE_WIFI -> TRANSPORT_WIFI
                    ConnectivityManager.TYPE_VPN -> TRANSPORT_VPN
                    ConnectivityManager.TYPE_MOBILE -> TRANSPORT_CELLULAR
                    else -> null
                }
            }

            val value = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    when (networkCaps) {
                        null -> NETWORK_NONE_VALUE
                        is NetworkCapabilities -> when {
                            // The checks run in this order, so a network that reports both Wi-Fi
                            // and VPN transports is labelled "WIFI".
                            networkCaps.hasTransport(TRANSPORT_WIFI) -> "WIFI"
                            networkCaps.hasTransport(TRANSPORT_CELLULAR) -> getNetworkType()
                            networkCaps.hasTransport(TRANSPORT_VPN) -> "VPN"
                            else -> "OTHER"
                        }

                        else -> NETWORK_NONE_VALUE
                    }
                }

                else -> {
                    when (networkCaps) {
                        null -> NETWORK_NONE_VALUE
                        TRANSPORT_WIFI -> "WIFI"
                        TRANSPORT_VPN -> "VPN"
                        TRANSPORT_CELLULAR -> getNetworkType()
                        else -> "OTHER"
                    }
                }
            }

            // Status 0 marks a successful read, in contrast to INFO_STATUS_ERROR.
            DeviceInfoValue(value = value, status = 0)
        }.getOrElse {
            DeviceInfoValue(value = NETWORK_NONE_VALUE, status = INFO_STATUS_ERROR)
        }
    }

    /**
     * isCompressed chooses dataNetworkType or the older networkType. CachedFetcher.toNetworkName
     * turns the code into a name, and an unnamed type or any exception falls back to "CELL".
     */
    fun getNetworkType(): String = runCatching {
        val type = if (libBuildConfig.isCompressed) smw.telephonyManager?.dataNetworkType
        else smw.telephonyManager?.networkType
        CachedFetcher.toNetworkName(type) ?: "CELL"
    }.getOrDefault("CELL")

    /**
     * NONE marks an unresolved network, and 2 is the status paired with failed results in
     * collectData and resolveCurrentNetworkType.
     */
    private companion object {
        private const val NETWORK_NONE_VALUE = "NONE"
        private const val INFO_STATUS_ERROR = 2
    }
}
