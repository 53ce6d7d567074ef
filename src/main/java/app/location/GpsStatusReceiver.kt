/*
 * Reports GPS on/off changes to a listener only while the lifecycle owner is resumed. onResume
 * stores the listener and registers for provider-change broadcasts, and onPause clears the
 * listener and unregisters. Each broadcast checks whether the GPS provider is enabled and passes
 * that flag on.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Реагирует на смену статуса GPS
 */
class GpsStatusReceiver(private val context: Context, private val gpsReceiveListener: GpsStateListener): BroadcastReceiver(), DefaultLifecycleObserver {
    /**
     * Set only between onResume and onPause; while it is null, onReceive reports nothing.
     */
    private var activeListener: GpsStateListener? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        activeListener = null
        // Pairs with the registration in onResume. Android throws when unregistering a receiver
        // that is not registered, so pause must follow a resume.
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any failure is swallowed and nothing is reported, including a system service that is not
        // a LocationManager.
        runCatching {
            val service = context.getSystemService(Context.LOCATION_SERVICE)
            val manager = service as LocationManager
            activeListener?.onGpsStateChanged(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        activeListener = gpsReceiveListener
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        context.registerReceiver(this, filter)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    interface GpsStateListener{
        fun onGpsStateChanged(state: Boolean)
    }
}
