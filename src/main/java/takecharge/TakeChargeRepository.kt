package takecharge

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.altavan.feature_take_charge_impl.domain.PeriodicDeviceBatteryLevelWorker

/**
 * The take-charge reminder's stored state: whether its notification was shown, and the version of
 * the battery worker that the app scheduled (0 until one is scheduled).
 */
class TakeChargeRepository(context: Context) {

    private val preferences = context.getSharedPreferences("take_charge", Context.MODE_PRIVATE)

    fun isNotificationShown(): Boolean = preferences.getBoolean(KEY_NOTIFICATION_SHOWN, false)

    fun setNotificationShown(shown: Boolean) = preferences.edit().putBoolean(KEY_NOTIFICATION_SHOWN, shown).apply()

    fun getWorkerVersion(): Int = preferences.getInt(KEY_WORKER_VERSION, 0)

    /**
     * Schedules the battery check every 15 minutes (a schedule already running is kept) and stores
     * the worker's version.
     */
    fun scheduleBatteryLevelWorker(workManager: WorkManager) {
        preferences.edit().putInt(KEY_WORKER_VERSION, WORKER_VERSION).apply()
        workManager.enqueueUniquePeriodicWork(
            WORK_NAME, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<PeriodicDeviceBatteryLevelWorker>(15, TimeUnit.MINUTES).build(),
        )
    }

    companion object {
        const val WORK_NAME = "take_charge_battery_level"
        private const val WORKER_VERSION = 1
        private const val KEY_NOTIFICATION_SHOWN = "notification_shown"
        private const val KEY_WORKER_VERSION = "worker_version"
    }
}
