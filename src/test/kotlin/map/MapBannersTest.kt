package map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import banners.BannerScreen
import org.robolectric.Robolectric
import app.auth2.SessionManager
import app.promocode.PromocodeNavigator
import app.subscription.routing.SubscriptionRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import landingnavigation.SolmeNoNavigation
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plussubscription.PlusSubscriptionRouter
import ride.start2.RideNavigator
import ru.altavan.stubserver.DailyPassBought
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import subscription.api.SubscriptionBuyRouter
import subscription.boost.navigation.BoostPromotionNavigator
import java.lang.reflect.Proxy

/**
 * The banners over the map for a signed-in user, as App's Koin builds them for the map's button layer: with a day
 * pass running, the pass's badge shows, and a tap on it opens the pass's status through the day pass navigator.
 * (The whole main screen does not compose yet: its landing sheet's host, ActionSheetHost, is not in the build.)
 */
@RunWith(RobolectricTestRunner::class)
class MapBannersTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private val phone = "+79005551188"

    @Before
    fun signIn() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        val user = StubUser(GatewayStubServer.start(), phone)
        GatewayStubServer.state.account(phone).dailyPasses += DailyPassBought("daily-pass", 1, 399.0, System.currentTimeMillis() + 86_400_000L)
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.token) }
        until("the session") { saved.isCompleted }
    }

    @After
    fun stop() = GatewayStubServer.stop()

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The calls made to stand-ins, by method name. */
    private val standInCalls = mutableListOf<String>()

    /** Loads a recording stand-in for [T] unless the app binds it (another test's stand-in is replaced). */
    private inline fun <reified T : Any> standInFor() {
        val bound = GlobalContext.get().getOrNull<T>()
        if (bound != null && !Proxy.isProxyClass(bound.javaClass)) return
        val standIn = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            standInCalls += method.name
            Unit
        } as T
        GlobalContext.get().loadModules(listOf(module { single<T> { standIn } }))
    }

    @Test
    fun runningDayPassShowsItsBadgeOnTheMapAndOpensItsStatus() {
        // The screens the banners open belong to parts whose module holders are not in the build yet
        // (subscriptions, Boost, promo codes, the info landing, the day pass): stand-ins where one is unbound.
        standInFor<PlusSubscriptionRouter>()
        standInFor<SubscriptionBuyRouter>()
        standInFor<SubscriptionRouter>()
        standInFor<BoostPromotionNavigator>()
        standInFor<PromocodeNavigator>()
        standInFor<SolmeNoNavigation>()
        standInFor<RideNavigator>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The banners as the map's button layer (buttonsui.ButtonsLayer) composes them: BannerScreen from App's Koin.
        val map = BannersHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, map).commitNow()
        until("the day pass badge") { badge(map.requireView()) != null }

        badge(map.requireView())!!.config[SemanticsActions.OnClick].action!!.invoke()
        until("the day pass status") {
            "showHelpScreen" in standInCalls ||
                activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "SolteTiaStatusBottomSheet" }
        }
    }

    class BannersHost : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ComposeView(requireContext()).apply {
                setContent { remember { GlobalContext.get().get<BannerScreen>() }.BannerLayout(0, this@BannersHost, false) }
            }
    }

    private fun badge(view: View): SemanticsNode? = composeRoots(view).flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
    }.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "ActiveSolteTia" }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
