/*
 * Runs a manual number-entry sheet. On creation it reads two remote config flags: one picks the
 * keyboard type and the other is logged with the sheet opening. After that it handles text-change
 * and submit events. Each edit is checked against the state's allowed characters: a rejected edit
 * triggers a timed error, and an accepted one is uppercased, filtered, capped and used to set the
 * button state. On submit, the length of the converted number decides which ManualNumber kind is
 * sent as a side effect.
 */
package manualinput

import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.intl.LocaleList
import powerbank.scan.QrScannerAnalytics
import androidx.lifecycle.viewModelScope
import ui.widgets.buttons.ButtonState2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.core_flagr.api.entity.TargetSearchInputConfig
import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber

internal class PowerbankTabViewModel(
    private val isSollaTraTabDefault: Boolean,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val loggingInteractor: QrScannerAnalytics,
    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<ManualInputState, ManualInputSideEffect, ManualInputEvent>(ManualInputState()) {

    init {
        launchInitialLoad()
    }

    override fun handleEvent(event: ManualInputEvent) {
        when (event) {
            ManualInputEvent.OnSubmitClicked -> submitManualNumber()
            is ManualInputEvent.OnNumberChanged -> onNumberEntered(event.newNumber)
        }
    }

    private fun launchInitialLoad() {
        viewModelScope.launch(dispatcherIO) {
            // These inner launches use viewModelScope's own context, not dispatcherIO, and run
            // independently, so neither config lookup waits for the other.
            viewModelScope.launch {
                val isLettersAllowed =
                    flagrConfigRepository.getFlagrConfig(TargetSearchInputConfig::class.java).allowLetters != false
                updateState {
                    copy(
                        keyboardType = if (isLettersAllowed) KeyboardType.Text else KeyboardType.Number,
                    )
                }
                // Focus is requested only after the keyboard type is in state.
                emitSideEffect(ManualInputSideEffect.RequestFocus)
            }
            viewModelScope.launch {
                val pbPowerbankPowerModes = flagrConfigRepository
                    .getFlagrConfig(PowerbankConfig::class.java).isEnabled == true
                loggingInteractor.logManualInputSheetOpened(pbPowerbankPowerModes, isSollaTraTabDefault)
            }
        }
    }

    private fun onNumberEntered(newNumber: String) {
        // An empty string passes, because all() is true for no characters.
        val isLettersSupported = newNumber.all { char ->
            char == '-' || currentState.keyboardCharacters.contains(
                char,
                ignoreCase = true,
            )
        }
        // A rejected edit never updates number, so the field keeps its previous text; the error
        // only appears when the input is at most MAX_NUMBER_LENGTH long.
        if (!isLettersSupported) {
            if (newNumber.length <= MAX_NUMBER_LENGTH) {
                runPowerbankFlow()
            }
            return
        }
        val filteredNumber = truncateNumber(
            newNumber = filterAllowedChars(newNumber),
        )

        // For example, "AB1" gives MUTED and "AB12" gives DEFAULT.
        val buttonState = when {
            filteredNumber.length < 4 -> ButtonState2.MUTED
            else -> ButtonState2.DEFAULT
        }

        viewModelScope.launch {
            updateState { copy(number = filteredNumber, buttonState = buttonState) }
        }
    }

    /**
     * This match is case-sensitive, unlike the check above, so uppercasing must happen first; with
     * letters and digits allowed, "ab-1" becomes "AB1".
     */
    private fun filterAllowedChars(newNumber: String): String = newNumber
        .toUpperCase(LocaleList.current)
        .filter { char -> currentState.keyboardCharacters.contains(char) }
        .toString()

    private fun submitManualNumber() {
        viewModelScope.launch(dispatcherIO) {
            val resultNumber = convertCyrillicToLatin(
                cyrillic = currentState.number,
            )
            val number = when {
                // Any other length, including short ones, becomes Transport, because submit does
                // not check buttonState.
                resultNumber.length == 7 -> {
                    ManualNumber.PowerStation(number = resultNumber)
                }

                else -> {
                    ManualNumber.Transport(number = resultNumber)
                }
            }
            emitSideEffect(ManualInputSideEffect.OnSubmitClicked(number = number))
            loggingInteractor.logManualInputEntered()
        }
    }

    private fun convertCyrillicToLatin(cyrillic: String): String {
        // Only the listed characters are replaced; digits and anything else pass through
        // unchanged.
        val cyrillicToLatinMap = mapOf(
            '\u0410' to 'A',
            '\u0412' to 'B',
            '\u0415' to 'E',
            '\u041a' to 'K',
            '\u041c' to 'M',
            '\u041d' to 'H',
            '\u041e' to 'O',
            '\u0420' to 'P',
            '\u0421' to 'C',
            '\u0422' to 'T',
            '\u0423' to 'Y',
            '\u0425' to 'X',
        )
        return cyrillic.map { char ->
            cyrillicToLatinMap[char] ?: char
        }.joinToString("")
    }

    /**
     * A 10-character input keeps its first 8 characters.
     */
    private fun truncateNumber(newNumber: String): String =
        if (newNumber.length > MAX_NUMBER_LENGTH) newNumber.substring(0 until MAX_NUMBER_LENGTH) else newNumber

    private fun runPowerbankFlow() {
        viewModelScope.launch {
            // This guard stops error timers from overlapping: repeated bad input within the window
            // sends no further ShowInputError.
            if (currentState.isShowError) return@launch

            updateState { copy(isShowError = true) }
            emitSideEffect(ManualInputSideEffect.ShowInputError)

            // The error flag stays set for 4.5 seconds.
            delay(4500)
            updateState { copy(isShowError = false) }
        }
    }

    companion object {
        private const val MAX_NUMBER_LENGTH = 8
    }
}
