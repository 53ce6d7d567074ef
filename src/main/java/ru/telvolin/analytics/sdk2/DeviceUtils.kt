/*
 * Exposes Android device lookups as static members for Java callers; the external directory is
 * null when getExternalFilesDir finds no shared storage.
 */
package ru.telvolin.analytics.sdk2

import android.app.ActivityManager
import android.content.Context
import java.io.File

object DeviceUtils {

    @JvmStatic
    fun getExternalDir(context: Context): File? = context.getExternalFilesDir(null)

    @JvmStatic
    fun getTotalMem(memInfo: ActivityManager.MemoryInfo): Long = memInfo.totalMem

    @JvmField
    val EMPTY_MEMORY_INFO = ActivityManager.MemoryInfo()
}
