package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.auth2.SessionManager
import configuration.api.FlagrSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plus.promotion.PlusScreenState
import plussubscription.PlusSubscriptionRouter
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.PlusBuyConfirmBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import tariffRouting.LorroDorRouter

/**
 * The Plus promotion as the app opens it: PlusSubscriptionRouter (EE.PromotionModule in App's Koin) puts the
 * landing in the screen container, the landing shows the Plus entry of the stand-in's promo banners, and its
 * buy button opens the buy confirmation sheet through the same router.
 */
@RunWith(RobolectricTestRunner::class)
class PlusPromotionLandingTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    /** The minute packages' router the landing asks for is not in the build yet: a stand-in while this test runs. */
    private val lorroDorStandIn = module {
        single<LorroDorRouter> { Proxy.newProxyInstance(LorroDorRouter::class.java.classLoader, arrayOf(LorroDorRouter::class.java)) { _, _, _ -> Unit } as LorroDorRouter }
    }
    private var standInLoaded = false

    @Before
    fun signIn() {
        if (GlobalContext.get().getOrNull<LorroDorRouter>() == null) loadKoinModules(lorroDorStandIn).also { standInLoaded = true }
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        val user = StubUser(GatewayStubServer.start(), "+79005551144")
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.token) }
        until("the session") { saved.isCompleted }
    }

    @After
    fun stop() {
        if (standInLoaded) unloadKoinModules(lorroDorStandIn)
        GatewayStubServer.stop()
    }

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theLandingShowsThePlusOfferAndBuyOpensTheConfirmationSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val manager = activity.supportFragmentManager

        GlobalContext.get().get<PlusSubscriptionRouter>().showPromotionLanding(manager, SubscriptionPromoLandingEntryPoint.Menu)
        until("the landing") { manager.fragments.any { it is PlusPromotionContainerFragment && it.isResumed } }
        val landing = manager.fragments.filterIsInstance<PlusPromotionContainerFragment>().single()
        val viewModel = PlusPromotionContainerFragment::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(landing).let { (it as Lazy<*>).value as PlusPromotionViewModel }

        until("the offer") { viewModel.uiState.value.landingData != null }
        val state = viewModel.uiState.value
        assertEquals(PlusScreenState.Content, state.screenState)
        assertEquals("299 ₽", state.landingData?.price)
        assertEquals(listOf("Free activation on every ride"), state.landingData?.howItWorksInformation?.map { it.text })

        viewModel.onEvent(PromotionEvent.OnBuyClicked)
        until("the buy confirmation sheet") { manager.fragments.any { it is PlusBuyConfirmBottomSheet } }
    }
}
