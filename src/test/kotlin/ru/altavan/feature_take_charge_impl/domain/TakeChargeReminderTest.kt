package ru.altavan.feature_take_charge_impl.domain

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import config.ConfigsUpdater
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.stubserver.GatewayStubServer
import takecharge.TakeChargeRepository
import testsupport.SignedIn

/**
 * Job: the take-charge battery reminder. The app's start schedules PeriodicDeviceBatteryLevelWorker every 15 minutes;
 * with the phone's battery low and not charging and a user without a subscription, a run posts the reminder only while
 * the flag `feature_toggle_beri_zaryad` is on, and only once; its tap opens SingleActivity with `show_take_charge_sheet`.
 */
@RunWith(RobolectricTestRunner::class)
class TakeChargeReminderTest {

    @get:Rule
    val signedIn = SignedIn("+79005551420")

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun setFlag(on: Boolean) {
        GatewayStubServer.state.flags["feature_toggle_beri_zaryad"] = mapOf("beri_zaryad_state" to on)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
    }

    /** A run of the worker that the app's start scheduled, with WorkManager's own executors and factory. */
    private fun runTheWorker(): ListenableWorker.Result {
        val manager = WorkManagerImpl.getInstance(app)
        val configuration = manager.configuration
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, configuration.executor,
            configuration.workerCoroutineContext, manager.workTaskExecutor, configuration.workerFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )
        val worker = configuration.workerFactory.createWorkerWithDefaultFallback(app, PeriodicDeviceBatteryLevelWorker::class.java.name, parameters)
        return runBlocking { (worker as PeriodicDeviceBatteryLevelWorker).doWork() }
    }

    @Test
    fun theAppsStartSchedulesTheReminderPostedOnceWhileItsFlagIsOn() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_BATTERY_LOW, true).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
        setFlag(on = false)
        // WorkManager as the manifest's initializer starts it on a device, then the app start's step.
        WorkManager.initialize(app, Configuration.Builder().build())
        (app as App).scheduleTakeChargeReminder()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(TakeChargeRepository.WORK_NAME).get().single()
        assertTrue(work.state == WorkInfo.State.ENQUEUED || work.state == WorkInfo.State.RUNNING)
        assertEquals(setOf(PeriodicDeviceBatteryLevelWorker::class.java.name), work.tags)
        assertEquals(Duration.ofMinutes(15).toMillis(), work.periodicityInfo?.repeatIntervalMillis)

        assertEquals(ListenableWorker.Result.success(), runTheWorker())
        assertTrue(notifications.isEmpty())

        setFlag(on = true)
        assertEquals(ListenableWorker.Result.success(), runTheWorker())
        val intent = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals("ru.altavan.app.presentation.SingleActivity", intent.component?.className)
        assertTrue(intent.getBooleanExtra("show_take_charge_sheet", false))
        // Posted once: later runs skip it.
        assertEquals(ListenableWorker.Result.success(), runTheWorker())
        assertEquals(1, notifications.size)
    }

    /** Later tests start without WorkManager, as Robolectric runs no manifest initializer. */
    @After
    fun noWorkManager() {
        WorkManagerImpl.getInstance()?.workDatabase?.close()
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }
}
