package ru.telvolin.analytics.sdk2

import android.net.Uri

/**
 * Receives the events that other processes of the app send to the main process over IPC
 * ([IpcMessageHandler] decodes the messages); [MaEventTracker.IpcEventListener] forwards them to
 * the tracker. appName is the sending process's name.
 */
interface IpcEventListener {
    fun trackServiceCustomEvent(appName: String?, eventName: String, eventObject: String?, params: Map<String, Any?>?)

    fun trackServiceEvent(appName: String?, eventName: String, params: Map<String, Any?>?)

    fun trackServiceDeepLink(appName: String?, uri: Uri, params: Map<String, Any?>?)

    fun trackServiceShortLink(appName: String?, url: Uri)
}
