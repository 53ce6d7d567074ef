/*
 * Handles Firebase Cloud Messaging callbacks. Every incoming message and token refresh is
 * forwarded to VerificationFactory, and a refresh also raises a storage flag. Messages with a
 * notification payload go to sendNotification, which reads OBJECT_TYPE, OBJECT_ID and link from
 * the data map. From these it picks the activity or URL a tap opens, or drops the message.
 * createNotification then posts the notification on the default channel.
 */
package ru.altavan.app.data.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import ru.pelraro.libverify.api.VerificationFactory
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.analytics.Logger
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.main.alarmMode.AlarmModeActivity
import ru.altavan.app.ui.main.alarmMode.AlarmPaymentActivity
import ru.altavan.app.ui.splash.SplashActivity

class MyFirebaseMessagingService : FirebaseMessagingService()
{
	private val TAG = "MyFirebaseMsgService"

	override fun onMessageReceived(remoteMessage: RemoteMessage)
	{
		Logger.writeCommonDebugLog(TAG, "From: ${remoteMessage.from!!}")

		// pass the received message on to libverify
		VerificationFactory.deliverGcmMessageIntent(this, remoteMessage.from, remoteMessage.data)

		// Check if message contains a notification payload.
		remoteMessage.notification?.let {
			Logger.writeCommonDebugLog(TAG, "Message Notification Body: ${it.body}")
			// Only messages with a notification payload reach sendNotification; data-only messages
			// go to VerificationFactory and nothing else.
			val data = remoteMessage.data
			sendNotification(it, data)
		}
	}

	override fun onNewToken(token: String)
	{
		super.onNewToken(token)
		Logger.writeCommonDebugLog(javaClass.simpleName, "Refreshed token: $token")
		// notify verification factory about gcm token update
		VerificationFactory.refreshGcmToken(this)
		// This class only ever sets the shared flag to true and never resets it.
		StorageRepositoryImpl.needUpdateNotificationToken = true
	}


	private fun sendNotification(notification: RemoteMessage.Notification, data: Map<String, String>)
	{
		// getString throws when a key is missing, so an absent OBJECT_TYPE or OBJECT_ID becomes
		// null below.
		val json = JSONObject(data)

		val objectType = try {
			json.getString("OBJECT_TYPE")
		} catch (e: Exception) {
			null
		}

		val objectID = try {
			json.getString("OBJECT_ID")
		} catch (e: Exception) {
			null
		}

		when {
			// The alarm types are matched first and always produce a notification, even when
			// OBJECT_ID is null and is passed on as a null extra.
			objectType == ALARM_ZONE -> {
				val intent = Intent(this@MyFirebaseMessagingService, AlarmModeActivity::class.java)
				intent.putExtra("ALARM_KEY_NUMBER_VEHICLE", objectID)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				// The request code is the current time truncated to Int, so pending intents
				// carrying different OBJECT_ID extras get distinct codes.
				val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
				createNotification(notification, pendingIntent)
			}
			objectType == ALARM_PAYMENT -> {
				val intent = Intent(this@MyFirebaseMessagingService, AlarmPaymentActivity::class.java)
				intent.putExtra("ALARM_KEY_NUMBER_VEHICLE", objectID)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
				createNotification(notification, pendingIntent)
			}
			else -> {
				// Any other type that still carries an OBJECT_ID, including a missing type, shows
				// no notification.
				if(objectID != null)
					return

				var intent: Intent
				// Check if it's an external link
				var link: String? = null
				try {
					link = json.getString("link")
				} catch (e: Throwable) {
					// no link in the payload
				}
				if(link != null) {
					try {
						var updatedUrl = link

						if (!link.startsWith("https://") && !link.startsWith("http://"))
							updatedUrl = "http://$link"

						val uri = Uri.parse(updatedUrl)
						intent = Intent(Intent.ACTION_VIEW).setData(uri)
					} catch (ignored: Throwable) {
						return
					}
				}
				// If it's an internal link
				else {
					// Internal notifications are dropped while the app is in the foreground; link
					// notifications are shown either way.
					if(App.isAppForeground())
						return
					intent = Intent(this@MyFirebaseMessagingService, SplashActivity::class.java)
				}
				// objectType may be null here, and from_push_open marks the launch as coming from
				// a notification tap.
				intent.putExtra("object_type", objectType)
				intent.putExtra("from_push_open", true)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				// Unlike the alarm branches, this branch uses the fixed request code 0.
				val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
				createNotification(notification, pendingIntent)
			}
		}
	}

	private fun createNotification(notification: RemoteMessage.Notification, pendingIntent: PendingIntent)
	{
		val channelId = getString(R.string.default_notification_channel_id)
		val bigTextStyle = NotificationCompat.BigTextStyle()

		val notificationBuilder = NotificationCompat.Builder(this, channelId)
				.setAutoCancel(true)
				.setPriority(NotificationCompat.PRIORITY_MAX) // only works before API 26
				.setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE)
				.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
				.setVisibility(Notification.VISIBILITY_PUBLIC)
				.setStyle(bigTextStyle)
				.setSmallIcon(R.drawable.ic_push_notification)
				.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
				.setContentTitle(notification.title)
				.setContentText(notification.body)
				.setContentIntent(pendingIntent)

		// If the service is unavailable the safe cast yields null and nothing is posted.
		val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

		notificationManager?.let { manager ->
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// Since android Oreo notification channel is needed.
				val channel = NotificationChannel(channelId,
						getString(R.string.default_notification_channel_name_main),
						NotificationManager.IMPORTANCE_HIGH)

				// Runs for every notification; re-creating an existing channel id does not reset
				// its importance.
				manager.createNotificationChannel(channel)
			}

			// Using the truncated current time as the id keeps notifications from replacing one
			// another unless two share a millisecond.
			manager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
		}
	}

	companion object {
		/**
		 * These are matched against the OBJECT_TYPE data field in sendNotification.
		 */
		const val ALARM_ZONE = "AlarmZone"
		const val ALARM_PAYMENT = "AlarmPayment"
	}
}
