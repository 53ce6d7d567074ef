/*
 * Uploads one order's vehicle photos in the background while showing an ongoing progress
 * notification. doWork reads the order id and file paths from the input data. It then decodes,
 * scales and Base64-encodes each photo and sends it through OrderApi, updating the notification
 * after each upload. The notification is cancelled after the loop ends, or at once when no paths
 * were given.
 */
package ru.altavan.feature_vehicle_photo.impl.domain

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import designsystem.Drawables
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.datetime.ImageLoader
import image.ImageEncoder
import order.api.OrderApi

class PhotoUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val repository by inject<OrderApi>()
    private val imageLoader by inject<ImageLoader>()

    /**
     * This platform manager is used only to create the channel; notifications are posted and
     * cancelled through NotificationManagerCompat.
     */
    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * On API 26 and above the channel is created on every call, and Android ignores repeat
     * creation of an existing channel id. Without notification permission nothing is posted.
     * progress is the count uploaded so far, out of photoAmount.
     */
    private fun updateProgressNotification(progress: Int, photoAmount: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(applicationContext)
        }
        val notificationManager = NotificationManagerCompat.from(applicationContext)

        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setProgress(photoAmount, progress, false)
            .setSmallIcon(Drawables.notificationIcon)
            .setOngoing(true)
            .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun cancelProgressNotification() {
        NotificationManagerCompat.from(applicationContext).cancel(NOTIFICATION_ID)
    }

    private fun createNotificationChannel(context: Context) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(CHANNEL_ID, "Photo upload", importance)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    override suspend fun doWork(): Result {
        // A missing order id fails the work before any notification is shown.
        val orderId = inputData.getString(KEY_UPLOAD_ORDER_ID) ?: return Result.failure()
        val fileArray = inputData.getStringArray(KEY_UPLOAD_FILE_PATH)
        // Example: with three paths this shows 0 of 3; with no array it shows 0 of 0, which is
        // cancelled just below.
        updateProgressNotification(0, fileArray?.size ?: 0)

        if (fileArray == null) {
            cancelProgressNotification()
            return Result.success()
        }

        // Each photo is scaled down and encoded before it is sent
        fileArray.forEachIndexed { index, uploadPath ->
            val myBitmap = BitmapFactory.decodeFile(uploadPath) ?: return@forEachIndexed
            val photoBytes = imageLoader.scaleAndRotate(myBitmap, 1080f, uploadPath)
            val fileRequestBody = ImageEncoder.toBase64(photoBytes)

            repository.uploadPhoto(orderId, fileRequestBody)
            // Example: after the second of three uploads, index is 1, so the bar shows 2 of 3.
            updateProgressNotification(index + 1, fileArray.size)
        }

        cancelProgressNotification()
        return Result.success()
    }

    companion object {
        /**
         * Callers enqueueing this worker must use these keys: the order id as a string and the
         * photo paths as a string array.
         */
        const val KEY_UPLOAD_ORDER_ID = "KEY_UPLOAD_ORDER_ID"
        const val KEY_UPLOAD_FILE_PATH = "KEY_UPLOAD_FILE_PATH"
        private const val CHANNEL_ID = "23"
        private const val NOTIFICATION_ID = 1
    }
}
