/*
 * Drives the alert path from gateway state to the sheet's result. It first sets the account's link
 * trip limit and the blocking flag, refreshes configs and vehicle models so the app sees them, and
 * taps a scooter tariff. It then waits for the alert to resume and finds its later button among
 * the Compose semantics nodes by its text. It waits for the sheet to settle, clicks the button,
 * and finally waits until the sheet has left the fragment manager and the tariff sheet's model
 * reports cyvoToShown.
 */
package map

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources2.ResourceIds
import app.transport2.TransportRepository
import config.ConfigsUpdater
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet.CyvoToBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the rent alert. With the provider-link blocking flag on, a user the city asks to link the identity provider,
 * with rides before the link still left, taps a tariff on a scooter's sheet: CyvoToBottomSheet asks for the link;
 * its later button closes it and lets the tariff through (the sheet's RENT_ALERT_RESULT marks the alert as shown).
 */
@RunWith(RobolectricTestRunner::class)
class RentAlertSheetTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private val step = Duration.ofMillis(20)

    @Test
    fun aTariffTappedWhileRidesBeforeTheLinkAreLeftAsksOnceThenGoesOn() {
        // A limit above zero leaves rides before the link, which gives the alert. A limit of zero
        // gives the block instead, as RentBlockedSheetTest checks.
        GatewayStubServer.state.accounts.getValue(PHONE).providerLinkTripsLimit = 2
        GatewayStubServer.state.flags["mos_id_rent_start_blocking"] = mapOf("isEnabled" to true)
        // Flags written to the gateway state reach the app only through updateConfigs. Without
        // this call, the tariff tap would still see the previous flag.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val (main, model) = tapScooterTariff(step)
        val fragments = main.requireActivity().supportFragmentManager

        val alert = untilFound("the rent alert", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CyvoToBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val title = main.getString(ResourceIds.cyviRioLinkRequiredAlertTitle)
        val later = main.getString(ResourceIds.secondaryButtonText)
        // The button is accepted only once the alert's title is also among its texts, so the match
        // is made on the filled alert.
        val button = untilFound("the alert's later button", { texts(alert.requireView()) }, step) {
            semantics(alert.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows(later) }
                ?.takeIf { title in texts(alert.requireView()) }
        }
        // The click waits until the bottom container is shown at translationY 0, which means the
        // sheet has finished sliding in.
        shown(alert.view)
        button.config[SemanticsActions.OnClick].action!!.invoke()
        until("the alert closed and marked shown", { fragments.fragments to model.uiState.value }, step) {
            fragments.fragments.none { it is CyvoToBottomSheet } && model.uiState.value.cyvoToShown
        }
    }

    /**
     * True only when the view exists and its bottom container is shown with no vertical offset. A
     * null view, or a container that is missing or still moving, keeps the wait going.
     */
    private fun shown(view: View?) = until("the sheet shown", { view }, step) {
        view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
    }

    /**
     * Matches the node's own Text entries exactly, then searches its children recursively, so a
     * button whose label sits in a child node is still found.
     */
    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }

    private companion object {
        const val PHONE = "+79005551433"
    }
}
