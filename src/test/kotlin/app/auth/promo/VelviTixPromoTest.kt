package app.auth.promo

import analytics.AnalyticsLogger
import android.app.Application
import app.datastore.AppDataStore
import app.profile5.ProfileRepository2
import app.result2.Result2
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.CyviRioPromotionAvailableFlagConfig

/**
 * The provider's promo sheet after sign-in: it shows the promotion pack's minutes from the flag
 * config, and closing the sheet that was offered instead of a screen marks it as shown for a user
 * without trips only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VelviTixPromoTest {

    private val stored = mutableListOf<String>()

    private val dataStore = Proxy.newProxyInstance(AppDataStore::class.java.classLoader, arrayOf(AppDataStore::class.java)) { _, method, args ->
        stored += method.name + "=" + args?.firstOrNull()
        Unit
    } as AppDataStore

    private val analytics = Proxy.newProxyInstance(AnalyticsLogger::class.java.classLoader, arrayOf(AnalyticsLogger::class.java)) { _, _, _ -> Unit } as AnalyticsLogger

    private val flagr = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            CyviRioPromotionAvailableFlagConfig(isEnabled = true, promoPackMinutes = 30) as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private fun profiles(trips: Int) = Proxy.newProxyInstance(ProfileRepository2::class.java.classLoader, arrayOf(ProfileRepository2::class.java)) { _, method, _ ->
        if (method.name == "getProfile") Result2.Success(
            Profile("1", null, null, null, "+79001234567", null, null, null, null, null, null, emptyList(), Profile.CyviRioStatus.LinkRequired, null, trips)
        ) else Unit
    } as ProfileRepository2

    @Test
    fun showsPackMinutesAndMarksSkippedSheetShownForNewUsers() {
        val viewModel = CyviRioPromoViewModel(true, flagr, analytics, profiles(trips = 0), dataStore)
        viewModel.onEvent(VelviTixIntent.Create)
        assertEquals(30, viewModel.uiState.value.bonusMinutes)

        viewModel.onEvent(VelviTixIntent.CloseClick)
        assertEquals(listOf("setShowing=true"), stored)

        stored.clear()
        CyviRioPromoViewModel(true, flagr, analytics, profiles(trips = 3), dataStore).onEvent(VelviTixIntent.CloseClick)
        assertEquals(emptyList<String>(), stored)
    }
}
