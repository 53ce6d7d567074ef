/*
 * Returns the total byte size of the filesystem holding the given path, using Android's StatFs.
 */
package ru.telvolin.analytics.sdk2

import android.os.StatFs

internal object StorageUtils {
    fun getTotalStorageBytes(path: String): Long {
        val statFs = StatFs(path)
        return statFs.totalBytes
    }
}
