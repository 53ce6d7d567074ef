/*
 * One-time effects the view model emits: focus the field, submit a ManualNumber, or show an input
 * error.
 */
package manualinput

import ru.altavan.feature_qr_scanner.impl.domain.ManualNumber

internal sealed class ManualInputSideEffect {
    data object RequestFocus : ManualInputSideEffect()
    data class OnSubmitClicked(val number: ManualNumber) : ManualInputSideEffect()
    data object ShowInputError : ManualInputSideEffect()
}
