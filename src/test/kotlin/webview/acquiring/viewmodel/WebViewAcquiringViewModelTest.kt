package webview.acquiring.viewmodel

import android.os.Looper
import app.acquiring.AcquiringApi
import app.cards.CardsRepository
import app.datastore.AppDataStore
import app.result2.Result2
import app.subscription4.PaymentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.data_gatewayclient.api.entity.AcquiringData
import java.lang.reflect.Proxy

/** Job: bind a card on the acquirer's web page (WebViewAcquiringFragment). */
@RunWith(RobolectricTestRunner::class)
class WebViewAcquiringViewModelTest {

    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    private fun viewModel(settings: AcquiringData.Settings?): WebViewAcquiringViewModel {
        val api = answering<AcquiringApi> { name ->
            check(name == "getAcquiring") { name }
            Result2.Success(AcquiringData(PaymentProvider.CloudPayments, settings))
        }
        val tokens = answering<AppDataStore> { name -> check(name == "getAccessToken") { name }; "access-token" }
        val cards = answering<CardsRepository> { Result2.Success(emptyList<Any>()) }
        return WebViewAcquiringViewModel(false, api, tokens, cards)
    }

    private fun settings(baseUrl: String?) =
        AcquiringData.Settings(null, null, null, null, baseUrl, true, "service-token")

    @Test
    fun thePageOpensWithTheUsersTokenAndTheAcquirersToken() {
        val vm = viewModel(settings("https://pay.example/bind"))
        vm.handleEvent(WebViewAcquiringEvent.Started)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WebViewAcquiringState("https://pay.example/bind", "access-token", "service-token"), vm.uiState.value)
    }

    @Test
    fun withoutAPageAddressNothingIsLoaded() {
        val vm = viewModel(settings(null))
        vm.handleEvent(WebViewAcquiringEvent.Started)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WebViewAcquiringState(), vm.uiState.value)
    }
}
