/*
 * Receives Messages from other app processes on the given Looper and turns them into listener
 * calls. msg.what picks the kind (custom event, event, deep link or short link). The bundle
 * supplies the process name and the event name or Uri, and the remaining keys become string
 * parameters. Nothing is delivered while listener is null or the required name or Uri is missing.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Обработчик входящих IPC сообщений от других процессов приложения.
 */
class IpcMessageHandler(
    looper: Looper
) : Handler(looper) {

    /**
     * Обработчик событий для других процессов.
     * Используется для передачи событий от других процессов в основной процесс.
     * @see IpcEventListener
     */
    var listener: IpcEventListener? = null

    override fun handleMessage(msg: Message) {

        // Works on a copy of the message's bundle rather than on msg.data itself.
        val data = Bundle(msg.data)

        // The four known codes are independent branches, and each reads KEY_PROCESS_NAME first.
        when (msg.what) {
            100 -> {
                // Извлечение параметров Custom события из сообщения.
                val process = runCatching { data.getString("KEY_PROCESS_NAME") }.getOrNull()
                // Each read is wrapped in runCatching, so a failing lookup yields null instead of
                // throwing.
                val eventName = runCatching { data.getString("KEY_EVENT_NAME") }.getOrNull()
                val eventTitle = runCatching { data.getString("KEY_EVENT_TITLE") }.getOrNull()
                // Without an event name the message is dropped; process and title may still be
                // null.
                eventName?.let { name ->
                    listener?.let { eventListener ->
                        val params: Map<String, String?> = data.keySet()
                            .filter { it != "KEY_EVENT_NAME" && it != "KEY_PROCESS_NAME" && it != "KEY_EVENT_TITLE" && it != "KEY_EVENT_URI" }
                            .associateWith { key -> data.getString(key) }
                        // params holds every other key, and values stored as non-String types map
                        // to null through getString.
                        eventListener.trackServiceCustomEvent(process, name, eventTitle, params)
                    }
                }
            }
            200 -> {
                // Извлечение параметров события из сообщения.
                val process = runCatching { data.getString("KEY_PROCESS_NAME") }.getOrNull()
                val eventName = runCatching { data.getString("KEY_EVENT_NAME") }.getOrNull()
                eventName?.let { name ->
                    listener?.let { eventListener ->
                        val params: Map<String, String?> = data.keySet()
                            .filter { it != "KEY_EVENT_NAME" && it != "KEY_PROCESS_NAME" && it != "KEY_EVENT_TITLE" && it != "KEY_EVENT_URI" }
                            .associateWith { key -> data.getString(key) }
                        // Same as case 100 but without a title, which is excluded from params if
                        // present.
                        eventListener.trackServiceEvent(process, name, params)
                    }
                }
            }
            300 -> {
                // Извлечение Uri диплинка из сообщения.
                val process = runCatching { data.getString("KEY_PROCESS_NAME") }.getOrNull()
                val eventUri = runCatching {
                    // API 33 and later use the typed getParcelable overload; older versions use
                    // the deprecated untyped one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelable("KEY_EVENT_URI", Uri::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelable<Uri>("KEY_EVENT_URI")
                    }
                }.getOrNull()
                // The message is dropped when no Uri was read, including when the read threw.
                eventUri?.let { uri ->
                    listener?.let { eventListener ->
                        val params: Map<String, String?> = data.keySet()
                            .filter { it != "KEY_EVENT_NAME" && it != "KEY_PROCESS_NAME" && it != "KEY_EVENT_TITLE" && it != "KEY_EVENT_URI" }
                            .associateWith { key -> data.getString(key) }
                        eventListener.trackServiceDeepLink(process, uri, params)
                    }
                }
            }
            400 -> {
                // Извлечение Уникального короткого идентификатора диплинка из сообщения.
                val process = runCatching { data.getString("KEY_PROCESS_NAME") }.getOrNull()
                val shortLinkUri = runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelable("KEY_SHORT_LINK",Uri::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelable<Uri>("KEY_SHORT_LINK")
                    }
                }.getOrNull()
                // Short links forward only the process and the Uri; other bundle keys are ignored.
                shortLinkUri?.let { listener?.trackServiceShortLink(process, it) }
            }
            else -> {
                // Unknown what codes are only logged.
                Logger.v(tag = "MA_IPC", message = "Handle not implemented message what:${msg.what}")
            }
        }
    }
}
