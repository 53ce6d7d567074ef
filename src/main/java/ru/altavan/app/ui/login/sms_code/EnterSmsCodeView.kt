/*
 * Runs the SMS code entry screen as the passive view of a presenter. init sizes and limits a
 * PinView to the code length, sets the hint texts, wires the buttons, the keyboard listener and
 * the SMS Retriever, and starts the resend timer. Typed or auto-read digits go through one
 * TextWatcher, which hands the full code to the presenter; the presenter then calls back into the
 * update, error, loading and navigation methods here. init must run first, since presenter,
 * keyboardVM and progressDialog are set only there.
 */
package ru.altavan.app.ui.login.sms_code

import android.content.IntentFilter
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.broadcast_receiver.MySMSBroadcastReceiver
import ru.altavan.app.ui.base.widget.KeyboardVisibilityManager
import ru.altavan.app.ui.base.widget.OnKeyboardVisibilityListener
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.widget.AnimatedCheckMarkDialog
import ru.altavan.app.widget.pinview.PinView

/**
 * Serves as the screen's view and also as the listener for keyboard changes and retrieved SMS
 * codes, so this same instance is handed to the receiver and to the keyboard manager.
 */
class EnterSmsCodeView(
    val view: View,
    private val activity: AppCompatActivity,
    private val smsBroadcast: MySMSBroadcastReceiver
) :
    EnterSmsCodeContract.View,
    MySMSBroadcastReceiver.OTPReceiveListener,
    OnKeyboardVisibilityListener {

    /**
     * Null until init, so the ?. calls in the loading and navigation methods do nothing before
     * then.
     */
    private var progressDialog: AnimatedCheckMarkDialog? = null
    /**
     * Read before init, it throws UninitializedPropertyAccessException; showErrorPlaceHolder and
     * startMainScreen both read it.
     */
    lateinit var presenter: EnterSmsCodeContract.Presenter
    private var keyboardVM: KeyboardVisibilityManager? = null
    override fun init(
        presenter: EnterSmsCodeContract.Presenter,
        phoneNumber: String,
        codeLength: Int,
        showPushState: Boolean,
    ) {
        this.presenter = presenter
        presenter.listenLibverifyError()
        view.findViewById<PinView>(R.id.pinView).apply {
            itemCount = codeLength
        }
        // Codes of LIBVERIFY_MIN_CODE_LENGTH (6) digits or more get margin_4 between cells, and
        // shorter ones get margin_8, so a 4-digit code uses margin_8.
        val spacing = if (codeLength >= LIBVERIFY_MIN_CODE_LENGTH) activity.resources.getDimension(R.dimen.margin_4) else activity.resources.getDimension(
            R.dimen.margin_8
        )
        view.findViewById<PinView>(R.id.pinView).setItemSpacing(spacing.toInt())

        // With showPushState the title and hint both change; otherwise only the hint gets the
        // SMS-only text and the title stays as laid out.
        if (showPushState) showPushSmsState(phoneNumber)
        else view.findViewById<AppCompatTextView>(R.id.tv_hint).text =
            activity.getString(R.string.auth_sms_subtitle_sms_only_android,
                MaskUtil.getFormattedPhoneNumber(activity, phoneNumber)
            )

        keyboardVM = KeyboardVisibilityManager(activity)
        keyboardVM?.setKeyboardVisibilityListener(this)

        presenter.startSmsTimer()

        // The length filter caps both typing and later setText calls at codeLength characters, so
        // a longer auto-read code is cut before the watcher sees it.
        view.findViewById<PinView>(R.id.pinView).apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(codeLength))
        }
        view.findViewById<PinView>(R.id.pinView).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Fires on typing, on onOTPReceived's setText and on the clears in the error
                // methods; only exactly codeLength characters submit, so a cleared field never
                // resubmits.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null)
                        if (s.length == codeLength) {
                            presenter.onCodeEntered(
                                text.toString(),
                                phoneNumber
                            )
                        }
                }
            })
        }
        // Starts the SMS Retriever client, then registers smsBroadcast for SMS_RETRIEVED_ACTION
        // with this view as its OTP listener.
        startSMSListener()
        registerSmsListener()

        view.findViewById<TextView>(R.id.btn_new_code).setOnClickListener {
            presenter.onNewSmsRequested()
        }

        view.findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener {
            presenter.onBackPressed()
        }

        // Tied to the activity's lifecycleScope; showLoading, hideLoading and startMainScreen all
        // go through it.
        progressDialog = AnimatedCheckMarkDialog(activity.lifecycleScope, activity)
    }

    /**
     * At 0 the resend button shows the plain label in purple and becomes clickable; otherwise it
     * shows the remaining time in grey and ignores clicks.
     */
    override fun updateSmsTime(timeSeconds: Long) {
        if (timeSeconds == 0L) {
            view.findViewById<TextView>(R.id.btn_new_code).text = activity.getString(R.string.auth_sms_not_received_android, "")
            view.findViewById<TextView>(R.id.btn_new_code).setTextColor(ContextCompat.getColor(
                App.context, R.color.purple))
            view.findViewById<TextView>(R.id.btn_new_code).isClickable = true
        } else {
            // Minutes and seconds are zero-padded, so 125 seconds renders as (02:05).
            view.findViewById<TextView>(R.id.btn_new_code).text =
                activity.getString(R.string.auth_sms_not_received_android,
                    String.format(
                        "(%02d:%02d)",
                        timeSeconds / 60,
                        timeSeconds % 60
                    ))
            view.findViewById<TextView>(R.id.btn_new_code).setTextColor(ContextCompat.getColor(App.context, R.color.grey))
            view.findViewById<TextView>(R.id.btn_new_code).isClickable = false
        }
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String?) {
        // A null error falls back to the network message and sends no event; a non-empty error is
        // reported even when show is false, and an empty one is shown as empty text.
        val msg = error ?: activity.getString(R.string.network_error)
        if (error?.isNotEmpty() == true) {
            presenter.sendLoginFailEvent(error)
        }
        // The overlay and the back button swap visibility, and the presenter's timer restarts each
        // time the overlay is shown.
        if (show) {
            view.findViewById<AppCompatImageView>(R.id.btn_back).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.error_place_holder).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.tv_error_holder).text = msg
            presenter.startErrorPlaceHolderTimer()
        } else {
            view.findViewById<ConstraintLayout>(R.id.error_place_holder).visibility = View.GONE
            view.findViewById<AppCompatImageView>(R.id.btn_back).visibility = View.VISIBLE
        }
    }

    /**
     * The base bottom margin is margin_32; while the keyboard shows, its height minus the
     * navigation bar height is added, so a 900 px keyboard and a 120 px bar add 780 px.
     */
    override fun onVisibilityChanged(isVisible: Boolean, keyboardHeight: Int) {
        var margin = activity.resources.getDimension(R.dimen.margin_32).toInt()
        if (isVisible)
            margin += keyboardHeight - (keyboardVM?.androidBottomNavigationHeight ?: 0)
        val lp = view.findViewById<TextView>(R.id.btn_new_code).layoutParams as ConstraintLayout.LayoutParams
        lp.bottomMargin = margin
        // The params are assigned back so the new margin takes effect.
        view.findViewById<TextView>(R.id.btn_new_code).layoutParams = lp
    }

    /**
     * Unregisters first so later broadcasts cannot overwrite the field; setText then runs the
     * TextWatcher, which submits a full-length code, and the cursor moves to the end.
     */
    override fun onOTPReceived(otp: String) {
        unregisterSmsListener()
        view.findViewById<PinView>(R.id.pinView).setText(otp)
        view.findViewById<PinView>(R.id.pinView).setSelection(view.findViewById<PinView>(R.id.pinView).length())
    }

    /**
     * Undoes the bindings made in init: the receiver registration, the receiver's OTP listener and
     * the keyboard listener.
     */
    override fun onDestroy() {
        unregisterSmsListener()
        smsBroadcast.unbindOTPListener()
        keyboardVM?.removeGlobalListener(this)
    }

    /**
     * A code from the presenter takes the same path as an SMS code, including unregistering and
     * auto-submitting.
     */
    override fun showRetrievedCode(code: String) {
        onOTPReceived(code)
    }

    /**
     * The hint takes codeLength as its format argument, while the PinView keeps the item count set
     * in init.
     */
    override fun showCallUiState(codeLength: Int) {
        view.findViewById<AppCompatTextView>(R.id.tv_title).text =
            activity.getString(R.string.auth_call_ui_code_title)
        view.findViewById<AppCompatTextView>(R.id.tv_hint).text =
            activity.getString(R.string.auth_call_ui_code_subtitle_android,
                codeLength
            )
    }

    override fun showPushSmsState(phoneNumber: String) {
        view.findViewById<AppCompatTextView>(R.id.tv_title).text =
            activity.getString(R.string.auth_sms_title)
        view.findViewById<AppCompatTextView>(R.id.tv_hint).text =
            activity.getString(R.string.auth_sms_subtitle_android, MaskUtil.getFormattedPhoneNumber(activity, phoneNumber))
    }

    override fun showLoading() {
        progressDialog?.showLoader()
    }

    override fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun onOTPTimeOut() {}

    /**
     * The callback is set before next() so the presenter opens the map screen once the dialog
     * completes.
     */
    override fun startMainScreen() {
        progressDialog?.completed = {
            presenter.openMapScreen()
        }
        progressDialog?.next()
    }

    /**
     * The listener is bound before registering, so a broadcast right after registration already
     * has a target.
     */
    private fun registerSmsListener() {
        smsBroadcast.initOTPListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        LocalBroadcastManager.getInstance(activity).registerReceiver(smsBroadcast,
            intentFilter
        )
    }

    private fun unregisterSmsListener() {
        LocalBroadcastManager.getInstance(activity)
            .unregisterReceiver(smsBroadcast)
    }

    /**
     * Neither success nor failure of the start is acted on.
     */
    private fun startSMSListener() {
        val client = SmsRetriever.getClient(activity)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }

    /**
     * Clearing leaves the field empty for the next attempt without resubmitting.
     */
    override fun showWrongSmsCodeError() {
        view.findViewById<PinView>(R.id.pinView).editableText.clear()
        error(activity.getString(R.string.wrong_sms_code_error))
    }

    override fun showUserBlockedError() {
        view.findViewById<PinView>(R.id.pinView).editableText.clear()
        error(activity.getString(R.string.user_blocked_error))
    }
}

// Codes of this length or longer get the narrower pin spacing
private const val LIBVERIFY_MIN_CODE_LENGTH = 6
