package map

import androidx.fragment.app.FragmentActivity
import app.zones.ZoneApi
import kotlinx.coroutines.runBlocking
import layers.settings.CityConfigPresenter
import navigation2.SheetLauncher
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.map.layers.impl.presentation.settings.LayersSettingsBottomSheet
import testsupport.until

/**
 * The map's layers button opens the layer settings sheet through the app's SheetLauncher (App's
 * Koin graph, app.di3.AppDiModule); its presenter follows the city's layer config.
 */
@RunWith(RobolectricTestRunner::class)
class LayersSettingsTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @Test
    fun theLayersSheetOpensFromTheLayersButtonsLauncherAndFollowsTheCitysLayers() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        GlobalContext.get().get<SheetLauncher>().showSheet(fragments)
        fragments.executePendingTransactions()
        val sheet = fragments.fragments.filterIsInstance<LayersSettingsBottomSheet>().single()
        val presenter = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<CityConfigPresenter>().single()

        // A city where the power station layer is off: its toggle shows off and is locked.
        val zones = GlobalContext.get().get<ZoneApi>()
        val before = zones.cityConfig.value
        try {
            runBlocking { zones.saveCityConfig(before.copy(powerStationLayerOn = false, transportLayerOn = true)) }
            until("the city's layers") { !presenter.uiState.value.isPbLayerOn }
            assertEquals(true, presenter.uiState.value.isPbLayerBlockedToChanging)
            assertEquals(true, presenter.uiState.value.isTransportLayerOn)
        } finally {
            runBlocking { zones.saveCityConfig(before) }
        }
    }
}
