package manualinput

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber
import testsupport.SignedIn
import testsupport.until
import ui.widgets.buttons.ButtonState2

/**
 * The manual input sheet's rules for a typed number (its PowerbankTabViewModel from App's Koin): seven characters
 * are a station, any other length a vehicle, and Cyrillic letters that look Latin are sent as Latin.
 */
@RunWith(RobolectricTestRunner::class)
class ManualInputTest {

    @get:Rule
    val signedIn = SignedIn("+79005551624")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun PowerbankTabViewModel.effects(): List<ManualInputSideEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<ManualInputSideEffect>

    private fun PowerbankTabViewModel.submitted(): ManualNumber {
        val before = effects().size
        onEvent(ManualInputEvent.OnSubmitClicked)
        until("the number sent") { effects().size > before }
        return (effects().last() as ManualInputSideEffect.OnSubmitClicked).number
    }

    @Test
    fun sevenCharactersAreAStationAndCyrillicLettersAreSentAsLatin() {
        // As the sheet gets it, opened from the scanner rather than the map.
        val vm = GlobalContext.get().get<PowerbankTabViewModel> { parametersOf(false) }
        until("the keyboard's letters") { vm.effects().contains(ManualInputSideEffect.RequestFocus) }
        vm.onEvent(ManualInputEvent.OnNumberChanged("\u0410\u0412\u0441-1234"))
        idle()
        assertEquals("\u0410\u0412\u04211234", vm.uiState.value.number)
        assertEquals(ButtonState2.DEFAULT, vm.uiState.value.buttonState)
        assertEquals(ManualNumber.PowerStation("ABC1234"), vm.submitted())

        vm.onEvent(ManualInputEvent.OnNumberChanged("123456"))
        idle()
        assertEquals(ManualNumber.Transport("123456"), vm.submitted())
    }
}
