/*
 * Static helpers for identifiers and the HTTP user agent. Each method that touches the platform
 * catches any Throwable and returns null or a fallback instead of throwing. The user-agent path
 * gives a secondary process on API 28+ its own WebView data directory suffix before it reads
 * WebView's default user agent.
 */
package ru.telvolin.analytics.sdk2.publicapi

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings
import android.webkit.WebView
import kotlin.math.pow
import kotlin.math.truncate

object Helpers {

    private const val M_CLIENT_NUMBER_POWER = 10
    private const val MILLS_IN_SECOND = 1000

    @JvmStatic
    fun createMClientId(): String {
        // A random whole number below 10^10 followed by the current time in whole seconds, with no
        // separator or zero padding. For example, random 0.5 with time 1234567890999 ms gives
        // "5000000000" + "1234567890", so the length varies with the random part.
        return "${truncate(10.0.pow(M_CLIENT_NUMBER_POWER) * Math.random()).toLong()}${System.currentTimeMillis() / MILLS_IN_SECOND}"
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? {
        // Any failure, for example a security exception, yields null rather than an ID.
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (ignore: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getIdWithTimestamp(id: String, timeStamp: Long) = "${id}_$timeStamp"

    @JvmStatic
    fun getUserAgentOrNull(context: Context?): String? {
        // A null context gives null through the safe call, and any exception thrown while building
        // the agent also gives null.
        return try {
            context?.run {
                val defaultValue = System.getProperty("http.agent")
                val isSdk28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                val packageName = packageName
                getUserAgent(this, packageName, defaultValue, isSdk28)
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    internal fun getAgentFromWV(context: Context): String? {
        return try {
            WebSettings.getDefaultUserAgent(context)
        } catch (error: Throwable) {
            println("Get default user-agent error:$error")
            null
        }
    }

    /**
     * The fallback defaultValue is returned only when setting the directory suffix fails. A
     * failure inside getAgentFromWV returns null instead.
     */
    internal fun getUserAgent(context: Context, packageName: String, defaultValue: String?,
        isSdk28: Boolean): String? {
        // A secondary process needs its own WebView data directory before the user agent can be read
        if (isSdk28 && packageName != Application.getProcessName()) {
            val processName = Application.getProcessName()
            val suffix = processToFileName(processName)
            try {
                setDataDirectorySuffix(suffix)
            } catch (error: Throwable) {
                println("($processName) Set user-agent data directory error:$error")
                return defaultValue
            }
        }
        return getAgentFromWV(context)
    }

    /**
     * For example, "com.app:remote" becomes "com.app.remote", since the colon used in process
     * names is not wanted in the directory suffix.
     */
    internal fun processToFileName(processName: String) = processName.replace(":", ".")

    /**
     * The NewApi warning is suppressed because getUserAgent calls this only when isSdk28 is true.
     */
    @SuppressLint("NewApi")
    internal fun setDataDirectorySuffix(fileName: String) = WebView.setDataDirectorySuffix(fileName)
}
