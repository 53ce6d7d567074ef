/*
 * Declares Composable hooks for showing a rent-end confirmation dialog and a typed result dialog,
 * reporting the user's choice through the supplied callbacks.
 */
package rentend.dialog

import androidx.compose.runtime.Composable
import ru.altavan.feature_rent_end.api.RentEndDialogResult
import ru.altavan.feature_rent_end.api.RentEndDialogType

interface RentEndDialogHost {

    @Composable
    fun showConfirmation(
        isVisible: Boolean,
        onConfirm: () -> Unit
    )

    @Composable
    fun showResultDialog(
        isVisible: Boolean,
        dialogType: RentEndDialogType?,
        onResult: (RentEndDialogResult) -> Unit
    )
}
