/*
 * Shows the message as a success toast and needs no view or context.
 */
package ru.altavan.app.ui.main.ride.rent_start

import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

internal suspend fun showSuccessToast(msg: String) {
    UrentToastView.show(msg, ToastType.SUCCESS)
}
