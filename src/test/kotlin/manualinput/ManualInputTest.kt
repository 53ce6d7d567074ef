package manualinput

import analytics.AnalyticsLogger
import android.app.Application
import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import powerbank.scan.QrScannerAnalytics
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.core_flagr.api.entity.TargetSearchInputConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber
import ui.widgets.buttons.ButtonState2

/** The sheet's rules for a typed number (PowerbankTabViewModel); the sheet itself runs in ManualInputSheetTest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManualInputTest {

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            answer(method.name, args) ?: proxy.takeIf { method.returnType.isInstance(it) }
        } as T

    private val events = mutableListOf<String>()

    private fun viewModel(): PowerbankTabViewModel {
        val loggable = fake<Loggable> { _, _ -> null }
        val flags = fake<FlagrConfigRepository> { _, args ->
            if (args?.get(0) == TargetSearchInputConfig::class.java) TargetSearchInputConfig(allowLetters = true)
            else PowerbankConfig(true, null, 30, 10, null, null)
        }
        val analytics = QrScannerAnalytics(
            fake<Logger> { _, _ -> loggable },
            fake<AnalyticsLogger> { name, args -> if (name == "logEvent") events += args!![0] as String; Unit },
        )
        return PowerbankTabViewModel(false, flags, analytics, Dispatchers.Main).also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun PowerbankTabViewModel.effects(): List<ManualInputSideEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<ManualInputSideEffect>

    @Test
    fun sevenCharactersAreAStationAndCyrillicLettersAreSentAsLatin() {
        val vm = viewModel()
        vm.onEvent(ManualInputEvent.OnNumberChanged("\u0410\u0412\u0441-1234"))
        idle()
        assertEquals("\u0410\u0412\u04211234", vm.uiState.value.number)
        assertEquals(ButtonState2.DEFAULT, vm.uiState.value.buttonState)
        vm.onEvent(ManualInputEvent.OnSubmitClicked)
        idle()
        assertEquals(ManualInputSideEffect.OnSubmitClicked(ManualNumber.PowerStation("ABC1234")), vm.effects().last())
        assertEquals("scan_manual_input_entered", events.last())

        vm.onEvent(ManualInputEvent.OnNumberChanged("123456"))
        vm.onEvent(ManualInputEvent.OnSubmitClicked)
        idle()
        assertEquals(ManualInputSideEffect.OnSubmitClicked(ManualNumber.Transport("123456")), vm.effects().last())
    }
}
