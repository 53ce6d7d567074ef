package app.menu

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.common.AnalyticsRepository
import core.subscription.UserPreferences
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.runBlocking
import app.help.HelpNavigator
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import app.profile.routing.ProfileRouter
import orderhistory.OrderHistoryNavigator
import app.verification2.VerificationPoliciesRepository
import app.common.UserSessionStore
import app.cards.CardsRepository
import app.velvitix.domain.PlacesRepository
import cashback.MtsCashbackRepository
import org.robolectric.RuntimeEnvironment
import ru.altavan.base_cards.CardInteractor
import app.notifications.fragment.SheetFragmentLauncher
import java.lang.reflect.Proxy
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import ru.altavan.stubserver.StubUser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.stubserver.GatewayStubServer

/**
 * The map's menu button: the launcher App's Koin modules bind for it puts the side menu sheet in
 * the activity's fragment container, and the sheet gets its view model from Koin.
 */
@RunWith(RobolectricTestRunner::class)
class MenuSheetOpenerTest {

    private lateinit var user: StubUser

    @Before
    fun setUp() {
        user = StubUser(GatewayStubServer.start(0), "+7 900 333-22-11")
        // Not bound by a holder in the build yet: the session store (read here for the user's
        // token), the analytics loggers, the card interactor, the MTS cashback balance and the
        // verification policies.
        loadKoinModules(module {
            single<UserSessionStore> { proxy { name -> if (name == "getToken") user.token else Unit } }
            // The encrypted preferences need the Android keystore, which Robolectric lacks.
            single<UserPreferences> { proxy { name -> if (name == "getRefreshToken") user.token else null } }
            single<analytics.AnalyticsLogger> { proxy { Unit } }
            single<analytics2.AnalyticsLogger> { proxy { Unit } }
            single<AnalyticsRepository> { proxy { Unit } }
            single<MtsCashbackRepository> { proxy { null } }
            single<VerificationPoliciesRepository> { proxy { null } }
            // The profile, ride history and help screens' routers: their screens are not in the build yet.
            single<ProfileRouter> { proxy { Unit } }
            single<OrderHistoryNavigator> { proxy { Unit } }
            single<HelpNavigator> { proxy { Unit } }
            single { CardInteractor(RuntimeEnvironment.getApplication(), proxy<CardsRepository> { null }, proxy<PlacesRepository> { null }) }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun theMenuLauncherOpensTheSideMenuSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Location is on: without it the menu closes itself and asks for the permission.
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(true, true) }
        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<MenuBottomSheet>().single()
        assertTrue(sheet.isResumed)
        // The sheet's view model comes from Koin with everything it needs.
        (MenuBottomSheet::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(sheet) as Lazy<*>).value as MenuViewModel
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name)
            }
        } as T
}
