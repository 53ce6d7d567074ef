/*
 * Covers the blocked side of the provider link in three tests. In the first, a tariff tap with no
 * rides left opens RentNotAllowedBottomSheet, whose link button opens the provider's web page at
 * the flag's auth address. In the second, the auth navigator opened at the verify stage from the
 * profile loads the configured profile page. In the third, the restriction source gives no
 * restriction, then an alert, then a block, as the account's limit changes. Both page checks reach
 * CyviRioAuthViewModel through the fragment's private viewModel$delegate field by reflection, so
 * renaming that property breaks them.
 */
package map

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.resources2.ResourceIds
import app.transport2.TransportRepository
import auth.navigation.AuthNavigator
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import restrictions.RentRestrictionsSource
import ru.altavan.base_rent_restrictions.api.entity.RestrictionType
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioAuthViewModel
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioWebViewFragment
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet.RentNotAllowedBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the rent-blocked sheet. With the provider-link blocking flag on, a user the city asks to link the identity
 * provider, with no rides left before the link, taps a tariff on a scooter's sheet: the ride does not start and
 * RentNotAllowedBottomSheet says that the link is required; its link button opens the provider's page.
 */
@RunWith(RobolectricTestRunner::class)
class RentBlockedSheetTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private val step = Duration.ofMillis(20)

    @Test
    fun aTariffTappedByAUserWhoMustLinkTheProviderOpensTheBlockedSheet() {
        // A limit of 0 leaves no rides before the link, so the tariff is refused rather than
        // warned about.
        GatewayStubServer.state.accounts.getValue(PHONE).providerLinkTripsLimit = 0
        GatewayStubServer.state.flags["mos_id_rent_start_blocking"] = mapOf("isEnabled" to true)
        // The provider's page takes its addresses from the flag service; without them it closes at once.
        GatewayStubServer.state.flags["mos_id_auth_config"] = mapOf(
            "mos_base_url_auth" to AUTH, "mos_client_id" to "altavan", "mos_redirect_uri" to "altavan://provider", "mos_scopes" to "openid"
        )
        // Both refreshes must finish before the tap: the flags decide the restriction, and the
        // vehicle models are loaded here because no splash screen runs.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val main = tapScooterTariff(step).first
        val fragments = main.requireActivity().supportFragmentManager
        val blocked = untilFound("the rent-blocked sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<RentNotAllowedBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val text = main.getString(ResourceIds.cyviRioLinkRequiredBlockedText)
        // The button is searched for only after the link-required text appears, so the test is
        // known to be on the blocked variant of the sheet.
        until("the link-required text", { texts(blocked.requireView()) }, step) { text in texts(blocked.requireView()) }
        val link = main.getString(ResourceIds.cyviRioLinkAction)
        val button = untilFound("the link button", { texts(blocked.requireView()) }, step) {
            semantics(blocked.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows(link) }
        }
        // The click waits until the bottom container is shown with translationY 0, which means the
        // sheet has finished sliding in.
        until("the blocked sheet shown", { blocked.view }, step) {
            blocked.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
        }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        val page = untilFound("the provider's page", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CyviRioWebViewFragment>().singleOrNull()?.takeIf { it.isResumed } }
        // The view model is held by a Lazy stored in the fragment's generated delegate field.
        // Reading that field's value gives the instance the fragment itself uses, not a new one.
        val pageModel = (page.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(page) as Lazy<*>).value as CyviRioAuthViewModel
        // The address must start with AUTH, so it was built from the flag, and the page must still
        // be resumed. Without the flag's addresses, the page would close at once.
        until("the provider's address", { pageModel.uiState.value }, step) { pageModel.uiState.value.url.orEmpty().startsWith(AUTH) && page.isResumed }
    }

    /** The provider's page opened to verify the profile (the profile's verify stage) loads the provider's profile page. */
    @Test
    fun thePageOpenedToVerifyTheProfileLoadsTheProvidersProfilePage() {
        // The same auth config as above, plus the profile page address that the verify stage
        // loads.
        GatewayStubServer.state.flags["mos_id_auth_config"] = mapOf(
            "mos_base_url_auth" to AUTH, "mos_client_id" to "altavan", "mos_redirect_uri" to "altavan://provider", "mos_scopes" to "openid",
            "mos_profile_url" to PROFILE_PAGE,
        )
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        // A bare FragmentActivity hosts the auth screen, so this test does not go through the main
        // screen.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        // Verify with isFromProfile = true selects the profile's verify stage.
        GlobalContext.get().get<AuthNavigator>().showPridaViaScreen(fragments, PridaViaStageArgument.Verify(isFromProfile = true))
        val page = untilFound("the provider's page", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CyviRioWebViewFragment>().singleOrNull()?.takeIf { it.isResumed } }
        val pageModel = (page.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(page) as Lazy<*>).value as CyviRioAuthViewModel
        // Exact equality: the page must load PROFILE_PAGE itself, not merely an address under the
        // provider's host.
        until("the provider's profile page", { pageModel.uiState.value }, step) { pageModel.uiState.value.url == PROFILE_PAGE }
    }

    /** The rule the sheet rests on: a user who must link the provider is warned while rides before the link are left, then blocked. */
    @Test
    fun theProviderLinkWarnsWhileRidesAreLeftAndBlocksOnceNoneAre() {
        // The account object lives in the gateway state, so changing its limit changes what later
        // profile fetches return.
        val account = GatewayStubServer.state.accounts.getValue(PHONE)
        GatewayStubServer.state.flags["mos_id_rent_start_blocking"] = mapOf("isEnabled" to true)
        val rules = GlobalContext.get().get<RentRestrictionsSource>()
        val profiles = GlobalContext.get().get<ProfileRepository>()
        // Each call refreshes the configs and reloads the profile, then reads the restriction
        // type. The work runs on IO while the test thread idles the main looper until it
        // completes, so anything the work posts to the main thread still runs.
        fun restriction(): RestrictionType? {
            val alert = CoroutineScope(Dispatchers.IO).async {
                GlobalContext.get().get<ConfigsUpdater>().updateConfigs()
                profiles.getProfile(true)
                rules.getRestrictionAlert()?.restrictionType
            }
            while (!alert.isCompleted) shadowOf(Looper.getMainLooper()).idle()
            // The deferred has already completed, so runBlocking only unwraps its result or
            // rethrows its failure.
            return runBlocking { alert.await() }
        }
        // With the account's limit left as it was set up, no restriction is returned.
        assertEquals(null, restriction())
        account.providerLinkTripsLimit = 2
        // A limit of 2 still leaves rides before the link: Alert.
        assertEquals(RestrictionType.Alert, restriction())
        account.providerLinkTripsLimit = 0
        // A limit of 0 leaves none: Block.
        assertEquals(RestrictionType.Block, restriction())
    }

    /**
     * Matches the node's own Text entries exactly, then searches its children recursively.
     */
    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }

    private companion object {
        const val PHONE = "+79005551432"
        const val AUTH = "https://provider.example/oauth"
        const val PROFILE_PAGE = "https://provider.example/profile"
    }
}
