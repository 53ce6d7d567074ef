/*
 * Sealed set of one-shot effects the dialog view model sends to its screen.
 */
package rentend.dialog2

import ru.altavan.feature_rent_end.api.RentEndDialogResult

sealed class RentEndDialogEffect {
    data class GoBack(val result: RentEndDialogResult) : RentEndDialogEffect()
}
