/*
 * Reports changes to the GPS provider's on/off state to a listener while a lifecycle owner is
 * resumed. The receiver registers itself for provider-change broadcasts in onResume and
 * unregisters in onPause. Each onPause therefore relies on a preceding onResume.
 */
package ru.altavan.core_utils.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class GpsStateReceiver(
    private val context: Context,
    private val gpsReceiveListener: GpsStateListener
) : BroadcastReceiver(), DefaultLifecycleObserver {
    /**
     * Set only between onResume and onPause, so broadcasts arriving outside that window reach no
     * listener.
     */
    private var mListener: GpsStateListener? = null

    interface GpsStateListener {
        fun onGpsStateChanged(state: Boolean)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mListener = gpsReceiveListener
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        context.registerReceiver(this, filter)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mListener = null
        context.unregisterReceiver(this)
    }

    /**
     * Queries the GPS provider's current state on each broadcast instead of reading it from the
     * intent. runCatching swallows any exception from the lookup or from the listener.
     */
    override fun onReceive(context: Context, intent: Intent) {
        runCatching {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            mListener?.onGpsStateChanged(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        }
    }
}
