package payment.availability.impl

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import payment.availability.AvailabilityChecker

/**
 * The device's battery, as the map's power bank banner asks about it: checkAvailability tells whether the
 * system counts the battery as low, checkEnabled whether it is charging. Both read the last battery broadcast,
 * which the system keeps (sticky), so nothing is registered.
 */
class AvailabilityCheckerImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
) : AvailabilityChecker {

    private suspend fun batteryStatus(): Intent? = withContext(dispatcher) {
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override suspend fun checkAvailability(): Boolean =
        batteryStatus()?.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false) ?: false

    override suspend fun checkEnabled(): Boolean {
        val status = batteryStatus()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }
}
