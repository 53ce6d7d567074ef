/*
 * Adds a fixed set of device, session, location and profile headers to every outgoing request
 * before passing it on. The profile phone and id are read from StorageSplashRepositoryProvider on
 * each call. environmentInfo is built once per interceptor instance, and its phone field is
 * refreshed through copy on each request. Missing profile data becomes an empty string.
 */
package ru.altavan.app.data.api.interceptor

import android.os.Build
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageSplashRepositoryProvider
import ru.altavan.app.data.storage.SystemInfoRepository
import ru.altavan.app.utils.DateFormatterUtil
import ru.altavan.app.utils.DeviceUtils
import ru.altavan.app.utils.TraceIdUtil
import ru.altavan.app.utils.UniqueIdUtil

/**
 * Interceptor to add custom headers to requests
 */
class CustomHeadersInterceptor : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Logs each request under the LogAY tag before the headers are added.
        Log.d("LogAY", "Request $original")
        // addHeader appends rather than replaces, so a header with the same name already on the
        // request is kept and a second value is added.
        val requestBuilder = original.newBuilder()
            .addHeader("UR-Phone", StorageSplashRepositoryProvider.getInstance().getProfile()?.phoneNumber ?: "")
            .addHeader("Environment-Info", environmentInfo.copy(phone = StorageSplashRepositoryProvider.getInstance().getProfile()?.phoneNumber ?: "").toString())
            .addHeader("TraceId", TraceIdUtil.TRACE_ID)
            .addHeader("UR-Carrier-Country", SystemInfoRepository.getCountryCharCode())
            .addHeader("UR-Device-Model", DeviceUtils.getDeviceBrandAndModel())
            .addHeader("UR-Device-Id", UniqueIdUtil.getUniqueId())
            .addHeader("UR-Latitude", SessionInfoRepository.latitude.toString())
            .addHeader("UR-Longitude", SessionInfoRepository.longitude.toString())
            .addHeader("UR-OS", DeviceUtils.getOsVersion())
            .addHeader("UR-Platform", "Android")
            .addHeader("UR-Session", SessionInfoRepository.uniqueSessionId)
            .addHeader("UR-Time-Zone", DateFormatterUtil.getGreenwichOffset())
            .addHeader("UR-User-Id", StorageSplashRepositoryProvider.getInstance().getProfile()?.id ?: "")
            .addHeader("UR-Version", "0.88")
            .addHeader("User-Agent", getUserAgent())

        return chain.proceed(requestBuilder.build())
    }
    
    /**
     * Creates a user agent string for the request
     */
    private fun getUserAgent(): String {
        // Example: Urent/0.88 (ru.altavan.app; build:880; Android 13) okhttp/4.9.1.
        return "${getAppName()}/0.88 (ru.altavan.app; " +
               "build:880; " +
               "Android ${DeviceUtils.getOsVersion()}) okhttp/4.9.1"
    }
    
    /**
     * Gets the application name
     */
    private fun getAppName(): String {
        // Capitalises only the first u, so urent becomes Urent.
        return "urent".replaceFirst("u", "U")
    }

    /**
     * Built when the interceptor is constructed; its phone value is replaced on every request, so
     * only the other fields stay fixed from construction.
     */
    private val environmentInfo: EnvironmentInfo = EnvironmentInfo(
        os = Build.VERSION.RELEASE,
        appVersion = "0.88(880)",
        mod = "${Build.MANUFACTURER} ${Build.MODEL}",
        plt = "android",
        phone = StorageSplashRepositoryProvider.getInstance().getProfile()?.phoneNumber ?: ""
    )

    data class EnvironmentInfo(
        val os: String,
        val appVersion: String,
        val mod: String,
        val plt: String,
        val phone: String
    ) {
        // Replaces the data-class default output, so the header carries this compact
        // comma-separated form instead of EnvironmentInfo(os=...).
        override fun toString(): String {
            return "plt:$plt,$appVersion,mod:$mod,os:$os,phone:$phone"
        }
    }
}
