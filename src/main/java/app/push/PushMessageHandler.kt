/*
 * Posts a system notification for remote messages that carry a notification part; tapping it opens
 * the activity from IntentLauncher, with a "deeplink" extra when the message data has one.
 * handleRemoteMessage hands the notification and data to notifyWithDeeplink, which wraps the
 * intent in a PendingIntent and passes it to showNotification to build and post on one
 * high-importance channel.
 */
package app.push

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import app.config.AppIcons
import app.datastore.AppDataStore
import app.deeplink2.IntentLauncher
import app.resources2.DrawableIds
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_push_notifications.impl.entity.BaseRemoteMessage

internal class PushMessageHandler(
    private val application: Application,
    private val dataStoreRepository: AppDataStore
) : KoinComponent {

    private val intentFactory: IntentLauncher by inject()

    private fun showNotification(notification: BaseRemoteMessage.BaseNotification, pendingIntent: PendingIntent) {
        // Messages without a title produce no notification at all.
        notification.title?.let { title ->
            val bigStyle = NotificationCompat.BigTextStyle()
            val builder = NotificationCompat
                .Builder(application, CHANNEL_ID).apply {
                    setAutoCancel(true)
                    setPriority(NotificationCompat.PRIORITY_MAX)
                    setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                    setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    setStyle(bigStyle)
                    setSmallIcon(DrawableIds.notificationSmallIcon)
                    setLargeIcon(BitmapFactory.decodeResource(application.resources, AppIcons.notificationIcon))
                    setContentTitle(title)
                    setContentText(notification.body)
                    setContentIntent(pendingIntent)
                }
            val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (manager != null) {
                // Channels exist only on API 26 and up; creating a channel whose id already exists
                // does not fail, so this runs before every notify.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(
                        NotificationChannel(
                            CHANNEL_ID,
                            "Main",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                }
                // Truncating the current time in milliseconds to Int gives a mostly distinct id,
                // so a new notification doesn't replace an earlier one.
                manager.notify(System.currentTimeMillis().toInt(), builder.build())
            }
        }
    }

    private fun notifyWithDeeplink(notification: BaseRemoteMessage.BaseNotification, data: Map<String, String>) {
        val dataObject = JSONObject(data)
        // getString throws when the key is missing, and that is turned into null so the intent
        // carries no extra.
        val deeplink = try {
            dataObject.getString("deeplink")
        } catch (e: Exception) {
            null
        }
        val intent = intentFactory.createIntent().apply {
            deeplink?.let {
                putExtra("deeplink", it)
            }
            // CLEAR_TOP brings an existing instance of the target activity forward, finishing
            // activities above it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // A time-based request code keeps an earlier pending intent with different extras from
        // being reused; ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(
            application, System.currentTimeMillis().toInt(), intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        showNotification(notification, pendingIntent)
    }

    fun handleRemoteMessage(baseRemoteMessage: BaseRemoteMessage) {
        baseRemoteMessage.notification?.let { notification ->
            notifyWithDeeplink(notification, baseRemoteMessage.data)
        }
    }

    /**
     * The token value itself is not stored; only the update flag is set, blocking the caller until
     * written.
     */
    fun onNewToken(token: String) {
        runBlocking {
            dataStoreRepository.setNeedUpdateNotificationToken(true)
        }
    }

    companion object {
        private const val CHANNEL_ID = "default_notification_channel_id"
    }
}
