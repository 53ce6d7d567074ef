package ru.altavan.feature_help.impl.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.datastore.AppDataStore
import app.datetime.PhoneHelper
import app.orders.OrdersApi
import app.support.SupportContactsRepository
import app.support.SupportReportBuilder
import core.subscription.UserPreferences
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.RalneVikConfig
import ru.altavan.core_flagr.api.entity.SupportAddressConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_help.api.HelpArgument

/** The help sheet shows the support contacts of the user's region, and the defaults elsewhere. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpViewModelTest {

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            if (method.returnType == Loggable::class.java) proxy else answer(method.name, args ?: emptyArray())
        } as T

    private val flags = fake<FlagrConfigRepository> { _, args ->
        when (args[0]) {
            SupportAddressConfig::class.java -> SupportAddressConfig(
                supportTelegram = "https://t.me/help", supportViber = "viber://help", supportEmail = "help@example.com",
                jetTg = SupportAddressConfig.JetTg(null, "https://t.me/help_kz", null, null, null, null, null, null, null, null),
            )
            LinksConfig::class.java -> LinksConfig(rulesUrl = "https://example.com/rules")
            else -> RalneVikConfig(isEnabled = true)
        }
    }
    // A signed-out user: no refresh token, so the region comes from the sheet's argument.
    private val settings = fake<UserPreferences> { _, _ -> "" }
    private val dataStore = fake<AppDataStore> { _, _ -> null }
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun viewModel(region: String?) = HelpViewModel(
        helpInteractor = SupportContactsRepository(flags, dataStore, settings, PhoneHelper(app)),
        logger = fake<Logger> { _, _ -> fake<Loggable> { _, _ -> null } },
        emailInteractor = SupportReportBuilder(
            fake<OrdersApi> { _, _ -> null }, fake { _, _ -> null }, dataStore, settings, fake { _, _ -> null },
            flags, app, "1.0", 1, PhoneHelper(app),
        ),
        flavor = "altavan",
        dispatcher = Dispatchers.Unconfined,
        argument = HelpArgument(selectedRegionCode = region),
    )

    @Test
    fun contactsFollowTheRegion() {
        val kz = viewModel("kz").uiState.value
        assertEquals("https://t.me/help_kz", kz.telegramSupportUrl)
        assertEquals("viber://help", kz.viberSupportUrl)
        assertEquals("help@example.com", kz.supportEmail)
        assertEquals("https://example.com/rules", kz.faqUrl)
        assertEquals(true, kz.isRalneVikEnabled)

        assertEquals("https://t.me/help", viewModel("FR").uiState.value.telegramSupportUrl)
    }
}
