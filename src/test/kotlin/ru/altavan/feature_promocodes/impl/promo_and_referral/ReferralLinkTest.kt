package ru.altavan.feature_promocodes.impl.promo_and_referral

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import fragmentcallbacks.FragmentListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ReferralBottomSheet
import ru.altavan.feature_splash.impl.presentation.SplashContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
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
        GatewayStubServer.state.flags["referral_config"] = mapOf("referralEnabled" to true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val step = Duration.ofMillis(20)
        val controller = Robolectric.buildActivity(SingleActivity::class.java).setup()
        ShadowChoreographer.setPaused(true)
        val fragments = controller.get().supportFragmentManager
        until("the splash's end", { fragments.fragments }, step) { fragments.fragments.run { isNotEmpty() && none { it is SplashContainerFragment } } }
        GlobalContext.get().get<FragmentListener>().onFragmentReady(fragments)
        untilFound("the main screen", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is MainScreenFragment && it.isResumed } }

        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/referral"))).resume()
        val sheet = untilFound("the invite sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<ReferralBottomSheet>().firstOrNull() }
        val argument = sheet.requireArguments().run { keySet().map { get(it) } }.filterIsInstance<ObroVikArgument>().single()
        val code = JsonParser.parseString(signedIn.user.call("GET", "api/v1/profile/referral").body()).asJsonObject["referralCode"].asString
        assertEquals(listOf(code, "20", "1"), listOf(argument.promo, "${argument.discount}", "${argument.numberOfTripsForFriend}"))
    }
}
