package ru.altavan.app.broadcast_receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

/**
 * Told of LocationManager.PROVIDERS_CHANGED_ACTION by the screen that registers it; reports whether
 * the GPS provider is on to the listener bound with [initGpsListener].
 */
class GpsSwitchStateReceiver : BroadcastReceiver() {

    private var listener: GpsReceiveListener? = null

    fun initGpsListener(listener: GpsReceiveListener) {
        this.listener = listener
    }

    fun unbindGpsListener() {
        listener = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        listener?.onStateChanged(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    }

    interface GpsReceiveListener {
        fun onStateChanged(state: Boolean)
    }
}
