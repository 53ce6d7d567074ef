/*
 * Runs as a WorkManager job that uploads an order's photos one at a time while showing a
 * foreground progress notification. It reads the order ID and file paths from its input data, then
 * decodes, scales, rotates and Base64-encodes each file and sends it through the injected order
 * API. The notification is set before the loop and refreshed after each upload with the count done
 * so far.
 */
package ru.altavan.feature_vehicle_photo_impl.domain

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.datetime.ImageLoader
import image.ImageEncoder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uikit.R
import order.api.OrderApi

class PhotoUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first use inside doWork.
     */
    private val uploadRepository by inject<OrderApi>()
    private val imageLoader by inject<ImageLoader>()

    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context) {
        val name = "Photo upload"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(
            "23",
            name,
            importance
        )
        notificationManager.createNotificationChannel(channel)
    }

    private fun buildForegroundInfo(processedPhotoAmount: Int, photoAmount: Int): ForegroundInfo {
        // Stays the same for this worker, so each progress update replaces one notification rather
        // than posting another.
        val id = this.hashCode()

        // Notification channels exist only from API 26, so older devices skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(applicationContext)
        }

        val notification = NotificationCompat.Builder(applicationContext,
            "23"
        )
            .setProgress(photoAmount, processedPhotoAmount, false)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .build()

        return ForegroundInfo(id, notification)
    }

    override suspend fun doWork(): Result {
        // Without an order ID nothing is uploaded and the work ends as failed.
        val orderId = inputData.getString("KEY_UPLOAD_ORDER_ID") ?: return Result.failure()
        val filePathList = inputData.getStringArray("KEY_UPLOAD_FILE_PATH")

        setForeground(
            buildForegroundInfo(
                processedPhotoAmount = 0,
                photoAmount = filePathList?.size ?: 0
            )
        )

        // A null path array skips the loop and still returns success. An undecodable file is
        // skipped without a progress step, so for three paths with the second unreadable, progress
        // shows 1/3 then 3/3.
        filePathList?.forEachIndexed { i, path ->
            val bitmap = BitmapFactory.decodeFile(path) ?: return@forEachIndexed
            // Scale the photo down to at most 1080 px before encoding it for upload
            val scaledBitmap = imageLoader.scaleAndRotate(bitmap, 1080f, path!!)
            val encodedImage = ImageEncoder.toBase64(scaledBitmap)
            uploadRepository.uploadPhoto(orderId, encodedImage)
            // After the first upload, i + 1 gives progress 1 of the total.
            setForeground(buildForegroundInfo(i + 1, filePathList.size))
        } ?: return Result.success()

        return Result.success()
    }

    companion object
}
