package analytics

import android.content.ComponentName
import android.os.Bundle
import app.di11.AppConfig
import app.splash2.startSplash
import com.yandex.metrica.IMetricaService
import configuration.api.FlagrSettings
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.KoinStandIns
import testsupport.StandInServer
import testsupport.until
import testsupport.untilFound

/**
 * An event of the app's start reaches AppMetrica: the splash refreshes the flags from the flag service, whose
 * "analytics_configuration" turns AppMetrica on ("appmetricaAnalyticsServiceEnabled"), and the launch steps
 * (AppInitializer) log "start_app" through App's AnalyticsLogger, the composite that hands it to AppMetrica first.
 */
@RunWith(RobolectricTestRunner::class)
class AppMetricaStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    @get:Rule
    val standIns = KoinStandIns()

    /**
     * AppMetrica's client binds its MetricaService (another process on a device); here the binding gets a
     * service that keeps each report. The tree's AppMetrica key is a placeholder, which the library rejects
     * ("Invalid ApiKey"), so the app's settings give a key of the library's format.
     */
    @Test
    fun theLaunchSendsStartAppToAppMetrica() {
        val reports = LinkedBlockingQueue<String>()
        val service = object : IMetricaService.a() {
            override fun a(p0: String?, p1: Int, p2: String?, p3: Bundle?) {}
            override fun b(p0: Bundle?) {}
            override fun c(p0: Bundle?) {}
            override fun d(p0: Bundle?) { p0?.get("CounterReport.Object")?.let { reports.add(it.toString()) } }
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, "com.yandex.metrica.MetricaService"), service)
        standIns.load(module { single<FlagrSettings> { object : FlagrSettings by AppConfig(android.R.id.content) { override val description = "0f0e0d0c-0b0a-4908-8706-050403020100" } } })
        GatewayStubServer.state.flags["analytics_configuration"] = mapOf("appmetricaAnalyticsServiceEnabled" to true)
        val step = Duration.ofMillis(20)
        val fragments = startSplash(step).first.supportFragmentManager

        val startApp = untilFound("start_app at AppMetrica", { reports }, step) { generateSequence { reports.poll() }.firstOrNull { it.startsWith("[event: start_app,") } }
        assertEquals("Regular event", startApp.substringAfter("type: ").substringBefore(", value: "))
        val parameters = JSONObject(startApp.substringAfter("value: ").removeSuffix("]"))
        assertEquals(false, parameters.getBoolean("is_lat"))
        assertEquals("", parameters.getString("vas_id"))
        until("welcome", { fragments.fragments }, step) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
    }
}
