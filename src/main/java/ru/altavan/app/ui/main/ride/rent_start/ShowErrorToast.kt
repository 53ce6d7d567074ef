/*
 * Shows an error toast with the given message, falling back to the network-error string when the
 * message is null.
 */
package ru.altavan.app.ui.main.ride.rent_start

import ru.altavan.app.R
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

internal suspend fun RentStartView.showErrorToast(msg: String?) {
    UrentToastView.show(msg ?: context.getString(R.string.network_error), ToastType.ERROR)
}
