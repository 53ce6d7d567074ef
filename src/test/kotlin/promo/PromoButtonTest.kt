/*
 * Configures the main screen's promo button through the gateway stub and checks where its tap
 * leads. A flag and an ad preset share a type and preset id, and configs are refreshed before the
 * main screen opens. The button is found by its Compose semantics text. The tap is invoked on the
 * nearest clickable semantics ancestor, and the opened web-view fragment must carry the preset's
 * link as its URL argument.
 */
package promo

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import config.ConfigsUpdater
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_webview.impl.presentation.WebViewContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.semantics
import testsupport.untilFound

/**
 * Job: the main screen's promo button. With `map_promo_button_configuration` naming a preset, the map shows the button
 * that the gateway's `advertising/preset` gives; a tap on a web-view link opens the page in the screen container.
 */
@RunWith(RobolectricTestRunner::class)
class PromoButtonTest {

    @get:Rule
    val signedIn = SignedIn("+79005551477")

    @Test
    fun thePromoButtonShowsThePresetAndItsTapOpensThePage() {
        val step = Duration.ofMillis(20)
        // type and idPreset here must equal the preset's own fields below, or no preset matches.
        GatewayStubServer.state.flags["map_promo_button_configuration"] = mapOf("isEnabled" to true, "type" to "map", "idPreset" to "spring")
        // The link here is the URL the opened page is expected to carry.
        GatewayStubServer.state.adPresets += mapOf("type" to "map", "idPreset" to "spring", "title" to mapOf("text" to "Spring rides"),
            "link" to "https://promo.example/spring", "typeLink" to "0")
        // Runs after both writes and before the screen opens, so the map reads the new
        // configuration.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val (activity, main) = openMainScreen(step)
        val title = untilFound("the promo button", step = step) {
            // == true turns a node without a Text property (null) into no match.
            semantics(main.requireView()).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Spring rides" } == true }
        }
        // The text node may have no click action itself, so the walk climbs its parents to the
        // first node with OnClick; first throws NoSuchElementException if none has one.
        generateSequence(title) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        val fragments = activity.supportFragmentManager
        val page = untilFound("the promo page", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<WebViewContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        // The page fragment receives its address under the KEY_URL argument.
        assertEquals("https://promo.example/spring", page.requireArguments().getString("KEY_URL"))
    }
}
