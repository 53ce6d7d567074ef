package update.presentation

import android.content.pm.PackageInfo
import android.os.Looper
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_update.api.entity.UpdateType
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.until

/**
 * The update screen's rules, through App's bindings: it shows the newer version that the flag service's
 * `min_app_version` names (never one this build, 880, is past), and its store button goes to the store the device
 * has, RuStore's web page when it has none.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateStoreTest {

    @get:Rule
    val server = StandInServer()

    /** The update screen's view model once the flag service names [actualVersion] as the latest. */
    private fun updateScreen(actualVersion: Int): UpdateViewModel {
        GatewayStubServer.state.flags["min_app_version"] =
            mapOf("minVersionAndroid" to 870, "actualVersionAndroid" to actualVersion, "isSoftUpdateAvailable" to true)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(null) }
        return GlobalContext.get().get<UpdateViewModel> { parametersOf(UpdateType.SOFT) }
    }

    @Test
    fun showsOnlyANewerVersion() {
        val newer = updateScreen(1201)
        until("the newer version", { newer.uiState.value }) { newer.uiState.value.actualVersion != null }
        assertEquals("1.20.1", newer.uiState.value.actualVersion)

        val older = updateScreen(870)
        // The version is read in the background, as the newer one was.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(older.uiState.value.actualVersion)
    }

    @Test
    fun opensTheStoreTheDeviceHas() {
        val app = RuntimeEnvironment.getApplication()
        val links = GlobalContext.get().get<StoreLinkManager>()
        assertEquals("https://apps.rustore.ru/app/com.example.transit", links.getStoreUrl())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.appmarket" })
        assertEquals("appmarket://details?id=com.example.transit", links.getStoreUrl())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        assertEquals("market://details?id=com.example.transit", links.getStoreUrl())
    }
}
