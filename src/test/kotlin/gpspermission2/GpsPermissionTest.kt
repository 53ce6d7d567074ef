package gpspermission2

import analytics.AnalyticsLogger
import android.app.Application
import gpspermission.GpsPermissionContract
import gpspermission.GpsPermissionHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_location.api.entity.GpsState
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger

/**
 * The location permission screen: with the permission granted and GPS off it asks to switch GPS
 * on; switching on opens the location settings; without the permission, and asking again allowed,
 * it sends the user to the app's settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsPermissionTest {

    /** Answers every call of [T] with Unit or a log entry: the loggers are not under test. */
    private inline fun <reified T> quiet(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)) { proxy, method, _ ->
        if (method.name.startsWith("create") || method.name == "withField") proxy else Unit
    } as T

    private val gps = MutableStateFlow<GpsState?>(GpsState(isProviderEnabled = false, isPermissionGranted = true))

    private val handler = object : GpsPermissionHandler {
        override val gpsStateFlow = gps
        override fun setStateCallback(call: (GpsPermissionContract) -> Unit) = Unit
        override fun onPermissionGranted(call: () -> Unit) = Unit
        override fun requestGpsPermission(alwaysFullScreen: Boolean, isToastClicked: Boolean) = Unit
        override suspend fun checkGpsPermission(isProviderEnabled: Boolean, isPermissionGranted: Boolean) = Unit
    }

    private val presenter = GpsPermissionPresenter(handler, quiet<AnalyticsLogger>(), quiet<Logger>())

    private fun nextEffect() = runBlocking { withTimeout(60_000) { presenter.container.sideEffectFlow.first() } }

    @Test
    fun asksToSwitchGpsOnThenOpensLocationSettings() {
        presenter.handleEvent(GpsPermissionEvent.PermissionChecked(granted = true))
        assertTrue(presenter.container.stateFlow.value.showGpsDialog)

        presenter.handleEvent(GpsPermissionEvent.RequestPermissionEvent)
        assertEquals(GpsPermissionEffect.ShowPermissionScreen, nextEffect())
        assertFalse(presenter.container.stateFlow.value.showGpsDialog)
    }

    @Test
    fun withoutPermissionSendsToAppSettings() {
        gps.value = GpsState(isProviderEnabled = true, isPermissionGranted = false)
        presenter.handleEvent(GpsPermissionEvent.PermissionChecked(granted = true))
        assertEquals(GpsPermissionEffect.ShowGpsEnabled, nextEffect())
        assertFalse(presenter.container.stateFlow.value.showGpsDialog)
    }
}
