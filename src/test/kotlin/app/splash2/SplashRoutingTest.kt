package app.splash2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.datetime.PhoneHelper
import app.mvi.BaseViewModel
import app.result2.Result2
import app.splash.SplashController
import app.splash3.SplashAuthLogger
import app.splash3.SplashMessageProvider
import java.lang.reflect.Proxy
import java.net.UnknownHostException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.MaintenanceModeConfig
import ru.altavan.core_flagr.api.entity.OfflineModeConfig
import ru.altavan.core_flagr.api.entity.TelvoFenConfig
import ru.altavan.core_flagr.api.entity.UpdateType
import ru.altavan.core_logger.api.Loggable
import ru.altavan.feature_splash.domain.entity.SplashStatus

/**
 * The splash's decision: a signed-out user goes to welcome, a forced update to the update screen,
 * maintenance mode and an unreachable gateway to their splash statuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashRoutingTest {

    /**
     * A stand-in for interface [T]: a method named in [answers] returns its answer, a log call
     * returns a log entry, any other call Unit (or false/0/"" where the type needs one).
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)
    ) { proxy, method, _ ->
        val answer = answers.firstOrNull { it.first == method.name }
        when {
            answer != null -> answer.second
            method.name.startsWith("create") || method.name.startsWith("with") -> proxy
            method.parameterTypes.lastOrNull() == Continuation::class.java -> Unit
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == String::class.java -> ""
            else -> Unit
        }
    } as T

    private fun flagr(maintenance: Boolean) = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
            MaintenanceModeConfig::class.java -> MaintenanceModeConfig(maintenance)
            OfflineModeConfig::class.java -> OfflineModeConfig(false, null)
            else -> TelvoFenConfig(emptyList())
        } as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private fun splash(launchState: Result2<Unit>, update: UpdateType, maintenance: Boolean = false): SplashViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val flagr = flagr(maintenance)
        val store = fake<app.datastore.AppDataStore>("getVersionCode" to 0, "getTelvoFen" to emptyList<Any>(), "isShowing" to true, "isDebugMode" to false)
        val preferences = fake<core.subscription.UserPreferences>("getToken" to "", "getRefreshToken" to "", "getTokenExpiration" to null, "getLocale" to "")
        val controller = SplashController(
            "880", "0.88", app, flagr, fake(), fake(), store, preferences, PhoneHelper(app), fake(), fake(), fake(),
            fake(), fake(), fake(), fake(), fake("isOnline" to true), fake()
        )
        return SplashViewModel(
            store, preferences, 880, flagr, fake(), SplashMessageProvider(), fake(), controller,
            fake("resolveUpdateType" to update), fake(), SplashAuthLogger(fake()), fake(), fake(), Dispatchers.Unconfined, app,
            fake("clearCache" to launchState), fake()
        )
    }

    /** The effects the view model has emitted, held until a screen collects them. */
    @Suppress("UNCHECKED_CAST")
    private fun effects(viewModel: SplashViewModel): List<ScreenEffect> {
        val field = BaseViewModel::class.java.getDeclaredField("pendingSideEffects").apply { isAccessible = true }
        return (field.get(viewModel) as List<ScreenEffect>).filter { it != ScreenEffect.StartPerformanceMonitoring }
    }

    /** Runs the main looper until [done] holds (the welcome route waits out the splash's minimum time). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun signedOutUserGoesToWelcome() {
        val viewModel = splash(Result2.Success(Unit), UpdateType.NONE)
        viewModel.onEvent(ScreenEvent.OnResume)
        idleUntil { effects(viewModel).isNotEmpty() }
        assertEquals(listOf(ScreenEffect.ShowWelcomeScreen), effects(viewModel))
    }

    @Test
    fun forcedUpdateGoesToTheUpdateScreen() {
        val viewModel = splash(Result2.Success(Unit), UpdateType.HARD)
        viewModel.onEvent(ScreenEvent.OnResume)
        idleUntil { effects(viewModel).isNotEmpty() }
        assertEquals(listOf(ScreenEffect.ShowUpdateScreen(ru.altavan.feature_update.api.entity.UpdateType.HARD)), effects(viewModel))
    }

    @Test
    fun maintenanceAndAnUnreachableGatewayShowTheirStatus() {
        val maintenance = splash(Result2.Success(Unit), UpdateType.NONE, maintenance = true)
        maintenance.onEvent(ScreenEvent.OnResume)
        idleUntil { maintenance.uiState.value.status == SplashStatus.MaintenanceMode }
        assertEquals(SplashStatus.MaintenanceMode, maintenance.uiState.value.status)

        val offline = splash(Result2.Error("no network", throwable = UnknownHostException()), UpdateType.NONE)
        offline.onEvent(ScreenEvent.OnResume)
        idleUntil { offline.uiState.value.status == SplashStatus.NetworkError }
        assertEquals(SplashStatus.NetworkError, offline.uiState.value.status)
        assertEquals(emptyList<ScreenEffect>(), effects(offline))
    }
}
