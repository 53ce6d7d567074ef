/*
 * A base activity for map screens. It makes the status and navigation bars transparent and shows
 * errors as alert dialogs, with a trace id appended to most messages by TraceIdUtil. Loading uses
 * a caller-given delay before a progress dialog appears that cannot be cancelled. showLoading,
 * hideLoading and onDestroy share the dialog and timer fields. The dialog is only ever removed
 * after the timer has been disposed. Authorization failure resets the API URL and storage, then
 * opens EnterPhoneActivity.
 */
package ru.altavan.app.ui.base

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import org.jetbrains.anko.internals.AnkoInternals

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.TraceIdUtil
import ru.altavan.app.utils.makeNavigationBarTransparent
import ru.altavan.app.utils.makeStatusBarTransparent
import ru.altavan.app.widget.toast.ToastScreen

abstract class BaseMapActivity : AppCompatActivity(), ToastScreen, BaseView {

    init {
        // This runs at construction, before onCreate. It lets AppCompat load vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    var dialog: Dialog? = null
    private var progressBarDisposable: Disposable? = null

    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, text: String) {
        super.showErrorPlaceHolder(show, text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bars are made transparent only after super.onCreate has set up the window.
        makeStatusBarTransparent()
        makeNavigationBarTransparent()
    }

    override fun onDestroy() {
        progressBarDisposable?.dispose()
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The Up button finishes the activity, but the item is still passed to super and its
        // result is returned.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showNetworkError() {
        // Network, not-found and generic errors all go through error(), so they appear as alert
        // dialogs rather than toasts.
        error(getString(R.string.network_error))
    }

    override fun showUnknownError() {
        // An unknown error is only logged, and nothing is shown to the user.
        Log.e("Exception has occured:", getString(R.string.unknown_error))
    }

    override fun showError(message: String) {
        error(message)
    }

    override fun showAuthorizationError() {
        App.CUSTOMER_API_URL = ""
        StorageRepositoryImpl.clearAll()
        AnkoInternals.internalStartActivity(this, EnterPhoneActivity::class.java, emptyArray())
    }

    override fun showNotFoundError() {
        error(getString(R.string.http_error_404))
    }

    override fun showInternalServerError() {
        // The OK listener is empty, so tapping it only closes the alert.
        AlertDialog.Builder(this).setTitle(R.string.common_attention)
            .setMessage(TraceIdUtil.appendTraceId(getString(R.string.error_500)))
            .setPositiveButton(getString(R.string.common_ok)) { _, _ -> }
            .show()
    }

    override fun showBadGatewayError() {
        AlertDialog.Builder(this).setTitle(R.string.common_attention)
            .setMessage(TraceIdUtil.appendTraceId(getString(R.string.error_502)))
            .setPositiveButton(getString(R.string.common_ok)) { _, _ -> }
            .show()
    }

    override fun showLoading(delay: Long) {
        // Unlike the fragment's version, the delay comes from the caller, and hiding is done
        // separately by hideLoading. For example, calling showLoading(300) and then hideLoading at
        // 200 ms shows nothing.
        progressBarDisposable?.dispose()
        // The progress dialog appears only if loading lasts longer than the given delay
        progressBarDisposable = Single.timer(delay, TimeUnit.MILLISECONDS)
            .addSchedulers()
            .subscribe({
                dialog?.dismiss()
                dialog = DialogUtil.createProgressDialog(this)
                // The dialog cannot be cancelled, so Back does not close it. Only hideLoading,
                // onDestroy, a timer error or the next tick removes it.
                dialog?.setCancelable(false)
                dialog?.show()
            }) {
                // If the timer fails, it is cancelled and any dialog is hidden.
                progressBarDisposable?.dispose()
                dialog?.dismiss()
            }
    }

    override fun hideLoading() {
        progressBarDisposable?.dispose()
        dialog?.dismiss()
    }

    override fun disableButton(buttonView: View, block: Boolean) {
        // When block is true the view is disabled, and when it is false the view is enabled.
        buttonView.isEnabled = !block
    }

    protected fun error(message: String) {
        // A null listener still lets the OK button close the dialog. The message carries the trace
        // id.
        AlertDialog.Builder(this).setTitle(R.string.common_attention)
            .setMessage(TraceIdUtil.appendTraceId(message))
            .setPositiveButton(getString(R.string.common_ok), null)
            .show()
    }

    protected fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        // The margins are changed only when the view's layout params support them; otherwise the
        // call does nothing. requestLayout makes the new margins take effect.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
