package net.jalvovia.progress

/**
 * Receives cumulative byte counts. contentLength is null when the total size is unknown.
 */
interface ProgressListener {

    /**
     * Метод вызываемый для обновления отображения прогресса
     * - [bytesSentTotal] - прочитанных или записаных байтов
     * - [contentLength] - общий размер, может быть null
     */
    suspend fun onProgress(
        bytesSentTotal: Long,
        contentLength: Long?
    )
}
