/*
 * Runs a bound Android service that takes tracking calls from other processes and forwards each
 * one as a Message to the messenger held in MessengerHolder. Every binder call first checks that
 * the caller holds the app-scoped tracker permission. It then drops calls that lack an event name
 * or Uri, packs its arguments into the Message data Bundle and sends it. Message codes 100, 200,
 * 300 and 400 distinguish events, actions, links with parameters and short links. Failures while
 * building or sending are logged and swallowed rather than passed back to the caller.
 */
package ru.telvolin.analytics.sdk2.tracker.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import ru.telvolin.analytics.sdk2.MessengerHolder
import ru.telvolin.analytics.sdk2.logger.Logger

internal class TrackerBoundService : Service() {

    /**
     * Binder returned to clients from onBind. If it is created without a context,
     * isCallerPermitted refuses every call.
     */
    class TrackerBinder(
        private val context: Context? = null
    ) : TrackerService.TrackerServiceStub() {

        /**
         * Builds the permission name as "<package>.permission.TRACKER_SERVICE_PERMISSION" and
         * checks that the current binder caller, or this process, holds it.
         */
        private fun isCallerPermitted(): Boolean {
            val ctx = context ?: return false
            val permission = "${ctx.packageName}.permission.TRACKER_SERVICE_PERMISSION"
            return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }

        override fun trackEvent(
            processName: String?,
            eventName: String?,
            eventTitle: String?,
            dataMapRaw: Map<String?, Any?>?
        ) {
            if (!isCallerPermitted()) return
            if (eventName.isNullOrBlank()) return
            runCatching {
                // Code 100 marks an event; arg1 and arg2 are fixed at 0 and carry nothing.
                Message.obtain(null, 100, 0, 0).also { msg ->
                    with(msg.data) {
                        if (processName != null) {
                            putString("KEY_PROCESS_NAME", processName)
                        }
                        putString("KEY_EVENT_NAME", eventName)
                        if (eventTitle != null) {
                            putString("KEY_EVENT_TITLE", eventTitle)
                        }
                        // Entries with null keys are dropped, and every remaining value is stored
                        // as its toString(), so a null value becomes the string "null". These
                        // entries share one Bundle with the fixed keys and are written after them,
                        // so a map key equal to KEY_EVENT_NAME replaces that entry.
                        dataMapRaw?.mapNotNull { entry -> entry.key?.let { key -> key to entry.value } }
                            ?.toMap()
                            ?.mapKeys { entry -> entry.key.toString() }
                            ?.mapValues { entry -> entry.value.toString() }
                            ?.forEach { entry ->
                                putString(entry.key, entry.value)
                            }
                    }
                    // If no messenger has been registered yet, the message is built but not sent,
                    // and nothing is logged.
                    MessengerHolder.serviceMessenger?.let { messenger ->
                        sendMessage(messenger, msg)
                    }
                }
            }.onFailure {
                // Only exceptions raised while building the message arrive here, because send
                // errors are caught inside sendMessage.
                Logger.v("MA_IPC", "Service failed to obtain message:100")
            }
        }

        override fun trackAction(
            processName: String?,
            eventName: String?,
            dataMapRaw: Map<String?, Any?>?
        ) {
            if (!isCallerPermitted()) return
            if (eventName.isNullOrBlank()) return
            runCatching {
                // Code 200 marks an action, which carries no title, unlike trackEvent.
                Message.obtain(null, 200, 0, 0).also { msg ->
                    with(msg.data) {
                        if (processName != null) {
                            putString("KEY_PROCESS_NAME", processName)
                        }
                        putString("KEY_EVENT_NAME", eventName)
                        dataMapRaw?.mapNotNull { entry -> entry.key?.let { key -> key to entry.value } }
                            ?.toMap()
                            ?.mapKeys { entry -> entry.key.toString() }
                            ?.mapValues { entry -> entry.value.toString() }
                            ?.forEach { entry ->
                                putString(entry.key, entry.value)
                            }
                    }
                    MessengerHolder.serviceMessenger?.let { messenger ->
                        sendMessage(messenger, msg)
                    }
                }
            }.onFailure {
                Logger.v("MA_IPC", "Service failed to obtain message:200")
            }
        }

        override fun trackLinkWithParams(
            processName: String?,
            eventUri: Uri?,
            dataMapRaw: Map<String?, String?>?
        ) {
            if (!isCallerPermitted()) return
            // A null Uri is rejected, but no blank or format check is applied to it.
            if (eventUri == null) return
            runCatching {
                Message.obtain(null, 300, 0, 0).also { msg ->
                    with(msg.data) {
                        if (processName != null) {
                            putString("KEY_PROCESS_NAME", processName)
                        }
                        // The Uri goes into the Bundle as a Parcelable under KEY_EVENT_URI,
                        // alongside the string-converted data entries.
                        putParcelable("KEY_EVENT_URI", eventUri)
                        dataMapRaw?.mapNotNull { entry -> entry.key?.let { key -> key to entry.value } }
                            ?.toMap()
                            ?.mapKeys { entry -> entry.key.toString() }
                            ?.mapValues { entry -> entry.value.toString() }
                            ?.forEach { entry ->
                                putString(entry.key, entry.value)
                            }
                    }
                    MessengerHolder.serviceMessenger?.let { messenger ->
                        sendMessage(messenger, msg)
                    }
                }
            }.onFailure {
                Logger.v("MA_IPC", "Service failed to obtain message:300")
            }
        }

        override fun trackLink(processName: String?, shortLink: Uri?) {
            if (!isCallerPermitted()) return
            if (shortLink == null) return
            runCatching {
                // Code 400 carries only the process name and the short link, with no extra data
                // map.
                Message.obtain(null, 400, 0, 0).also { msg ->
                    with(msg.data) {
                        if (processName != null) {
                            putString("KEY_PROCESS_NAME", processName)
                        }
                        putParcelable("KEY_SHORT_LINK", shortLink)
                    }
                    MessengerHolder.serviceMessenger?.let { messenger ->
                        sendMessage(messenger, msg)
                    }
                }
            }.onFailure {
                Logger.v("MA_IPC", "Service failed to obtain message:400")
            }
        }

        companion object {
            /**
             * Catches exceptions from Messenger.send, such as RemoteException when the receiving
             * side has died, and logs them instead of throwing.
             */
            private fun sendMessage(messenger: Messenger, message: Message) {
                try {
                    messenger.send(message)
                } catch (e: Exception) {
                    Logger.v("MA_IPC", "Service send message error:$e")
                }
            }
        }
    }

    /**
     * Checks and logs the same permission that the binder uses. If the caller lacks it, stopSelf
     * is requested, but a binder is still returned, and each call on it repeats the check through
     * isCallerPermitted.
     */
    override fun onBind(intent: Intent?): IBinder {
        val permission = "${applicationContext.packageName}.permission.TRACKER_SERVICE_PERMISSION"
        Logger.v("MA_IPC", "Service bind permission:$permission")
        if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            stopSelf()
        }
        Logger.v("MA_IPC", "Service bound")
        return TrackerBinder(applicationContext)
    }

    /**
     * Applies the same permission check when the service is started. START_NOT_STICKY tells the
     * system not to recreate the service after killing it unless new start requests are pending.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val permission = "${applicationContext.packageName}.permission.TRACKER_SERVICE_PERMISSION"
        Logger.v("MA_IPC", "Service start permission${permission}")
        if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            stopSelf()
        }
        Logger.v("MA_IPC", "Service started")
        return START_NOT_STICKY
    }
}
