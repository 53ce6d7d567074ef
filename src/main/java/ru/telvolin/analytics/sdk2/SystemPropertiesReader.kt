/*
 * Reads an Android system property through reflection on the hidden
 * android.os.SystemProperties.get(String).
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint

object SystemPropertiesReader {
    /**
     * Получение системных свойств Android
     */
    @SuppressLint("PrivateApi")
    fun getSystemProperty(property: String): String? = try {
        val systemProperties = Class.forName("android.os.SystemProperties")
        systemProperties.getDeclaredMethod("get", String::class.java)?.invoke(null, property)?.let {
            it as? String
        }
    } catch (e: Throwable) {
        // Any Throwable, including a missing class or method, yields null, and so does a
        // non-String result.
        null
    }
}
