package lanvaro

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.FragmentActivity
import app.sheet.SheetController
import config.ConfigsUpdater
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.untilFound
import theme.AppTheme

/**
 * Job: the rating sheet's LanvaRo banner. The sheet controller that CyroVoModule binds for the rating view is the app's
 * advertising components; its zero-arg member (what the rating view calls after a ride paid by MTS cashback) shows the
 * banner (a tap target) once `rent_end_promo_banner_configuration`'s preset comes on the gateway. (The stand-in pays rides by card
 * and bonuses only, so no ride paid by MTS cashback opens the sheet here.)
 */
@RunWith(RobolectricTestRunner::class)
class LanvaRoSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551488")

    @Test
    fun theRatingSheetsControllerShowsTheLanvaRoPreset() {
        GatewayStubServer.state.flags["rent_end_promo_banner_configuration"] = mapOf("isEnabled" to true, "type" to "rentEnd", "idPreset" to "mts")
        GatewayStubServer.state.adPresets += mapOf("type" to "rentEnd", "idPreset" to "mts", "subTitle" to mapOf("text" to "Cashback rides"),
            "link" to "https://promo.example/mts", "typeLink" to "0")
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { AppTheme { koinInject<SheetController>().dismissSheet() } }
        val root = activity.window.decorView
        untilFound("the LanvaRo banner", step = Duration.ofMillis(20)) {
            // The banner (a tap target; its texts show once its background image loads, which has no host here)
            semantics(root).firstOrNull { SemanticsActions.OnClick in it.config }
        }
    }
}
