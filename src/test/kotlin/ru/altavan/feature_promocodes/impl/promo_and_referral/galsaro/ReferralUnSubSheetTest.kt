/*
 * Combines a simulated location with the referral deep link. Location permissions are granted and
 * a fix is simulated before the app opens, and the link then reaches the running activity as a new
 * intent. The invite card and the sheet's button are tapped through the Compose semantics tree.
 * The sheet's argument is checked against the code the server reports, and the landing's entry
 * point argument is checked too. Each wait polls the fragment manager at the 20 ms step and
 * accepts a fragment only once it is resumed.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_promocodes.impl.promo_and_referral.PromoAndReferralFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.semantics
import testsupport.untilFound

/**
 * Away from the stand-in's cities the user's referral is not active there: the referral link opens the promo and
 * referral screen, whose invite card then opens the sheet for users outside the programme (with the user's code), and
 * its button opens the subscription landing for the referral.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralUnSubSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551277")

    private val step = Duration.ofMillis(20)

    @Test
    fun outsideTheServedCitiesTheInviteCardOpensTheSheetThatLeadsToTheSubscriptionLanding() {
        GatewayStubServer.state.flags["referral_config"] = mapOf("referralEnabled" to true)
        val app = RuntimeEnvironment.getApplication()
        // Granting both location permissions lets the app read the simulated fix without asking
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is set before openRunningApp, so the app sees these coordinates from its start;
        // they lie outside the cities where the referral is active.
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.03; longitude = 82.92 })
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/referral"))).resume()
        val screen = untilFound("the promo and referral screen", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<PromoAndReferralFragment>().firstOrNull()?.takeIf { it.isResumed } }
        // The tap goes through the semantics node's click action, so it reaches the Compose card
        // without any touch coordinates.
        tap(screen.requireView(), "invite_friend_title")
        val sheet = untilFound("the referral sheet for users outside it", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<ReferralUnSubBottomSheet>().firstOrNull()?.takeIf { it.isResumed } }
        val argument = sheet.requireArguments().run { keySet().map { get(it) } }.filterIsInstance<ReferralUnSubSheetArgument>().single()
        val code = JsonParser.parseString(signedIn.user.call("GET", "api/v1/profile/referral").body()).asJsonObject["referralCode"].asString
        assertEquals(code, argument.promo)

        tap(sheet.requireView(), "galsaro_button")
        // Matched by simple class name, so a class with that name in any package passes.
        val landing = untilFound("the subscription landing", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it.javaClass.simpleName == "BrabeRoPromotionContainerFragment" } }
        // The entry point is found by type among the landing's bundle values; single() fails
        // unless exactly one is present.
        assertEquals(SubscriptionPromoLandingEntryPoint.Referral, landing.requireArguments().run { keySet().map { get(it) } }.filterIsInstance<SubscriptionPromoLandingEntryPoint>().single())
    }

    /** Taps the clickable node that holds the shown [text]. */
    private fun tap(view: View, text: String) = untilFound("\"$text\"", step = step) {
        // The node that holds the text may itself have no click action, so the walk climbs its
        // parents to the first clickable one. A null from either step makes untilFound poll again,
        // and the final !! fails if that node's OnClick carries no action.
        semantics(view).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.let { generateSequence(it) { node -> node.parent }.firstOrNull { node -> SemanticsActions.OnClick in node.config } }
    }.config[SemanticsActions.OnClick].action!!.invoke()
}
