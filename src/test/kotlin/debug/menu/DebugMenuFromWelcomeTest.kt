package debug.menu

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.auth.LoginViewModel
import app.auth.WelcomeEvent
import app.di11.AppConfig
import app.resources2.ResourceIds
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_debug_menu.impl.presentation.DebugMenuFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.shapes.ShapesFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import testsupport.KoinStandIns
import testsupport.StandInServer
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the debug menu's design-system screens, as the app opens them. In a build whose app settings are active (the
 * debug builds'; the release AppConfig has isActive false, so the stand-in below turns it on), welcome's hidden
 * gesture (a long press on its title: CheckGpsStatus) opens the debug menu through the app's DebugMenuNavigator (TransportModule), and its shapes row
 * opens the shapes screen, which renders with the view model that TransportModule binds.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuFromWelcomeTest {

    @get:Rule
    val server = StandInServer()

    @get:Rule
    val standIns = KoinStandIns()

    private val step = Duration.ofMillis(20)

    @Test
    fun welcomesHiddenGestureOpensTheDebugMenuWhoseRowOpensTheShapesScreen() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        standIns.load(module { single<FlagrSettings> { object : FlagrSettings by AppConfig(android.R.id.content) { override val isActive = true } } })
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        val fragments = activity.supportFragmentManager
        val welcome = untilFound("welcome", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is WelcomeContainerFragment && it.isResumed } }

        // The long press on welcome's title sends CheckGpsStatus to the screen's view model (its hidden gesture).
        welcome.getViewModel<LoginViewModel>().handleEvent(WelcomeEvent.CheckGpsStatus)
        val menu = untilFound("the debug menu", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is DebugMenuFragment && it.isResumed } }

        val label = activity.getString(ResourceIds.cpfConnectTitle)
        val text = untilFound("the shapes row", { texts(menu.requireView()) }, step) {
            semantics(menu.requireView()).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        }
        val row = generateSequence(text) { it.parent }.first { SemanticsActions.OnClick in it.config }
        row.config[SemanticsActions.OnClick].action!!.invoke()
        val shapes = untilFound("the shapes screen", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is ShapesFragment && it.isResumed } }
        until("the shapes shown", { texts(shapes.requireView()) }, step) { texts(shapes.requireView()).isNotEmpty() }
    }
}
