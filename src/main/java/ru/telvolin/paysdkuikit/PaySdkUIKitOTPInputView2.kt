/*
 * Combines a phone label, a code entry field and a resend button into one OTP form. The host calls
 * configure for the phone and the code length, calls setTimeLeft on every countdown tick, and
 * calls setInProgress around requests. Both flags feed updateResend, which decides whether resend
 * is enabled. Codes flow from the inner field's onCodeChanged to onCodeEntryCompleted once they
 * reach codeLength. A resend click is reported first, and then the field is cleared and refocused.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.setThrottledClickListener

class PaySdkUIKitOTPInputView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val phoneLabel: TextView
    private val resendButton: TextView
    private val codeInput: PaySdkUIKitEditTextOTPInputView
    private var isInProgress = false
    private var isTimerRunning = false
    private var phoneNumber: String? = null
    /**
     * Expected code length; configure overwrites it and passes the same value to the inner field
     * so both agree.
     */
    private var codeLength = 5

    var onTimerFinished: (() -> Unit)? = null

    var onCodeEntryCompleted: ((String) -> Unit)? = null
    var onResendCodeClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.otp_input_view, this)

        phoneLabel = findViewById(R.id.phoneLabel)
        resendButton = findViewById(R.id.resendButton)
        codeInput = findViewById(R.id.codeInput)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.OTPInputStyleable
            )

            // When attributes are present and resetOnAttach is false or absent, the inner field
            // drops focus during construction; otherwise focus is left as is.
            val resetOnAttach = typedArray.getBoolean(R.styleable.OTPInputStyleable_resetOnAttach, false)

            if (!resetOnAttach) resetCodeInput()
        }

        codeInput.onCodeChanged = { code ->
            notifyCodeEntered(code)
        }
        resendButton.setThrottledClickListener {
            notifyResendClicked()
        }
    }

    private fun notifyCodeEntered(code: String) {
        // Fires only on an exact length match: with codeLength 5, "1234" is ignored and "12345" is
        // reported.
        if (code.length == codeLength) onCodeEntryCompleted?.invoke(code)
    }

    private fun notifyResendClicked() {
        // The listener runs before the field is emptied, and clearCode then refocuses the input.
        onResendCodeClick?.invoke()
        clearCode()
    }

    private fun setPhoneNumber(value: String?) {
        if (value == null) return
        phoneNumber = value
        phoneLabel.text = context.getString(R.string.phoneFormat, value)
    }

    fun clearCode() {
        codeInput.setCode("")
        resetInput()
    }

    fun resetInput() {
        codeInput.focusCodeInput()
    }

    fun setInProgress(inProgress: Boolean) {
        this.isInProgress = inProgress
        updateResend()
        codeInput.setInProgress(inProgress)
    }

    fun setTimeLeft(timeLeftInSeconds: Int) {
        updateResend()
        // Zero ends the countdown: resetTimer restores the resend label and re-enables the button
        // unless a request is in progress. For 30, the flag is set, the button stays disabled and
        // shows the timerText string formatted with "30".
        if (timeLeftInSeconds == 0) {
            resetTimer()
            return
        }
        if (!isTimerRunning) isTimerRunning = true
        updateResend()
        resendButton.text = formatTimerText(timeLeftInSeconds)
    }

    fun setCode(code: String) {
        codeInput.setCode(code)
    }

    private fun updateResend() {
        // Enabled only when neither a request nor a countdown is active.
        resendButton.isEnabled = !isInProgress && !isTimerRunning
    }

    private fun formatTimerText(seconds: Int): String {
        return context.getString(R.string.timerText, seconds.toString())
    }

    private fun resetTimer() {
        isTimerRunning = false
        updateResend()
        resendButton.text = context.getString(R.string.resendText)
    }

    private fun resetCodeInput() {
        codeInput.dropFocus()
    }

    fun showCodeError(textError: String) {
        codeInput.setError(textError)
    }

    /**
     * Конфигурация компонента
     * @param phoneNumber: Номер телефона
     * @param codeLength: Длина кода
     */
    fun configure(phoneNumber: String? = null, codeLength: Int? = 5) {
        phoneNumber?.let { setPhoneNumber(it) }
        // A null length keeps the current value, but omitting the argument passes the default 5.
        codeLength?.let {
            codeInput.setCodeLength(it)
            this.codeLength = it
        }
    }
}
