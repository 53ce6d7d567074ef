package app.lormeno

import analytics.AnalyticsLogger
import android.app.Application
import android.os.Looper
import app.result2.Result2
import app.resources2.ResourceIds
import app.zones.ZoneApi
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import order.PbOrderApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.base_zones.api.entity.CityConfig
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import websocket.WebsocketInteractor

/** Power bank activation: the station's answer over the websocket, its refusal, and the timeout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PowerbankActivationViewModelTest {

    private val activities = MutableStateFlow<List<WebsocketPbActivity>>(emptyList())
    private val events = mutableListOf<String>()

    /** Answers every call of [T] through [answer] (suspend calls return at once). */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "logEvent") events += args[0] as String
            answer(method.name)
        } as T

    private fun viewModel() = PowerbankActivationViewModel(
        sollaTraNumber = "st-7",
        versionName = "0.88",
        versionCode = 880,
        flagrConfigRepository = fake<FlagrConfigRepository> { PowerbankConfig(true, null, 30, 10, null, null) },
        pbActivityId = "act-1",
        socketInteractor = fake<WebsocketInteractor> { activities },
        zonesInteractor = fake<ZoneApi> { MutableStateFlow(CityConfig()) },
        // The status poll gets no answer, so only the websocket or the timer decides.
        orderingPbRepository = fake<PbOrderApi> { Result2.Error(message = null) },
        analyticsLogger = fake<AnalyticsLogger> { Unit },
    )

    private fun activity(id: String, status: WebsocketPbActivity.Status) =
        WebsocketPbActivity(id, status, null, null, "st-7", null, null, null)

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun orderedActivityOnTheWebsocketActivatesThePowerbank() {
        val vm = viewModel()
        idle()
        activities.value = listOf(activity("other", WebsocketPbActivity.Status.NA), activity("act-1", WebsocketPbActivity.Status.Ordered))
        idle()
        assertEquals(LormeNoState.ActivationScreenState.Success, vm.container.stateFlow.value.activationScreenState)
        assertEquals(listOf("powerbank_activation_success"), events)
    }

    @Test
    fun refusedActivityShowsTheActivationError() {
        val vm = viewModel()
        idle()
        activities.value = listOf(activity("act-1", WebsocketPbActivity.Status.NA))
        idle()
        assertEquals(LormeNoState.ActivationScreenState.Error(), vm.container.stateFlow.value.activationScreenState)
    }

    @Test
    fun noAnswerUntilTheTimeoutShowsTheTimeoutError() {
        val vm = viewModel()
        idle(29)
        assertEquals(true, vm.container.stateFlow.value.activationScreenState is LormeNoState.ActivationScreenState.InProgress)
        idle(2)
        assertEquals(
            LormeNoState.ActivationScreenState.Error(ResourceIds.lormeNoTimeoutText),
            vm.container.stateFlow.value.activationScreenState,
        )
    }
}
