/*
 * Exercises the deep link on an app that is already running. The flag is set on the gateway, the
 * app is opened, and the link then arrives as a new intent. The test waits for the invite sheet
 * and checks the argument the sheet was created with against the code the server reports for the
 * same user.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral

import android.content.Intent
import android.net.Uri
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ReferralBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.untilFound

/**
 * The referral link reaching the running app opens the promo and referral screen in referral mode; with the
 * `referral_config` flag on and the user's programme active, the invite sheet opens with the user's code and terms.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralLinkTest {

    @get:Rule
    val signedIn = SignedIn("+79005551188")

    @Test
    fun theReferralLinkOpensTheInviteSheetWithTheUsersCode() {
        // Set before the app opens, so the referral flag is already on when the app reads it.
        GatewayStubServer.state.flags["referral_config"] = mapOf("referralEnabled" to true)
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        // Pausing, handing over the intent and resuming takes the activity through the lifecycle
        // of a link that reaches an app in the foreground, which passes the Uri to onNewIntent.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/referral"))).resume()
        // Takes the first invite sheet as soon as it is added, without waiting for it to be
        // resumed, since only its arguments are read.
        val sheet = untilFound("the invite sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<ReferralBottomSheet>().firstOrNull() }
        // The argument is found by type among all bundle values, whatever its key; single() fails
        // if none or several are present.
        val argument = sheet.requireArguments().run { keySet().map { get(it) } }.filterIsInstance<ObroVikArgument>().single()
        val code = JsonParser.parseString(signedIn.user.call("GET", "api/v1/profile/referral").body()).asJsonObject["referralCode"].asString
        // The discount of 20 and the one trip for the friend are turned into strings, so a single
        // list compares them together with the code.
        assertEquals(listOf(code, "20", "1"), listOf(argument.promo, "${argument.discount}", "${argument.numberOfTripsForFriend}"))
    }
}
