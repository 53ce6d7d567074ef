package update.presentation

import android.app.Application
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import app.di11.AppConfig
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.MinAppVersionConfig
import ru.altavan.feature_update.api.entity.UpdateType

/**
 * The update screen: it shows the newer version the flag names (never an older one), and sends
 * the user to the store the device has, RuStore's web page when it has none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateStoreTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun flagr(actualVersion: Int) = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            MinAppVersionConfig(minVersionAndroid = 870, actualVersionAndroid = actualVersion, softUpdatePeriodMs = null, isSoftUpdateAvailable = true) as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    @Test
    fun showsOnlyANewerVersion() {
        val newer = UpdateViewModel(UpdateType.HARD, "0.88", 880, flagr(1201), Dispatchers.Unconfined)
        assertEquals("1.20.1", newer.uiState.value.actualVersion)
        assertEquals(UpdateType.HARD, newer.uiState.value.updateType)

        val older = UpdateViewModel(UpdateType.SOFT, "0.88", 880, flagr(870), Dispatchers.Unconfined)
        assertNull(older.uiState.value.actualVersion)
    }

    @Test
    fun opensTheStoreTheDeviceHas() {
        val links = StoreLinkManager(AppConfig(android.R.id.content), app)
        assertEquals("https://apps.rustore.ru/app/com.example.transit", links.getStoreUrl())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.appmarket" })
        assertEquals("appmarket://details?id=com.example.transit", links.getStoreUrl())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        assertEquals("market://details?id=com.example.transit", links.getStoreUrl())
    }
}
