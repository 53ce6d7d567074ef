/*
 * Holds the app, device and user details for a support email; the app, language, device, OS and
 * time zone fields take defaults read at construction time.
 */
package ru.altavan.app.domain

import android.os.Build
import java.util.Locale
import java.util.TimeZone

/**
 * deviceName does not repeat the manufacturer: MANUFACTURER "samsung" with MODEL "SM-G991B" gives
 * "samsung SM-G991B", but a model that already starts with the manufacturer is used as it is. The
 * time zone is the short name without daylight time.
 */
data class EmailSupportModel(
    val emailSupport: String,
    val userPhoneNumber: String,
    val appName: String = "Urent",
    val appVersion: String = "0.88 (880)",
    val appLanguage: String = Locale.getDefault().language,
    val deviceName: String = if (Build.MODEL.startsWith(Build.MANUFACTURER)) Build.MODEL else
        Build.MANUFACTURER + " " + Build.MODEL,
    val platform: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE,
    val deviceTimeZone: String = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),

    val uid: String,
    val userEmail: String,
    val amplitudeId: String,
    val pushToken: String,
    val lastOrdersInfo: String
)
