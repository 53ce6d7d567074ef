package map

import android.view.View
import android.view.ViewGroup
import com.yandex.div.core.view2.Div2View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.untilFound

/**
 * The map's landing banner: for a signed-in user the main screen's landing host (ActionSheetHostImpl) asks the
 * gateway for the main screen placement's markup, and the landing it shows over the map holds the server's card.
 */
@RunWith(RobolectricTestRunner::class)
class MapBannersTest {

    @get:Rule
    val signedIn = SignedIn("+79005557755")

    @Test
    fun theMapShowsTheServersLanding() {
        val step = Duration.ofMillis(20)
        val root = openMainScreen(step).first.window.decorView
        val landing = untilFound("the landing over the map", step = step) { landing(root)?.divData }
        assertEquals("main_screen_landing", landing.logId)
    }

    private fun landing(view: View): Div2View? = when (view) {
        is Div2View -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { landing(view.getChildAt(it)) }
        else -> null
    }
}
