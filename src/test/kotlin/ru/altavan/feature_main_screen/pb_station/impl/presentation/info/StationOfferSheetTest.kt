/*
 * Turns the offer flag on in the stub gateway and reloads configs before the station sheet is
 * opened. The sheet is opened with openStationSheet, which is shared with StationSheetTest. That
 * helper returns the fragment manager and the station's view model once the station has loaded.
 * The offer click is sent as an event to that model. The offer sheet is then found by polling the
 * fragment manager, and its text and close button are found through its view.
 */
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
 * A power bank station's offer: with the offer flag on, the station's offer card (on the sheet the map's selection
 * opens over the main screen) opens the offer sheet (BradaRio), whose button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class StationOfferSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551277")

    private val step = Duration.ofMillis(20)

    @Test
    fun withTheOfferFlagOnTheStationsOfferCardOpensTheOfferSheetWhoseButtonClosesIt() {
        GatewayStubServer.state.flags["powerbank_offer_config"] = mapOf("isEnabled" to true)
        // Without this reread, the flag set just above would not reach the app before the sheet
        // loads the station.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val (fragments, model) = openStationSheet("st-moscow-1", step)
        // The !! fails the test if the loaded station state has no offer card.
        val offer = model.container.stateFlow.value.sollaTraInfoView.offer!!
        assertEquals("Coffee -20%", offer.title)

        model.handleEvent(SollaTraSheetEvent.OnOfferClick)
        // Only a resumed BradaRioSheet counts, so the wait continues while it is still being
        // added.
        val sheet = untilFound("the offer sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<BradaRioSheet>().singleOrNull()?.takeIf { it.isResumed } }
        // The text is polled because the sheet's content can appear after the sheet resumes.
        until("the offer's text", { texts(sheet.requireView()) }, step) { "20% off coffee while you charge" in texts(sheet.requireView()) }
        val close = untilFound("the offer's button", step = step) { tagged(sheet.requireView(), "BradaRioButtonClose") }
        // its content slides in before it can be tapped
        until("the offer sheet shown", { sheet.view }, step) {
            // A translationY of 0 means the content has reached its resting place; a null view
            // gives false, so the wait keeps polling.
            sheet.view?.findViewById<android.view.View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
        }
        close.config[SemanticsActions.OnClick].action!!.invoke()
        // Passes only once the sheet has been removed from the fragment manager, not merely
        // hidden.
        until("the offer sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is BradaRioSheet } }
    }
}
