/*
 * Base for the app's Moxy activities: it turns the presenter's error and loading callbacks into
 * alert dialogs, a log line or a navigation to phone entry. It also holds small window, keyboard
 * and layout helpers for subclasses. Loading is shown through a delayed coroutine job and a
 * progress dialog. showLoading, hideLoading and onDestroy share both, so a hide can cancel a
 * pending show before any dialog appears.
 */
package ru.altavan.app.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpAppCompatActivity
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.jetbrains.anko.internals.AnkoInternals
import ru.altavan.app.R
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.TraceIdUtil
import ru.altavan.app.widget.toast.ToastScreen

abstract class BaseActivity : MvpAppCompatActivity(), BaseView, ToastScreen {

    /**
     * The progress dialog currently shown, or null; it is replaced on each delayed show and
     * dismissed on hide or destroy.
     */
    var dialog: Dialog? = null
    private var progressBarJob: Job? = null

    /**
     * Runs at construction, before any layout or drawable is inflated, so vector resources load
     * through the compat path from the start.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * With SkipStrategy Moxy does not keep this command in the view state, so it is not replayed
     * when a view reattaches.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, message: String) {
        super.showErrorPlaceHolder(show, message)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the activity, and the item is still passed on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * onPostCreate runs after onCreate, so an action bar that a subclass set there already exists
     * when the up arrow is enabled.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_icon)
    }

    override fun showNetworkError() {
        error(getString(R.string.network_error))
    }

    /**
     * Only logs the error; no dialog is shown.
     */
    override fun showUnknownError() {
        Log.e("Unknown error", getString(R.string.unknown_error))
    }

    override fun showError(message: String) {
        error(message)
    }

    /**
     * Wipes stored data, then opens phone entry on top of this activity.
     */
    override fun showAuthorizationError() {
        StorageRepositoryImpl.clearAll()
        AnkoInternals.internalStartActivity(this, EnterPhoneActivity::class.java, emptyArray())
    }

    override fun showNotFoundError() {
        error(getString(R.string.http_error_404))
    }

    override fun showInternalServerError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.common_attention)
            .setMessage(TraceIdUtil.appendTraceId(getString(R.string.error_500)))
            .setPositiveButton(getString(R.string.common_ok)) { _, _ -> }
            .show()
    }

    override fun showBadGatewayError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.common_attention)
            .setMessage(TraceIdUtil.appendTraceId(getString(R.string.error_502)))
            .setPositiveButton(getString(R.string.common_ok)) { _, _ -> }
            .show()
    }

    override fun showLoading(delay: Long) {
        // Cancels an earlier pending show, so only the latest delay counts.
        progressBarJob?.cancel()
        // For example, showLoading(500) followed by hideLoading 200 ms later cancels the job
        // before its delay ends, so no dialog is ever created.
        progressBarJob = lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                kotlinx.coroutines.delay(delay)
            }
            // Any earlier dialog is dismissed so that only one is on screen.
            dialog?.dismiss()
            dialog = DialogUtil.createProgressDialog(this@BaseActivity)
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    override fun hideLoading() {
        progressBarJob?.cancel()
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    /**
     * Appends the trace id to the message; the null button listener means OK only dismisses the
     * dialog.
     */
    protected fun error(message: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.common_attention))
            .setMessage(TraceIdUtil.appendTraceId(message))
            .setPositiveButton(getString(R.string.common_ok), null)
            .show()
    }

    protected fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform has no such dimension, which maps to a height
        // of 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    protected fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        // Layout params without margin support are left unchanged and nothing happens.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    @Suppress("DEPRECATION")
    protected fun showHideBottomNavBar() {
        val decorView = window.decorView
        // Hides the navigation bar; sticky immersive mode lets a swipe reveal it briefly before it
        // hides again.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    protected fun hideKeyboard(): Boolean {
        val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // When nothing has focus, a new detached View supplies the window token instead.
        val v: View? = currentFocus ?: View(this)
        imm?.hideSoftInputFromWindow(v!!.windowToken, 0)
        // Always returns false.
        return false
    }

    protected fun focusKeyBoard(view: View) {
        view.requestFocus()
        val keyboard: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        view.requestFocus()
    }

    protected fun delayedFocusKeyBoard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus and the keyboard request run 300 ms later on the view's message queue.
        view.postDelayed({
            view.requestFocus()
            imm.showSoftInput(view, 0)
        }, 300)
    }

    @Suppress("DEPRECATION")
    protected fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    @Suppress("DEPRECATION")
    protected fun getDisplayHeight(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The height in pixels from the default display's metrics.
        return displayMetrics.heightPixels
    }
}
