/*
 * Runs a foreground service that uploads batches of vehicle photos for an order. Each start
 * command carries an order id and file paths. onStartCommand counts the batch under batchLock and
 * launches a coroutine on serviceScope. That coroutine decodes, scales and Base64-encodes each
 * file, then posts it through uploadWithRetry while updating notification 1, which onCreate
 * already made the foreground notification. When the last running batch ends, the service stops
 * with the latest start id, and onDestroy cancels every coroutine still running.
 */
package ru.altavan.feature_vehicle_photo.impl.presentation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import image.ImageEncoder
import app.datetime.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import order.api.OrderApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.resources2.DrawableIds
import app.result2.Result2 as Result
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import androidx.core.content.ContextCompat
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

class PhotoUploadService: Service(), KoinComponent {
    private val uploadRepository: OrderApi by inject()
    private val logger: Logger by inject()
    private val imageCompressor : ImageLoader by inject()

    /**
     * A supervisor job keeps one failing batch coroutine from cancelling the other batches running
     * beside it.
     */
    private val supervisorJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Default + supervisorJob)

    // Batches still running and the start id of the latest batch, both guarded by batchLock.
    private val batchLock = Any()
    private var activeBatches = 0
    private var lastStartId = 0

    companion object {

        /**
         * The extra keys must match those read in onStartCommand; the list becomes an array
         * because it is read back with getStringArrayExtra.
         */
        fun createIntent(context: Context, orderId: String, photoFilePaths: List<String>): Intent {
            return Intent(context, PhotoUploadService::class.java).apply {
                putExtra("UPLOAD_ORDER_ID",  orderId)
                putExtra("UPLOAD_PHOTO_FILE_PATHS", photoFilePaths.toTypedArray())
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val androidSdkVersion = Build.VERSION.SDK_INT
        // The photo count is not known yet, so the first notification is indeterminate; later
        // updates reuse id 1 and replace it.
        val intent = createStartIntent(0, 0, indeterminate = true)

        try {
            // The data sync type is passed only from API 30; older versions get
            // FOREGROUND_SERVICE_TYPE_NONE.
            val foregroundServiceType = if (androidSdkVersion >= 30)
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE
            ServiceCompat.startForeground(this, 1, intent, foregroundServiceType)
        } catch (error: Exception) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        supervisorJob.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // A null intent comes when the system recreates this sticky service after its process
            // was killed; the extras are gone, so the batch cannot be rebuilt.
            if (intent == null) {
                stopSelf()
                return START_NOT_STICKY
            }

            // A missing extra throws through error(), which lands in the catch block below.
            val orderId: String = intent
                .getStringExtra("UPLOAD_ORDER_ID") ?: error("Missing OrderId param")
            val photoFilePaths = intent
                .getStringArrayExtra("UPLOAD_PHOTO_FILE_PATHS") ?: error("Missing PhotoFilePaths param")

            // The counter rises before the launch, so a batch that finishes quickly cannot see
            // zero while this one is pending. Example: batches with start ids 1 and 2 run; when
            // the first ends the count is 1 and nothing stops; when the second ends the count is 0
            // and stopSelf(2) runs.
            synchronized(batchLock) {
                activeBatches++
                lastStartId = startId
            }
            serviceScope.launch {
                uploadPhotos(orderId, photoFilePaths)
                synchronized(batchLock) {
                    activeBatches--
                    if (activeBatches == 0) stopSelf(lastStartId)
                }
            }

        } catch (error: Exception) {
            // The logger is suspending, so the error is sent from a coroutine; stopSelf() without
            // an id does not wait for other active batches.
            serviceScope.launch {
                logStartError(error)
            }
            stopSelf()
        }

        // START_STICKY asks the system to recreate the service after a process kill, delivering
        // the null intent handled above.
        return START_STICKY
    }

    private suspend fun uploadPhotos(orderId: String, photoFilePaths: Array<String>) {
        // One absolute deadline covers the whole batch. If the first photo spends 4 minutes
        // retrying, the later photos share the remaining minute.
        val timeoutMillis = System.currentTimeMillis() + 5 * 60 * 1000 // 5 минут

        updateNotificationProgress(0, photoFilePaths.count())

        // A file that is missing or fails to decode is logged and skipped without moving the
        // progress bar.
        photoFilePaths.forEachIndexed { index, filePath ->
            val bitmap = run {
                val file = File(filePath)
                if (file.exists()) {
                    BitmapFactory.decodeFile(filePath)
                } else {
                    null
                }
            } ?: let {
                logDecodeError()
                return@forEachIndexed
            }

            val scaledBitmap = imageCompressor.scaleAndRotate(bitmap, 1080f, filePath)
            bitmap.recycle()
            val encodedPhoto = ImageEncoder.toBase64(scaledBitmap)
            val uploadResult = uploadWithRetry(orderId, encodedPhoto, timeoutMillis)

            when (uploadResult) {
                is Result.Error -> {
                    logUploadError(uploadResult)
                }
                is Result.Success -> {
                    // Progress is set from the position, not from a success count. With 3 photos
                    // where the second fails, the bar shows 1/3, stays there, then jumps to 3/3.
                    updateNotificationProgress(index + 1, photoFilePaths.count())
                }
            }
        }

        // The pause keeps the final progress visible for a second before the notification is
        // removed.
        delay(1000L)
        cancelNotification()
    }

    /**
     * Only UnknownHostException, TimeoutException and SocketTimeoutException are retried, every 3
     * seconds. Any other error, or an error without a throwable, returns at once. The deadline is
     * checked after a failed attempt, so a call made past the deadline still tries once.
     */
    private suspend fun uploadWithRetry(orderId: String, encodedPhoto: String, timeoutMillis: Long): Result<Unit> {
        while (true) {
            val result = uploadRepository.uploadPhoto(orderId, encodedPhoto)
            when (result) {
                is Result.Error -> {

                    val isInternetError = result.throwable?.let {
                        it is UnknownHostException || it is TimeoutException || it is SocketTimeoutException
                    } ?: false

                    if (!isInternetError) return result

                    // Проверка на превышение таймаута
                    if (System.currentTimeMillis() > timeoutMillis) {
                        return Result.Error("No internet connection, retries timeout reached")
                    }

                    // Задержка перед повторной попыткой
                    delay(3000)
                }
                is Result.Success -> return Result.Success(Unit)
            }
        }
    }

    private suspend fun logDecodeError() {
        logger
            .createErrorLog(
                message = "Photo upload failed",
                errorMessage = "Failed to decode photo"
            )
            .withAction("photo_upload")
            .withType("vehicle_photo")
            .send()
    }

    /**
     * A throwable is logged when present; otherwise the result message is used, or "Server error".
     * A status code is attached as a field when the result has one.
     */
    private suspend fun logUploadError(result: Result.Error) {
        val log = result.throwable?.let {
            logger.createWarnLog(
                message = "Photo upload failed",
                throwable = it,
            )
        } ?: logger.createWarnLog(
            message = "Photo upload failed",
            errorMessage = result.message ?: "Server error"
        )
        result.statusCode?.let { log.withField("status_code", it) }
        log
            .withAction("photo_upload")
            .withType("vehicle_photo")
            .send()
    }

    private suspend fun logStartError(error: java.lang.Exception) {
        logger
            .createErrorLog(
                message = "Photo upload start service failed",
                throwable = error,
            )
            .withAction("photo_upload")
            .withType("vehicle_photo")
            .send()
    }

    /**
     * Without POST_NOTIFICATIONS granted, the progress update is skipped.
     */
    private fun updateNotificationProgress(progress: Int, totalPhotos: Int) {
        val notificationManager = NotificationManagerCompat.from(applicationContext)

        val hasNotificationPermission = ContextCompat.checkSelfPermission(
            applicationContext,
            android.Manifest.permission.POST_NOTIFICATIONS
        ).let {
            it == PackageManager.PERMISSION_GRANTED
        }
        
        if (hasNotificationPermission) {
            val intent = createStartIntent(progress, totalPhotos)
            notificationManager.notify(1, intent)
        }
    }

    /**
     * Returns the notification itself, not an intent. The channel is recreated on each call from
     * API 26; creating a channel whose id already exists does not reset it.
     */
    private fun createStartIntent(
        progress: Int,
        totalPhotos: Int,
        indeterminate: Boolean = false
    ): Notification {

        val androidSdkVersion = Build.VERSION.SDK_INT
        if (androidSdkVersion >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        // The channel id must match the one used in createNotificationChannel, or the notification
        // has no channel on API 26 and above.
        return NotificationCompat.Builder(applicationContext, "PhotosUpload")
            .setProgress(totalPhotos, progress, indeterminate)
            .setSmallIcon(DrawableIds.ic_notification)
            .setOngoing(true)
            .build()
    }

    private fun cancelNotification() {
        NotificationManagerCompat.from(applicationContext).cancel(1)
    }

    private fun createNotificationChannel() {
        val serviceChannel = NotificationChannel(
            "PhotosUpload",
            "Photo upload",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = NotificationManagerCompat.from(applicationContext)
        manager.createNotificationChannel(serviceChannel)
    }
}
