package app.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di11.AppConfig
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.SeamlessAuthAvailabilityConfig
import ru.altavan.core_logger.api.Loggable

/**
 * The welcome screen's view model: it shows the legal links, asks to turn GPS on when it is off,
 * and hides the prompt once GPS is turned on from it or seamless sign-in is not offered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelcomeGpsPromptTest {

    /** Answers every call of [T] with Unit or a log entry: the loggers are not under test. */
    private inline fun <reified T> quiet(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)) { proxy, method, _ ->
        if (method.name.startsWith("create") || method.name == "withField") proxy else Unit
    } as T

    private val flagr = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
            LinksConfig::class.java -> LinksConfig(eulaUrl = "https://example.test/eula", privacyUrl = "https://example.test/privacy")
            else -> SeamlessAuthAvailabilityConfig(isAvailable = false)
        } as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private val viewModel = LoginViewModel(
        ApplicationProvider.getApplicationContext(), Dispatchers.Unconfined, flagr, quiet(), quiet(), quiet(), quiet(),
        AppConfig(android.R.id.content)
    )

    @Test
    fun promptsForGpsWhenOffAndHidesItOnceTurnedOn() {
        viewModel.handleEvent(WelcomeEvent.WelcomeStart)
        assertEquals("https://example.test/eula", viewModel.uiState.value.eulaUrl)

        viewModel.handleEvent(WelcomeEvent.GpsState(isGpsEnabled = false))
        assertTrue(viewModel.uiState.value.showGpsDialog)
        viewModel.handleEvent(WelcomeEvent.GpsEnabledByDialog)
        assertFalse(viewModel.uiState.value.showGpsDialog)

        // With GPS on the prompt closes even though seamless sign-in is not offered.
        viewModel.handleEvent(WelcomeEvent.GpsState(isGpsEnabled = false))
        viewModel.handleEvent(WelcomeEvent.GpsState(isGpsEnabled = true))
        assertFalse(viewModel.uiState.value.showGpsDialog)
    }
}
