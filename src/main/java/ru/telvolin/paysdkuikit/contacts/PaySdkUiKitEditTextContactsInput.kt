/*
 * A compound contact input inflated from a layout, made of a masked edit field with a top label,
 * underline, clear button, error icon, progress bar, phone label and bottom text. The private
 * flags hasError, isPhone, isValid, focusLost and loading hold the state. Most setters and both
 * input listeners change these flags and then call refreshState, which recomputes the visibility
 * and colors of the child views from the flags, the current text and focus. When the mask reports
 * a completed value, the error, loading and focusLost flags are reset and onCompleteInput receives
 * the extracted value.
 */
package ru.telvolin.paysdkuikit.contacts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.getColor
import app.ui.extensions.isNumeric
import app.ui.extensions.setVisible
import app.ui.extensions.showKeyboard
import res.ColorRes
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText

internal class PaySdkUiKitEditTextContactsInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val topTextView: TextView
    private val underlineView: View
    private val phoneLabel: TextView
    private val inputField: MtsPaySdkUIKitInputMaskEditText
    private val clearButton: ImageView
    private val validIcon: ImageView
    private val bottomText: TextView
    private val progressBar: ProgressBar
    /**
     * Set only by setError and cleared on completed input. While it is set, bottomText keeps the
     * error message instead of defaultBottomText.
     */
    private var hasError = false
    /**
     * Controls phoneLabel. setPhoneMode sets it directly; otherwise it is derived from whether the
     * value is numeric.
     */
    private var isPhone = false
    /**
     * Starts true. When false, the underline and texts switch to error colors unless the rules in
     * refreshState keep the default.
     */
    private var isValid = true
    /**
     * Becomes true the first time focus leaves the field and stays true until completed input
     * resets it.
     */
    private var focusLost = false
    /**
     * While set, with text present, the clear button is hidden and the progress bar is shown.
     */
    private var loading = false

    /**
     * When this is empty, bottomText is hidden unless there is an error.
     */
    private var defaultBottomText = ""

    /**
     * Receives the extracted value from the mask, before the state is refreshed.
     */
    var onCompleteInput: ((input: String) -> Unit)? = null

    init {
        inflate(context, LayoutRes.contactsInput, this)
        topTextView = findViewById(IdRes.contactsInputTopText)
        underlineView = findViewById(IdRes.contactsInputUnderline)
        phoneLabel = findViewById(IdRes.contactsInputPhoneLabel)
        inputField = findViewById(IdRes.contactsInputField)
        clearButton = findViewById(IdRes.contactsInputClearButton)
        validIcon = findViewById(IdRes.contactsInputErrorIcon)
        bottomText = findViewById(IdRes.contactsInputBottomText)
        progressBar = findViewById(IdRes.contactsInputProgressBar)
        clearButton.setOnClickListener(::clearText)
        bindListeners()
        // Runs once after setup so the initial view states match the default flags.
        refreshState()
    }

    private fun clearText(v: View) {
        inputField.setText("")
    }

    private fun bindListeners() {
        inputField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                focusLost = true
            }
            refreshState()
        }

        inputField.setOnCompleteTextChanged { extractedValue, _ ->
            isPhone = extractedValue.isNumeric()
            loading = false
            hasError = false
            focusLost = false
            // The callback runs before refreshState, so a setError or setLoading made inside it is
            // kept by the following refresh.
            onCompleteInput?.invoke(extractedValue)
            refreshState()
        }
    }

    private fun refreshState() {
        // Null or empty text takes the reset branch whatever the flags are.
        val inputVisible = !inputField.text.isNullOrEmpty()

        if (inputVisible) {
            clearButton.setVisible(inputField.isFocused && !loading)
            validIcon.setVisible(hasError && !inputField.isFocused)
            progressBar.setVisible(loading)
            phoneLabel.setVisible(isPhone)

            // Because && binds tighter than ||, focus alone keeps the default underline. For
            // example, hasError=false, isValid=false and unfocused gives the error underline.
            underlineView.setBackgroundResource(
                if (!hasError && isValid || inputField.isFocused) {
                    DrawableRes.underlineDefault
                } else {
                    DrawableRes.underlineError
                }
            )
            // Texts use a stricter rule than the underline: an error turns them red even while
            // focused. Invalid text stays default only while focused and before focus was ever
            // lost. For example, isValid=false, focused and focusLost=true gives error text under
            // a default underline.
            bottomText.setTextColor(
                getColor(
                    if (!hasError && (isValid || inputField.isFocused && !focusLost))
                        ColorRes.textDefault else ColorRes.textError
                )
            )
            topTextView.setTextColor(
                getColor(
                    if (!hasError && (isValid || inputField.isFocused && !focusLost))
                        ColorRes.textDefault else ColorRes.textError
                )
            )
        } else {
            // вернем состояние по умолчанию
            underlineView.setBackgroundResource(DrawableRes.underlineDefault)
            clearButton.setVisible(false)
            progressBar.setVisible(false)
            // The phone label still follows isPhone when the field is empty.
            phoneLabel.setVisible(isPhone)
            bottomText.setTextColor(getColor(ColorRes.textDefault))
            topTextView.setTextColor(getColor(ColorRes.textDefault))
        }

        // Without an error, every refresh rewrites bottomText with defaultBottomText. During an
        // error it keeps the setError message.
        if (!hasError) bottomText.text = defaultBottomText
        bottomText.setVisible(hasError || defaultBottomText.isNotEmpty())
    }

    fun setBlocked(isBlock: Boolean) {
        // Only toggles enabling; the visual state is not refreshed.
        inputField.isEnabled = !isBlock
        clearButton.isEnabled = !isBlock
    }

    fun setPhoneMode(isPhone: Boolean) {
        this.isPhone = isPhone
        refreshState()
    }

    fun setValid(isValid: Boolean) {
        this.isValid = isValid
        refreshState()
    }

    fun focusInput() {
        // Focus moves to the field, and the focus listener then refreshes the state.
        inputField.showKeyboard()
        inputField.requestFocus()
    }

    fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        refreshState()
    }

    fun setError(text: String) {
        hasError = true
        // The message is written before refreshState, which leaves it in place because hasError is
        // already true.
        bottomText.text = text

        refreshState()
    }

    fun setHint(text: String?) {
        inputField.setHint(text)

        refreshState()
    }

    fun setLoading(inProgress: Boolean) {
        loading = inProgress
        refreshState()
    }

    fun setText(input: String) {
        // isPhone is computed from the raw string before the mask processes it. The cursor then
        // moves to the end of any non-empty text.
        isPhone = input.isNumeric()
        inputField.setText(input)
        inputField.text?.let {
            if (it.isNotEmpty()) inputField.setSelection(it.length)
        }
        refreshState()
    }

    fun setTopText(text: String?) {
        // Hidden for null or empty text. The label's color is still set by refreshState.
        topTextView.setVisible(!text.isNullOrEmpty())
        topTextView.text = text
    }
}
