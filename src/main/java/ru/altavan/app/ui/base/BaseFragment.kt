/*
 * Shows the error and loading calls from BaseView as alert dialogs and a delayed progress dialog
 * for every fragment that extends this class. Most errors go through error(), which shows a titled
 * alert with an OK button, but only while the fragment is attached to an activity. Authorization
 * errors instead clear stored data and open the phone entry screen. showLoading and hideLoading
 * share progressBarJob and dialog, so each call cancels whatever show is still waiting.
 */
package ru.altavan.app.ui.base

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpAppCompatFragment
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity
import ru.altavan.app.R
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.utils.DialogUtil

/**
 * Base Fragment to be extended by all fragments.
 */
abstract class BaseFragment : MvpAppCompatFragment(), BaseView {

    var dialog: Dialog? = null

    /**
     * The pending delayed show, kept so that a later showLoading or hideLoading can cancel it
     * before the dialog appears.
     */
    private var progressBarJob: Job? = null

    /**
     * Does nothing here, so only fragments that have a placeholder need to override it.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) = Unit

    override fun showNetworkError() = error(getString(R.string.network_error))

    override fun showUnknownError() = error(getString(R.string.unknown_error))

    override fun showError(message: String) = error(message)

    override fun showAuthorizationError() {
        StorageRepositoryImpl.clearAll()
        // requireActivity throws if the fragment is detached, unlike the activity?.run guard that
        // the alerts use.
        requireActivity().startActivity<EnterPhoneActivity>()
    }

    override fun showNotFoundError() = error(getString(R.string.http_error_404))

    override fun showInternalServerError() {
        activity?.run {
            alert(Appcompat, getString(R.string.error_500), getString(R.string.common_attention)) {
                positiveButton(getString(R.string.common_ok)) {}
            }.show()
        }
    }

    override fun showBadGatewayError() {
        activity?.run {
            alert(Appcompat, getString(R.string.error_502), getString(R.string.common_attention)) {
                positiveButton(getString(R.string.common_ok)) {}
            }.show()
        }
    }

    override fun showLoading(delay: Long) {
        // Cancelling first makes repeated calls restart the wait instead of stacking dialogs: with
        // an 800 ms delay, two calls 500 ms apart show one dialog at 1300 ms.
        progressBarJob?.cancel()
        progressBarJob = lifecycleScope.launch {
            // Show the progress dialog only after the given delay
            withContext(Dispatchers.IO) {
                delay(delay)
            }
            // Dismisses a dialog that is already showing before the reference is replaced, so that
            // dialog is not left on screen.
            dialog?.dismiss()
            dialog = DialogUtil.createProgressDialog(requireContext())
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    override fun hideLoading() {
        // If the delay has not yet passed, this cancel stops the dialog from ever appearing; the
        // dismiss covers the case where it is already shown.
        progressBarJob?.cancel()
        dialog?.dismiss()
    }

    protected fun error(message: String) {
        activity?.run {
            alert(Appcompat, message, getString(R.string.common_attention)) {
                positiveButton(getString(R.string.common_ok)) {}
            }.show()
        }
    }
}
