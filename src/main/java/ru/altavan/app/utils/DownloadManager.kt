package ru.altavan.app.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.app.DownloadManager as SystemDownloadManager

/** Downloads into the public Downloads folder through the system's download manager. */
object DownloadManager {

    /** Starts downloading [url] as the file [name]; the address it is saved under, relative to Downloads. */
    fun downloadFile(context: Context, url: String, name: String): Uri {
        val request = SystemDownloadManager.Request(Uri.parse(url))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        context.getSystemService(SystemDownloadManager::class.java).enqueue(request)
        return Uri.parse(name)
    }

    /** Whether the download [downloadId] has finished well. */
    fun checkDownloadedFile(context: Context, downloadId: Long): Boolean =
        context.getSystemService(SystemDownloadManager::class.java)
            .query(SystemDownloadManager.Query().setFilterById(downloadId)).use { cursor ->
                cursor.moveToFirst() &&
                    cursor.getInt(cursor.getColumnIndexOrThrow(SystemDownloadManager.COLUMN_STATUS)) == SystemDownloadManager.STATUS_SUCCESSFUL
            }
}
