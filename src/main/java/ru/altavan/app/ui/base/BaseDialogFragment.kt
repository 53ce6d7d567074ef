/*
 * Reports a presenter's errors as toasts or alert dialogs in a dialog fragment, and shows a
 * progress dialog only once loading has lasted 800 ms. The loading dialog and the pending timer
 * are state shared by showLoading, closeDialog and onDestroy. Each of them cancels the timer
 * before it hides the dialog, so a late tick cannot bring the dialog back. An authorization error
 * clears the API URL and storage, then opens EnterPhoneActivity.
 */
package ru.altavan.app.ui.base

import android.app.Dialog
import android.widget.Toast

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import moxy.MvpAppCompatDialogFragment

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.internals.AnkoInternals

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.utils.DialogUtil

abstract class BaseDialogFragment : MvpAppCompatDialogFragment(), BaseDialogView {

    /**
     * The progress dialog on screen, if any. It is replaced each time the timer fires.
     */
    var loadingDialog: Dialog? = null
    /**
     * The pending 800 ms timer. Disposing it before it fires means the progress dialog never
     * appears.
     */
    private var progressBarDisposable: Disposable? = null

    override fun showNetworkError() {
        Toast.makeText(requireActivity(), R.string.network_error, Toast.LENGTH_SHORT).show()
    }

    override fun showUnknownError() {
        Toast.makeText(requireActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String) {
        val toast = Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG)
        toast.show()
        toast.show()
    }

    override fun showAuthorizationError() {
        // The URL is reset and storage is wiped before EnterPhoneActivity is started.
        App.CUSTOMER_API_URL = ""
        StorageRepositoryImpl.clearAll()
        AnkoInternals.internalStartActivity(requireActivity(), EnterPhoneActivity::class.java, emptyArray())
    }

    override fun showNotFoundError() {
        showError(getString(R.string.http_error_404))
    }

    override fun showInternalServerError() {
        // If the fragment has no activity, no alert is shown. The OK handler is empty, so tapping
        // it only closes the alert.
        activity?.let {
            it.alert(
                Appcompat,
                getString(R.string.error_500),
                getString(R.string.common_attention)
            ) {
                positiveButton(getString(R.string.common_ok)) {}
            }?.show()
        }
    }

    override fun showBadGatewayError() {
        activity?.let {
            it.alert(Appcompat, getString(R.string.error_502), getString(R.string.common_attention)) {
                positiveButton(getString(R.string.common_ok)) {}
            }?.show()
        }
    }

    override fun showLoading(needShow: Boolean) {
        // Any earlier timer is cancelled first. For example, calling showLoading(true) twice
        // within 800 ms restarts the countdown and yields a single dialog.
        progressBarDisposable?.dispose()
        if (needShow) {
            // The progress dialog appears only if loading lasts longer than 800 ms
            progressBarDisposable = Single.timer(800, TimeUnit.MILLISECONDS)
                .addSchedulers()
                .subscribe({
                    // The old dialog is dismissed before the reference is overwritten, so no
                    // dialog is left on screen without a reference. Being cancelable, this dialog
                    // can be closed with Back.
                    loadingDialog?.dismiss()
                    loadingDialog = DialogUtil.createProgressDialog(requireContext())
                    loadingDialog?.setCancelable(true)
                    loadingDialog?.show()
                }) {
                    // If the timer fails, it is cancelled and any dialog is hidden.
                    progressBarDisposable?.dispose()
                    loadingDialog?.dismiss()
                }
        } else {
            progressBarDisposable?.dispose()
            loadingDialog?.dismiss()
        }
    }

    override fun closeDialog() {
        // The loading state is cleared before dismiss, so a pending timer cannot reopen the
        // progress dialog after the fragment closes.
        showLoading(false)
        dismiss()
    }

    override fun onDestroy() {
        // The timer and dialog are cleaned up before super.onDestroy, so the timer cannot fire
        // into a destroyed fragment.
        progressBarDisposable?.dispose()
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
