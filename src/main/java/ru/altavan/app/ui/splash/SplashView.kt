/*
 * Runs the splash screen: init stores the presenter, sets up the message list and starts loading,
 * and the presenter then reports back through the contract methods. Loading and error modes share
 * the same views, which showError and the refresh handler toggle in opposite directions. Every
 * load, whether from init, refresh or the update dialog, calls presenter.onStartLoading with a
 * flag taken from the launching intent.
 */
package ru.altavan.app.ui.splash

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.FadeInUpAnimator
import kotlin.random.Random
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.setWindowTransparency
import ru.altavan.app.utils.show

class SplashView(
    private val view: View,
    private val activity: BaseActivity
) : SplashContract.View {

    private val adapter = SplashMessagesAdapter()
    private lateinit var presenter: SplashContract.Presenter
    private var animLogo: View? = null

    /**
     * Each of these getters calls findViewById on every access instead of keeping the result.
     */
    private val splashWarningListView: RecyclerView
        get() = view.findViewById(R.id.splashWarningListView)
    private val refreshButton: AppCompatTextView
        get() = view.findViewById(R.id.refreshButton)
    private val errorLogo: ImageView
        get() = view.findViewById(R.id.errorLogo)
    private val errorMessage: TextView
        get() = view.findViewById(R.id.errorMessage)

    override fun init(presenter: SplashContract.Presenter) {
        // This must come first, because loadSplash below reads the lateinit presenter and would
        // throw if it were unset.
        this.presenter = presenter
        // The callback's second argument replaces only the list's bottom padding, while left, top
        // and right keep their current values.
        activity.setWindowTransparency(
            { _, bottom ->
                splashWarningListView.setPadding(
                    splashWarningListView.paddingLeft, splashWarningListView.paddingTop,
                    splashWarningListView.paddingRight, bottom
                )
            }, R.color.colorPrimaryNew
        )
        animLogo = view.findViewById(R.id.animLogo)
        splashWarningListView.itemAnimator = FadeInUpAnimator(LinearInterpolator())
        // The animator was just assigned, but the property type is nullable, hence the safe calls;
        // add and move animations both run for 300 ms.
        with(splashWarningListView.itemAnimator) {
            this?.addDuration = 300L
            this?.moveDuration = 300L
        }
        splashWarningListView.adapter = adapter
        loadSplash()
    }

    override fun showSplashMessage(message: SplashMessage) {
        adapter.addItem(message)
    }

    override fun showError(errorState: SplashErrorState) {
        adapter.clear()
        refreshButton.show()
        errorLogo.show()
        errorMessage.show()
        animLogo?.gone()
        splashWarningListView.gone()
        val errMessages =
            activity.resources.getStringArray(R.array.splash_connection_error_messages)
        val serverErrMessages =
            activity.resources.getStringArray(R.array.splash_server_error_messages)
        errorMessage.text = when (errorState) {
            // This picks one random entry from the matching string array; nextInt needs a size
            // above zero, so an empty array would throw here.
            SplashErrorState.NO_CONNECTION -> errMessages[Random.nextInt(errMessages.size)]
            SplashErrorState.SERVER_NOT_AVAILABLE -> serverErrMessages[Random.nextInt(
                serverErrMessages.size
            )]
        }

        // Each error sets the listener again, replacing the earlier one; a tap restores loading
        // mode and starts loading anew.
        refreshButton.setOnClickListener {
            adapter.clear()
            refreshButton.gone()
            errorLogo.gone()
            errorMessage.gone()
            animLogo?.show()
            splashWarningListView.show()
            loadSplash()
        }

    }

    override fun showAppUpdateSuggestionDialog() {
        // True when the intent has no extras or its Source extra differs from
        // EnterSmsCodeActivity; a launch with Source set to EnterSmsCodeActivity gives false.
        val isShouldOpenNavigationActivity = activity.intent.extras == null ||
                activity.intent.getStringExtra(SOURCE) != ENTER_SMS_CODE_ACTIVITY
        AlertDialog.Builder(
            activity
        )
            .setTitle(R.string.app_update_suggestion_dialog_title)
            .setMessage(R.string.app_update_suggestion_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.app_update_suggestion_dialog_positive_button_label) { _, _ ->
                try {
                    // If the store-app address throws ActivityNotFoundException, the web store
                    // page is tried; the finally step resumes loading either way. The dialog is
                    // not cancelable, so this button is its only exit.
                    presenter.openWebScreen("market://details?id=${activity.packageName}")
                } catch (e: ActivityNotFoundException) {
                    presenter.openWebScreen("https://play.google.com/store/apps/details?id=${activity.packageName}")
                } finally {
                    presenter.onStartLoading(880, isShouldOpenNavigationActivity)
                }
            }.show()
    }

    private fun loadSplash() {
        val isShouldOpenNavigationActivity = activity.intent.extras == null ||
                activity.intent.getStringExtra(SOURCE) != ENTER_SMS_CODE_ACTIVITY
        presenter.onStartLoading(880, isShouldOpenNavigationActivity)
    }

    private fun startLoadingFromDialog(shouldOpenNavigationActivity: Boolean, di: DialogInterface, i: Int) {
        presenter.onStartLoading(880, shouldOpenNavigationActivity)
    }

    companion object {

        /**
         * The intent extra key and value checked when building the flag passed to onStartLoading.
         */
        private const val ENTER_SMS_CODE_ACTIVITY = "EnterSmsCodeActivity"
        private const val SOURCE = "Source"
    }
}
