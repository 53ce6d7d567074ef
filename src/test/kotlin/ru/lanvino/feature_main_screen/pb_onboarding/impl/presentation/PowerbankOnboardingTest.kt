package ru.lanvino.feature_main_screen.pb_onboarding.impl.presentation

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import app.map.state.MapEvent
import app.map.state.PbMapViewModel
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stationsheet.SollaTraSheetRouter
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * Job: the power bank onboarding (PrineRix). A station tapped on the map by a user who never rented a power bank
 * opens the onboarding over the main screen; its button closes it and opens the station's sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PowerbankOnboardingTest {

    @get:Rule
    val signedIn = SignedIn("+79005551322")

    private val step = Duration.ofMillis(20)

    @Test
    fun aFirstStationTapShowsTheOnboardingWhoseButtonOpensTheStation() {
        // The session keeps the user's refresh token (SignedIn saves the access token in its place), so the app's token
        // refresh keeps the user signed in.
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<app.auth2.SessionManager>().saveTokens(signedIn.user.token, signedIn.user.refreshToken) }
        while (!saved.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val (activity, main) = openMainScreen(step)
        val map = untilFound("the map's power bank layer", step = step) {
            main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<PbMapViewModel>().singleOrNull()
        }
        // The map's station tap, as its listener reports it.
        map.handleEvent(MapEvent.OnSollaTraClicked("st-moscow-1"))
        val fragments = activity.supportFragmentManager
        val sheet = untilFound("the onboarding", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<PrineRixBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }

        untilFound("the onboarding's button", step = step) { tagged(sheet.requireView(), "PrineRixGotItButton") }.config[SemanticsActions.OnClick].action!!.invoke()
        until("the onboarding closed", { fragments.fragments }, step) { fragments.fragments.none { it is PrineRixBottomSheet } }
        untilFound("the station's sheet", { fragments.fragments }, step) { fragments.findFragmentByTag(SollaTraSheetRouter.TAG) }
    }
}
