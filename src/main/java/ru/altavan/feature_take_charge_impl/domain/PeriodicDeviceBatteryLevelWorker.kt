/*
 * Runs as a WorkManager coroutine job that decides whether to post the take-charge notification,
 * then reports success in every case. doWork gathers five conditions from Koin-injected
 * dependencies: a remote config flag, the battery level check, whether the notification was
 * already shown, a positive worker version, and the absence of an active subscription. Only when
 * all five hold does it post the notification and record it as shown, so later runs stay silent
 * while that stored flag is true. Tapping the notification opens SingleActivity with an extra
 * requesting the take-charge sheet.
 */
package ru.altavan.feature_take_charge_impl.domain

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import battery.BatteryLevelInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TakeChargeAvailabilityConfig
import app.pricing.SubscriptionRepository2 as SubscriptionRepository
import takecharge.TakeChargeRepository
import takechargeresources.R

class PeriodicDeviceBatteryLevelWorker(
    appContext: Context,
    params: WorkerParameters,
): CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Koin's inject resolves these lazily, on first access inside doWork rather than at
     * construction.
     */
    private val batteryUseCase: BatteryLevelInteractor by inject()
    private val takeChargeRepository: TakeChargeRepository by inject()
    private val flagrConfigRepository: FlagrConfigRepository by inject()
    private val subscriptionRepository: SubscriptionRepository by inject()

    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createBatteryChannel() {
        val channel = NotificationChannel(
            TAKE_CHARGE_BATTERY_CHANNEL_ID, "Take charge battery level push",
            NotificationManager.IMPORTANCE_HIGH,
        )

        notificationManager.createNotificationChannel(channel)
    }

    private fun showTakeChargeNotification() {
        // NotificationChannel exists only from API 26; on older versions the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createBatteryChannel()

        val title = applicationContext.getString(R.string.take_charge_notification_title)
        val message = applicationContext.getString(R.string.take_charge_notification_message)
        val intent = Intent(applicationContext, SingleActivity::class.java)
        intent.putExtra("show_take_charge_sheet", true)

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Using the current time as the request code keeps each PendingIntent distinct, so an
        // earlier one is not matched and reused; FLAG_IMMUTABLE is required when targeting API 31
        // and up.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, System.currentTimeMillis().toInt(), intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(
            applicationContext,
            TAKE_CHARGE_BATTERY_CHANNEL_ID
        )
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_take_charge_notification)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle())
            .build()

        // Because the id is a truncated timestamp, a new notification does not replace an earlier
        // one.
        notificationManager.notify(System.currentTimeMillis().toInt(), builder)
    }

    override suspend fun doWork(): Result {
        val availability = flagrConfigRepository.getFlagrConfig(TakeChargeAvailabilityConfig::class.java)
            .takeChargeAvailable
        val batteryLevelAllow = batteryUseCase.isBatteryLevelAllowed()
        val allowByUserProfileStatus = takeChargeRepository.isNotificationShown()
        val allowByWorkerVersion: Boolean = takeChargeRepository.getWorkerVersion() > 0
        val subscriptionAllow = !subscriptionRepository.hasActiveSubscription()

        // allowByUserProfileStatus is true once the notification has been shown, hence the
        // negation.
        if (availability && batteryLevelAllow && !allowByUserProfileStatus && allowByWorkerVersion && subscriptionAllow) {
            showTakeChargeNotification()
            // Set only after posting; if posting throws, the flag stays false and a later run may
            // post again.
            takeChargeRepository.setNotificationShown(true)
        }
        return Result.success()
    }

    companion object {
        private const val TAKE_CHARGE_BATTERY_CHANNEL_ID =
            "take_charge_battery_level"
    }
}
