package app.auth

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.R
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.tagged
import testsupport.untilFound

/** The agreement under welcome, from the app's start: the terms and the privacy policy words are each a link to their own page. */
@RunWith(RobolectricTestRunner::class)
class WelcomeAgreementLinksTest {

    @get:Rule
    val server = StandInServer()

    @Test
    fun eachAgreementLinkCoversItsOwnWordsAndPage() {
        // The flags are set before the activity is built, so they are in place for its first load.
        GatewayStubServer.state.flags["legal_urls"] = mapOf("auth_eula_url" to "https://example.test/eula", "auth_privacy_url" to "https://example.test/privacy")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        val step = Duration.ofMillis(20)
        val fragments = activity.supportFragmentManager
        val welcome = untilFound("welcome", { fragments.fragments }, step) {
            fragments.fragments.firstOrNull { it is WelcomeContainerFragment && it.isResumed }
        }
        val agreement = untilFound("the agreement with its links", step = step) {
            // Retries until at least one clickable link has a non-empty tag, so a text composed
            // before the URLs are known is not taken.
            tagged(welcome.requireView(), "WelcomeAccessionAgreementTitle")?.config?.getOrNull(SemanticsProperties.Text)?.firstOrNull()
                ?.takeIf { text -> text.getLinkAnnotations(0, text.length).any { (it.item as LinkAnnotation.Clickable).tag.isNotEmpty() } }
        }
        // Maps each link's covered words to its tag.
        val links = agreement.getLinkAnnotations(0, agreement.length)
            .associate { agreement.text.substring(it.start, it.end) to (it.item as LinkAnnotation.Clickable).tag }
        // The expected map has exactly two entries, so an extra link, a link over other words or a
        // swapped URL fails the test.
        assertEquals(
            mapOf(
                app.getString(R.string.welcome_agree_part_2_accession) to "https://example.test/eula",
                app.getString(R.string.welcome_agree_part_4_privacy) to "https://example.test/privacy",
            ),
            links,
        )
    }
}
