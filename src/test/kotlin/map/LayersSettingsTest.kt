package map

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.zones.ZoneApi
import java.time.Duration
import kotlinx.coroutines.runBlocking
import layers.settings.CityConfigPresenter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.map.layers.impl.presentation.settings.LayersSettingsBottomSheet
import testsupport.SignedIn
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * Job: the map's layers button (the icon above the zoom buttons on the main screen's right side) opens the layer
 * settings sheet through the app's SheetLauncher; its presenter follows the city's layer config.
 */
@RunWith(RobolectricTestRunner::class)
class LayersSettingsTest {

    @get:Rule
    val signedIn = SignedIn("+79005551422")

    private val step = Duration.ofMillis(20)

    @Test
    fun theMapsLayersButtonOpensTheLayersSheetThatFollowsTheCitysLayers() {
        val main = openMap(step).first
        val root = main.requireView()
        // The right side's only button: the zoom and location buttons take raw taps, the labels carry tags or texts.
        val button = untilFound("the layers button", { semantics(root).filter { SemanticsActions.OnClick in it.config }.map { it.config to it.boundsInRoot } }, step) {
            semantics(root).singleOrNull {
                it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.children.isEmpty() && it.boundsInRoot.left > root.width / 2 &&
                    listOf(SemanticsProperties.TestTag, SemanticsProperties.Text, SemanticsProperties.ContentDescription).none { key -> key in it.config }
            }
        }
        button.config[SemanticsActions.OnClick].action!!.invoke()

        val fragments = main.requireActivity().supportFragmentManager
        val sheet = untilFound("the layers sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<LayersSettingsBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val presenter = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<CityConfigPresenter>().single()

        // A city where the power station layer is off (once the map has loaded Moscow's): its toggle shows off and is locked.
        val zones = GlobalContext.get().get<ZoneApi>()
        until("the city's config", { zones.cityConfig.value }, step) { zones.cityConfig.value.cityId == MainMapTest.MOSCOW }
        runBlocking { zones.saveCityConfig(zones.cityConfig.value.copy(powerStationLayerOn = false, transportLayerOn = true)) }
        until("the city's layers", { presenter.uiState.value }, step) { !presenter.uiState.value.isPbLayerOn }
        assertEquals(true, presenter.uiState.value.isPbLayerBlockedToChanging)
        assertEquals(true, presenter.uiState.value.isTransportLayerOn)

        // The transport switch (the sheet's lower switch, showing on) turns the transport layer off and leaves the power station layer alone.
        val switches = { semantics(sheet.requireView()).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Switch } }
        val transport = untilFound("the transport switch on", { switches().map { it.config } }, step) {
            switches().takeIf { it.size == 2 }?.maxBy { it.boundsInRoot.top }?.takeIf { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        }
        transport.config[SemanticsActions.OnClick].action!!.invoke()
        until("the transport layer saved off", { zones.cityConfig.value }, step) { !zones.cityConfig.value.transportLayerOn }
        assertEquals(false, zones.cityConfig.value.powerStationLayerOn)
    }
}
