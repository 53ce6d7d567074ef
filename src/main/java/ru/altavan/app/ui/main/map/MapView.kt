/*
 * Renders the map screen's state for its presenter. It shows alerts, toasts, a progress dialog and
 * the promotion container, and it checks location permissions. init must run first. It stores the
 * presenter and subscribes this object to the process lifecycle, so whole-app foreground and
 * background moves are forwarded to the presenter. The subscription lives until the given
 * lifecycle scope is cancelled. Error methods mostly show an attention alert with a trace id
 * appended; an authorization error instead clears storage and opens phone entry, and an unknown
 * error is only logged.
 */
package ru.altavan.app.ui.main.map

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.jetbrains.anko.startActivity
import ru.altavan.app.R
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.dialog.AttentionDialog
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.TraceIdUtil
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class MapView(
    val view: View,
    private val fm: FragmentManager,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : MapContract.View, LifecycleObserver {

    /**
     * Set only in init. Because the lifecycle observer is added in the same call, the
     * ON_START/ON_STOP callbacks never run before it is assigned.
     */
    private lateinit var presenter: MapContract.Presenter
    private var progressDialog: Dialog? = null

    override fun init(presenter: MapContract.Presenter) {
        this.presenter = presenter
        // ProcessLifecycleOwner reports the whole app, so ON_START and ON_STOP here mean the app
        // came to the foreground or went to the background, not that this one screen did.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The observer is removed once the screen's lifecycle scope is cancelled at destroy.
        lifecycleCoroutineScope.launch {
            try {
                // The empty block never resumes, so the coroutine ends only when the scope is
                // cancelled, and that runs the finally block.
                suspendCancellableCoroutine<Unit> { }
            } finally {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(this@MapView)
            }
        }
    }

    /**
     * With SkipStrategy, Moxy does not keep this command in the view state, so it is not replayed
     * when the view reattaches.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, message: String) {
        super.showErrorPlaceHolder(show, message)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onMoveToBackground() {
        presenter.onMoveToBackground()
    }

    @Throws(IOException::class)
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onMoveToForeground() {
        presenter.onMoveToForeground()
    }

    override fun checkLocationPermission(requestCode: Int) {
        // Reports true only when both fine and coarse location are granted; if either is denied,
        // the presenter gets false for this request code.
        presenter.onLocationPermissionResult(
            requestCode,
            ContextCompat.checkSelfPermission(
                view.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                view.context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    override fun showDepositNotEnoughDialog() {
        AttentionDialog().apply {
            show(fm, AttentionDialog::class.java.simpleName)
        }
    }

    override fun showDebtDialog() {
        // The positive button opens the balance screen, and the null negative listener simply
        // closes the dialog.
        AlertDialog.Builder(view.context)
            .setTitle(R.string.pay_debt_off_dialog_title)
            .setMessage(
                TraceIdUtil.appendTraceId(
                    view.context.getString(R.string.pay_debt_off_dialog_message)
                )
            )
            .setPositiveButton(R.string.acquire) { _, _ ->
                view.context.startActivity<BalanceActivity>()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showPromotionView(show: Boolean) {
        // Shows or hides the promotion fragment container.
        view.findViewById<FragmentContainerView>(R.id.mapPromotionView).visible(show)
    }

    override fun showError(message: String) {
        showErrorAlert(message)
    }

    override fun showNotFoundError() {
        showErrorAlert(view.context.getString(R.string.http_error_404))
    }

    override fun showNetworkError() {
        showErrorAlert(view.context.getString(R.string.network_error))
    }

    override fun showUnknownError() {
        // Nothing is shown to the user; the message is only written to the error log.
        Log.e("Exception has occured:", view.context.getString(R.string.unknown_error))
    }

    override fun showAuthorizationError() {
        // Clears all stored data before sending the user to phone entry.
        StorageRepositoryImpl.clearAll()
        view.context.startActivity<EnterPhoneActivity>()
    }

    override fun showInternalServerError() {
        androidx.appcompat.app.AlertDialog.Builder(view.context)
            .setTitle(R.string.common_attention)
            .setMessage(
                TraceIdUtil.appendTraceId(
                    view.context.getString(R.string.error_500)
                )
            )
            .setPositiveButton(view.context.getString(R.string.common_ok)) { _, _ -> }
            .show()
    }

    override fun showBadGatewayError() {
        androidx.appcompat.app.AlertDialog.Builder(view.context)
            .setTitle(R.string.common_attention)
            .setMessage(
                TraceIdUtil.appendTraceId(
                    view.context.getString(R.string.error_502)
                )
            )
            .setPositiveButton(view.context.getString(R.string.common_ok)) { _, _ -> }
            .show()
    }

    override fun showErrorToast(show: Boolean, error: String?) {
        // Runs in the lifecycle scope, so no toast appears once the scope is cancelled; a null
        // error falls back to the network error text.
        lifecycleCoroutineScope.launch {
            UrentToastView.show(
                error ?: view.context.getString(R.string.network_error),
                ToastType.ERROR,
                ToastDurationType.FIXED
            )
        }
    }

    override fun showLoading(delay: Long) {
        // The previous progress dialog is dismissed before a new one is created, so only one is
        // ever open. The dialog is non-cancelable, so hideLoading is the only way to close it.
        progressDialog?.dismiss()
        progressDialog = DialogUtil.createProgressDialog(view.context).apply {
            setCancelable(false)
        }
        progressDialog?.show()
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    private fun showErrorAlert(message: String) {
        // Any exception while building or showing the alert is logged at info level and swallowed,
        // so an error message can fail silently but never crash the caller.
        try {
            androidx.appcompat.app.AlertDialog.Builder(view.context)
                .setTitle(R.string.common_attention)
                .setMessage(TraceIdUtil.appendTraceId(message))
                .setPositiveButton(view.context.getString(R.string.common_ok), null)
                .show()
        } catch (e: Exception) {
            Log.i("MapView showErrorAlert", e.toString())
        }
    }
}
