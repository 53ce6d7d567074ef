package app.splash2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_splash.domain.entity.SplashStatus
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * A network error from the app's start: while the gateway is down (its liveness check fails) the splash shows its
 * network error with a retry button; once the gateway is back, retry runs the launch checks again and the app goes on
 * to welcome.
 */
@RunWith(RobolectricTestRunner::class)
class SplashNetworkErrorTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    @Test
    fun retryGoesOnOnceTheGatewayIsBack() {
        GatewayStubServer.state.gatewayDown = true
        val step = Duration.ofMillis(20)
        val (activity, splash) = startSplash(step)
        val fragments = activity.supportFragmentManager
        val title = untilFound("the error's title", { testsupport.texts(splash.requireView()) }, step) { tagged(splash.requireView(), "SplashTitle") }
        assertEquals(listOf(activity.getString(SplashStatus.NetworkError.errorTextId)), title.config.getOrNull(SemanticsProperties.Text)?.map { it.text })

        GatewayStubServer.state.gatewayDown = false
        val retry = untilFound("the retry button", step = step) { tagged(splash.requireView(), "SplashRetryButton") }
        generateSequence(retry) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        until("welcome", { fragments.fragments }, step) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
    }
}
