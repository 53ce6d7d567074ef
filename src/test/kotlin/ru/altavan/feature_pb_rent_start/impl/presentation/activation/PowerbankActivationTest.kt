/*
 * Runs a power bank rent from a station link to the closed activation sheet. A card is bound
 * first, and coarse location is granted with a network fix, so the rent start can place the user.
 * Every wait polls at step through until or untilFound, which take a description and a value to
 * report when the wait fails. The test drives the rent start's SollaTraInfoViewModel with a take
 * event once it has loaded. It then only reads the sheet's PowerbankActivationViewModel, checking
 * the gateway's power bank list between the two.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.activation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import app.lormeno.LormeNoState.ActivationScreenState
import app.lormeno.PowerbankActivationViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoFragmentContainer
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.texts
import testsupport.until
import testsupport.untilFound
import wallet.modelOf

/**
 * Job: power bank activation (LormeNo). A station's link reaches the running app and opens the station's rent start;
 * with the user's card, taking a power bank orders it on the stand-in and opens the activation sheet, which waits for
 * the station to hand the power bank out, shows the success, closes the rent start and then itself.
 */
@RunWith(RobolectricTestRunner::class)
class PowerbankActivationTest {

    private val phone = "+79005551433"

    @get:Rule
    val signedIn = SignedIn(phone)

    /**
     * Poll interval shared by every wait here and by openRunningApp.
     */
    private val step = Duration.ofMillis(20)

    @Test
    fun takingAPowerbankAtTheLinkedStationActivatesIt() {
        // The card is on the account before the app opens, so the rent start's first load can see
        // it rather than NoCardViewData.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val app = RuntimeEnvironment.getApplication()
        // Permission and a network location are set before launch; the location goes to the shadow
        // LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7581; longitude = 37.6121 })
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        val link = "https://${app.getString(R.string.app_host2)}/p/PB0001"
        // Pausing, delivering the VIEW intent and resuming hands the link to an app already open.
        // The host comes from app_host2, and the path ends in PB0001, the number checked on the
        // sheet.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume()
        val rentStart = untilFound("the rent start", { fragments.fragments }, step) {
            // takeIf keeps waiting while the container is attached but not yet resumed.
            fragments.fragments.filterIsInstance<SollaTraInfoFragmentContainer>().singleOrNull()?.takeIf { it.isResumed }
        }
        val rent = modelOf<SollaTraInfoViewModel>(rentStart)
        until("the station's tariffs and the card", { rent.container.stateFlow.value }, step) {
            // All three must hold before the take: tariffs listed, loading finished and a real
            // card rather than NoCardViewData.
            rent.container.stateFlow.value.run { tariffList.isNotEmpty() && !isLoading && cardViewData !is CardViewData.NoCardViewData }
        }
        rent.handleEvent(InfoEvent.OnTakeClicked)

        val sheet = untilFound("the activation sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<LormeNoBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val activation = modelOf<PowerbankActivationViewModel>(sheet)
        assertEquals("PB0001", activation.container.stateFlow.value.number)
        // getValue throws if the gateway has no account for this phone; the take must have created
        // exactly one rent.
        val rents = GatewayStubServer.state.accounts.getValue(phone).powerbanks
        assertEquals(1, rents.size)
        until("the success", { activation.container.stateFlow.value }, step) {
            activation.container.stateFlow.value.activationScreenState == ActivationScreenState.Success
        }
        val shown = app.getString(R.string.pb_activation_success_title)
        // The model reaching Success is not enough: this waits until the success title is in the
        // sheet's view tree.
        until("the success shown", { texts(sheet.requireView()) }, step) { shown in texts(sheet.requireView()) }
        // The result closes the rent start at once; the success stays for its three seconds, then the sheet closes.
        until("the rent start closed", { fragments.fragments }, step) { fragments.fragments.none { it is SollaTraInfoFragmentContainer } }
        // none also passes if no LormeNoBottomSheet is attached at all; the earlier waits have
        // shown this one was present.
        until("the activation sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is LormeNoBottomSheet } }
    }
}
