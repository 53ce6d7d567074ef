/*
 * Sealed set of user actions the dialog screen sends to its view model.
 */
package rentend.dialog2

import ru.altavan.feature_rent_end.api.RentEndDialogType

sealed class RentEndDialogEvent {
    data class OnOkClicked(val type: RentEndDialogType) : RentEndDialogEvent()
    data object OnCancelClicked : RentEndDialogEvent()
}
