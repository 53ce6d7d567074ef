/*
 * Drives the 3-D Secure failure through the real screens instead of calling the form directly. It
 * seeds one bound default card, switches the gateway to ask 3-D Secure for bindings, opens the
 * card choice sheet and clicks its add row through Compose semantics, then fills the form through
 * its view model. Each wait polls the fragment manager or view state every 20 ms. The final check
 * compares card ids, so the seeded card must stay the account's only card.
 */
package app.cardbinding.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import app.resources2.ResourceIds
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import payment.cardselect.CardSelectRouter
import ru.altavan.feature_card_binding.impl.CardBindingContainerFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.stubserver.Card
import ru.altavan.stubserver.GatewayStubServer
import ru.cloudpayments.sdk.ui.dialogs.ThreeDsDialogFragment
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: adding a card whose bank asks 3-D Secure, and the bank fails it. In the running app the card choice's add row
 * opens the CloudPayments card form; the entered card goes to the gateway, which asks 3-D Secure; the bank's page
 * (the SDK's dialog) fails: the screen shows the binding's error and the card is not bound.
 */
@RunWith(RobolectricTestRunner::class)
class Failed3dsBindingTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private val step = Duration.ofMillis(20)

    @Test
    fun aCardWhose3dsFailsShowsTheErrorAndIsNotBound() {
        // The account is seeded before the app opens, so the card list already holds one card when
        // the card choice loads.
        val account = GatewayStubServer.state.account(PHONE)
        val now = System.currentTimeMillis()
        // Expiry is a year ahead (86_400_000 ms a day times 365), and the binding time is now.
        account.cards += Card("bound-before", "ANA", "411111******1111", "Visa", now + 86_400_000L * 365, now).apply { isDefault = true }
        // With this on, the gateway answers the binding with a 3-D Secure challenge and keeps it
        // in pending3ds, which is checked against the bank dialog below.
        GatewayStubServer.state.secure3dBinding = true
        val activity = openRunningApp(step).get()
        val fragments = activity.supportFragmentManager
        // The card choice as the start ride sheet's card row opens it.
        CoroutineScope(Dispatchers.IO).launch {
            GlobalContext.get().get<CardSelectRouter>().selectCard(activity, CardSelectSheetArgument(showBinding = true, entryPoint = "start_ride"))
        }
        // singleOrNull with isResumed yields null, so polling goes on, until exactly one resumed
        // sheet is there.
        val choice = untilFound("the card choice", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        // The add row is found by its test tag and its OnClick action is invoked directly; the !!
        // throws if the node has no click action.
        untilFound("the add row", step = step) { tagged(choice.requireView(), "CardSelectAddNewCardButton") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val screen = untilFound("the card form", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CardBindingContainerFragment>().singleOrNull()?.takeIf { it.isResumed } }
        // The fragment has already made AddCardViewModel in this store, so the provider returns
        // that instance; the empty factory's default create would throw if it had not.
        val form = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[AddCardViewModel::class.java]
        // Events are sent only once the form reaches CardEntering.
        until("the form", { form.uiState.value.screenState }, step) { form.uiState.value.screenState == BindingScreenState.CardEntering }
        form.handleEvent(BindingScreenEvent.CardDataChanged("4242424242424242", "12/30", "123"))
        form.handleEvent(BindingScreenEvent.AddCardClick)

        val bank = untilFound("the bank's 3-D Secure page", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<ThreeDsDialogFragment>().singleOrNull()?.takeIf { it.isResumed } }
        // The dialog must carry the one challenge the gateway issued for this binding.
        assertEquals(GatewayStubServer.state.pending3ds.keys.single(), bank.md)
        bank.failAuthorization("Authentication failed")

        val title = activity.getString(ResourceIds.card_binding_error_title)
        // The error title is read from resources, so the check follows the app's own string.
        until("the binding's error", { texts(screen.requireView()) }, step) { title in texts(screen.requireView()) }
        // Only the seeded card remains, so the failed binding added nothing.
        assertEquals(listOf("bound-before"), account.cards.map { it.id })
    }

    private companion object {
        /**
         * One number serves both the sign-in rule and the account lookup, so both refer to the
         * same gateway account.
         */
        const val PHONE = "+79005551952"
    }
}
