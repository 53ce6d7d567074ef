package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.FragmentManager
import config.ConfigsUpdater
import fragmentcallbacks.EventListener
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_main_screen.api.entity.ShowSollaTraSheet
import ru.altavan.feature_main_screen.pb_station.impl.presentation.offer.BradaRioSheet
import ru.altavan.feature_main_screen.pb_station.impl.presentation.timetable.PbTimetableBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import stationsheet.SollaTraSheetRouter
import timetableui.PbTimetableViewModel
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * A power bank station's sheet: a station selected on the map (PbMapViewModel reports it to the screen as
 * ShowSollaTraSheet) opens, over the main screen, the sheet that loads the station from the stand-in gateway;
 * an unknown station gives the error. (The offer sheet has its own class: one main screen a test JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class StationSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551277")

    private val step = Duration.ofMillis(20)

    @Test
    fun aStationSelectedOnTheMapOpensItsSheetWithTheGatewaysInformation() {
        val (fragments, model) = openStationSheet("st-moscow-1", step)
        val state = model.container.stateFlow
        val info = state.value.sollaTraInfoView
        assertEquals("Cafe \u2022 Tverskaya 3", info.title)
        assertEquals(3, info.powerbankCount)
        assertEquals(5, info.slotCount)
        assertTrue(info.onlineStatus)
        assertEquals(listOf("min"), info.tariffItems.map { it.period })

        // The route card opens a map app at the station's point.
        model.handleEvent(SollaTraSheetEvent.OnShowMapClick)
        val route = untilFound("the map app", step = step) { shadowOf(fragments.fragments.first().requireActivity()).nextStartedActivity }
        assertEquals("geo:55.758,37.612?z=16&q=55.758,37.612", route.data.toString())

        // The timetable row (the round-the-clock station's status) opens the opening-hours sheet with the station's days.
        assertEquals("Open 24 hours", info.description)
        assertTrue(state.value.isTimetableEnabled)
        model.handleEvent(SollaTraSheetEvent.OnTimetableClick)
        val hours = untilFound("the opening-hours sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<PbTimetableBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val hoursModel = hours.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(hours) as Lazy<*>
        until("the opening-hours content", step = step) { hoursModel.isInitialized() }
        val days = (hoursModel.value as PbTimetableViewModel).container.stateFlow.value.timetableList
        assertEquals(listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"), days.map { it.dayName })
        assertTrue(days.all { it.isFullDay })
        assertEquals(1, days.count { it.isCurrentDay })
    }

    @Test
    fun anUnknownStationShowsTheError() {
        val model = GlobalContext.get().get<SollaTraInfoViewModel> { parametersOf("st-nowhere") }
        var effect: SollaTraInfoEffect? = null
        val collecting = Thread { effect = runBlocking { withTimeout(60_000) { model.container.sideEffectFlow.first() } } }
        collecting.start()
        until("the error") { effect != null }
        assertEquals(404, (effect as SollaTraInfoEffect.ShowError).error.statusCode)
        assertTrue(model.container.stateFlow.value.isLoading)
    }
}

/** The main screen, as the app opens it, with the station [id] selected on the map. */
internal fun openStationSheet(id: String, step: Duration): Pair<FragmentManager, SollaTraInfoViewModel> {
    val fragments = openMainScreen(step).first.supportFragmentManager
    GlobalContext.get().get<EventListener>().onEvent(ShowSollaTraSheet(id))
    val sheet = untilFound("the station's sheet", { fragments.fragments }, step) { fragments.findFragmentByTag(SollaTraSheetRouter.TAG)?.takeIf { it.isResumed } }
    // The sheet's content, composed, made its view model with the station id.
    val lazyModel = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>
    until("the sheet's content", step = step) { lazyModel.isInitialized() }
    val model = lazyModel.value as SollaTraInfoViewModel
    until("the station", { model.container.stateFlow.value }, step) { !model.container.stateFlow.value.isLoading }
    return fragments to model
}
