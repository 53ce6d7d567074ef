/*
 * After waiting delayMillis, replaces any open dialog with a progress dialog that the back button
 * cannot dismiss. If the coroutine is cancelled during the wait, the catch stops progressBarJob
 * and dismisses the dialog.
 */
package ru.altavan.app.ui.main.ride.rent_start

import kotlinx.coroutines.delay

import ru.altavan.app.utils.DialogUtil

internal suspend fun RentStartView.showLoading(delayMillis: Long) {
    try {
        delay(delayMillis)
        dialog?.dismiss()
        dialog = DialogUtil.createProgressDialog(context)
        dialog?.setCancelable(false)
        dialog?.show()
    } catch (e: Exception) {
        progressBarJob?.cancel()
        dialog?.dismiss()
    }
}
