package verification3

import android.os.Looper
import app.mvi.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_verification_status.api.entity.VerificationStatus.RestrictionReason
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import verification.VerificationProvider

/**
 * The verification restriction screen's rules, with its view model from App's Koin graph (as
 * VerificationRestrictionFragment resolves it): an underage user sees the age restriction whatever
 * the provider, and skipping reports the skip before the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class VerificationRestrictionTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private fun screen(argument: VerificationRestrictionArgument): RestrictionViewModel =
        GlobalContext.get().get { parametersOf(argument) }

    @Suppress("UNCHECKED_CAST")
    private fun effects(viewModel: RestrictionViewModel): List<ScreenEffect> =
        BaseViewModel::class.java.getDeclaredField("pendingSideEffects").apply { isAccessible = true }.get(viewModel) as List<ScreenEffect>

    @Test
    fun anUnderageUserSeesTheAgeRestrictionAndSkippingReportsBeforeClosing() {
        val underage = RestrictionReason.Underage("Ann", "2012-01-01", 18)
        val age = screen(VerificationRestrictionArgument(VerificationProvider.EMongolia, true, "profile", underage))
        assertEquals(RestrictionState.UnderageState(SimpleRestrictionState.BiometricRestrictionState, underage), age.uiState.value.type)

        val unverified = screen(VerificationRestrictionArgument(VerificationProvider.Max, true, "profile"))
        assertEquals(RestrictionState.UnverifiedState(ItemizedRestrictionState.ConnectMaxRestrictionState), unverified.uiState.value.type)
        unverified.handleEvent(ScreenEvent.SkipClick)
        val end = System.currentTimeMillis() + 60_000
        while (effects(unverified).size < 2) {
            assertTrue("timed out waiting for the effects", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(ScreenEffect.NotifySkipped, ScreenEffect.Close), effects(unverified))
    }
}
