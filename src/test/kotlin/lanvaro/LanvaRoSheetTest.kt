package lanvaro

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import config.ConfigsUpdater
import java.time.Duration
import kotlinx.coroutines.runBlocking
import map.openMap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoBottomSheet
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.startRide
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the rating sheet's LanvaRo banner. A ride the rider pays (partly) from the MTS cashback (the start sheet's switch
 * sends tryingToWithdrawMtsCashback; the stand-in takes the cashback at the ride's close and reports it in the ride's
 * payment info), ended from the main screen as a rider ends it (the ride's end button, the rent-end sheet's photo button,
 * which closes the order, the photo screen's skip, there being no camera), opens its rating sheet with the banner, once
 * `rent_end_promo_banner_configuration`'s preset comes on the gateway: a tap target that holds no text (its texts show
 * once its background image loads, which has no host here).
 */
@RunWith(RobolectricTestRunner::class)
class LanvaRoSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551488")

    @Test
    fun aRidePaidFromTheMtsCashbackShowsTheBannerOnItsRatingSheet() {
        GatewayStubServer.state.flags["rent_end_promo_banner_configuration"] = mapOf("isEnabled" to true, "type" to "rentEnd", "idPreset" to "mts")
        GatewayStubServer.state.adPresets += mapOf("type" to "rentEnd", "idPreset" to "mts", "subTitle" to mapOf("text" to "Cashback rides"),
            "link" to "https://promo.example/mts", "typeLink" to "0")
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val account = GatewayStubServer.state.account("+79005551488").apply { mtsCashback = 1 }
        signedIn.user.startRide(cashback = true)

        val step = Duration.ofMillis(20)
        val activity = openMap(step).first.requireActivity()
        val root = activity.window.decorView
        fun tap(tag: String) {
            untilFound(tag, { texts(root) }, step) { tagged(root, tag) }
            // The app drops a tap within a second of the one before (its ClickDebouncer), as a rider never taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            generateSequence(tagged(root, tag)) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        tap("ActiveRideCompleteButton")
        tap("RentEndSheetGoToPhotoButton")
        tap("VehiclePhotoCaptureSkipButton")
        fun SemanticsNode.hasText(): Boolean = SemanticsProperties.Text in config || children.any { it.hasText() }
        fun layout() = semantics(root).joinToString("\n", "\n") { n ->
            "${n.id} ${n.boundsInRoot} tag=${n.config.getOrNull(SemanticsProperties.TestTag)} click=${SemanticsActions.OnClick in n.config} " +
                "text=${n.config.getOrNull(SemanticsProperties.Text)} kids=${n.children.map { it.id }}"
        }
        val sheet = untilFound("the rating sheet", { activity.supportFragmentManager.fragments }, step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CyroVoBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val rating = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet).let { (it as Lazy<*>).value as CyroVoViewModel }
        assertEquals(0, account.mtsCashback)
        until("the ride paid by MTS cashback", { rating.uiState.value.toString() + layout() }, step) {
            rating.uiState.value.isPaidByMtsCashback
        }
        untilFound("the LanvaRo banner", { layout() }, step) {
            tagged(root, "CyroVoScreen")?.let { screen ->
                generateSequence(listOf(screen)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .firstOrNull { SemanticsActions.OnClick in it.config && !it.hasText() }
            }
        }
    }
}
