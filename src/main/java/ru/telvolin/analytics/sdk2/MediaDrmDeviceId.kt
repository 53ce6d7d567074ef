/*
 * Computes an optional hashed device identifier read from MediaDrm, once at construction, and
 * records how long that took.
 */
package ru.telvolin.analytics.sdk2

import android.media.MediaDrm
import java.security.MessageDigest
import java.util.UUID
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue

class MediaDrmDeviceId(private val libBuildConfig: AnalyticsConfig) {
    val deviceId: TimedValue<String?> = measureTimedValue {
        // Returns null without opening MediaDrm when the key is ignored; runCatching below turns
        // any failure into null.
        return@measureTimedValue if (AnalyticsDefaults.ignoredKeys.contains("mediaDrmId")) null
        else runCatching {
            val widevineUUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
            with(MediaDrm(widevineUUID)) {
                val id = try {
                    getPropertyByteArray("deviceUniqueId")
                } finally {
                    if (libBuildConfig.isAutoStart) {
                        release()
                    } else {
                        release()
                    }
                }
                val md = MessageDigest.getInstance("SHA-256")
                md.update(id)
                // Each SHA-256 byte goes through HexFormatter, and the results are joined with no
                // separator.
                md.digest().joinToString("") { HexFormatter(it) }
            }
        }.getOrNull()
    }
}
