package app.cardbinding.ui

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.cardbinding3.CardBindingNavigator
import card.di.CardModule
import com.orhanobut.hawk.Hawk
import configuration.api.FlagrSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Context
import org.koin.dsl.binds
import org.koin.core.context.startKoin
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_logger.api.Loggable
import wallet.fake

/**
 * Opening the card form the way the app does (CardBindingNavigator as card.di.CardModule binds it):
 * the card binding screen replaces the screen container and waits for the card number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardBindingRouterTest {

    private var loaded = emptyList<Module>()

    @After
    fun stop() {
        GlobalContext.getOrNull()?.unloadModules(loaded)
    }

    @Test
    fun theRouterOpensTheCardFormOnTheNumberField() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val app = activity.application
        Hawk.init(app).build()
        val log: Loggable = object : Loggable {
            override fun withField(key: String, value: Any) = this
            override fun send() = Unit
        }
        // Loaded into the Koin an earlier test's App left in this JVM, if any (koin-compose keeps its root scope).
        loaded = listOf(
            module { single { app } binds arrayOf(Context::class, Application::class) },
                CardModule().module,
                module {
                    single<FlagrSettings> { fake("getPercentage" to android.R.id.content) }
                    single { CardInteractor(app, fake(), fake()) }
                    single { fake<ru.altavan.core_logger.api.Logger>("createInfoLog" to log, "createWarnLog" to log) }
                    single { fake<app.acquiring.AcquiringApi>() }
                    single { fake<location.GeoLocationProvider>() }
                    single { fake<app.payments.key.PublicKeyService>() }
                    single { fake<payment.api.PaymentApi>() }
                    single { fake<analytics.AnalyticsLogger>() }
                    single { fake<ru.altavan.core_flagr.api.FlagrConfigRepository>() }
                    single { fake<app.deeplink2.PaymentFlow>() }
                    single { fake<app.common.AnalyticsRepository>() }
                    single { fake<app.velvitix.domain.PlacesRepository>() }
                    single { fake<app.profile5.ProfileRepository2>() }
                    single { fake<fragmentcallbacks.FragmentListener>() }
                    single { fake<auth.navigation.AuthNavigator>() }
                },
        )
        val koin = GlobalContext.getOrNull()?.apply { loadModules(loaded) } ?: startKoin { modules(loaded) }.koin

        koin.get<CardBindingNavigator>().showCardBinding(activity.supportFragmentManager, "menu")
        val looper = shadowOf(Looper.getMainLooper())
        repeat(20) { looper.idle(); Thread.sleep(25) }

        val screen = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!
        assertEquals("CardBindingContainerFragment", screen.javaClass.simpleName)
        val model = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[AddCardViewModel::class.java]
        assertEquals(BindingScreenState.CardEntering, model.uiState.value.screenState)
        assertEquals(CardField.Number, model.uiState.value.enteringCardState)
    }
}
