/*
 * Connects MaTracker to the tracker service. On connect it stores a usable service object in the
 * owner and marks it started, and on disconnect it clears both.
 */
package ru.telvolin.analytics.sdk2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import ru.telvolin.analytics.sdk2.tracker.service.TrackerService

internal class TrackerServiceConnection(private val owner: MaTracker) : ServiceConnection {

    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        Log.v("MA_IPC", "Service connected")
        // A TrackerService found through queryLocalInterface runs in this process and is used
        // directly. Otherwise calls go through a proxy over the raw binder.
        owner.service = if (service.queryLocalInterface("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService")?.let {
                it is TrackerService
            } == true) {
            (service.queryLocalInterface("ru.telvolin.analytics.sdk2.tracker.service.ITrackerService") as TrackerService)
        } else {
            TrackerService.TrackerServiceStub.TrackerServiceProxy(service)
        }
        owner.started = true
    }

    override fun onServiceDisconnected(className: ComponentName) {
        Log.v("MA_IPC", "Service disconnected")
        // started is cleared before service is nulled, the reverse of the connect order.
        owner.started = false
        owner.service = null
    }
}
