/*
 * Email field whose icons, colours and bottom text are all redrawn by updateState from the entered
 * text, focus, a validity flag and an error set from outside. Validity is never computed here: the
 * owner supplies it through setValid or setError, for example in response to onEmailChanged. Each
 * text change stores the extracted value, clears the error and the touched flag, notifies the
 * owner and redraws. Losing focus marks the field as touched. While an error is set, the bottom
 * text shows its message; otherwise it shows the default text.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.drawable.setBaseBackground
import app.drawable.setSelectorBackground
import app.ui.extensions.getColor
import app.ui.extensions.setThrottledClickListener
import design.tokens.ColorToken
import payment.ui2.ColorRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText
import theme3.applyTextColor

class PaySdkUIKitEditTextEmailInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // region Callbacks
    var onEmailChanged: ((email: String) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null
    // endregion

    // region Internal state
    private var isValid = false
    /**
     * Becomes true when focus is lost and is reset by each edit; while focused and untouched, an
     * unconfirmed email is not coloured as an error.
     */
    private var isTouched = false
    /**
     * Set only by setError and cleared by the next text change.
     */
    private var hasError = false
    private var defaultBottomText: String = ""
    private var email: String = ""


    // endregion

    // region Views
    private val editText: MtsPaySdkUIKitInputMaskEditText
    private val helpIcon: ImageView
    private val clearIcon: ImageView
    private val errorIcon: ImageView
    private val validIcon: ImageView
    private val bottomText: TextView
    private val labelText: TextView
    // endregion

    // region Initialization
    init {
        inflate(context, LayoutRes.emailInputView, this)

        editText = findViewById(IdRes.emailEditText)
        helpIcon = findViewById(IdRes.helpImage)
        clearIcon = findViewById(IdRes.clearIcon)
        errorIcon = findViewById(IdRes.errorIcon)
        validIcon = findViewById(IdRes.validIcon)
        bottomText = findViewById(IdRes.bottomText)
        labelText = findViewById(IdRes.labelText)

        // Set up clicks
        clearIcon.setThrottledClickListener(::onClearClick)
        helpIcon.setThrottledClickListener { imageViewClicked?.invoke() }

        // Setup listeners
        setupListeners()
    }
    // endregion

    // region Public API
    fun setValid(isValid: Boolean) {
        this.isValid = isValid
        updateState()
    }

    fun focusInput() {
        editText.requestFocus()
    }

    fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        updateState()
    }

    /**
     * Only writes the text and moves the cursor to the end; email and the drawn state change only
     * through the text-change listener.
     */
    fun setEmail(bill: String) {
        editText.setText(bill)
        val text = editText.text
        if (!text.isNullOrEmpty()) {
            editText.setSelection(text.length)
        }
    }

    /**
     * The message stays until the next edit, because updateState overwrites bottomText only when
     * there is no error.
     */
    fun setError(text: String) {
        hasError = true
        bottomText.text = text
        updateState()
    }
    // endregion

    // region Private helpers

    /**
     * Обновляет состояние отображения компонента
     */
    private fun updateState() {
        // An empty email always looks neutral, whatever hasError or isValid say.
        if (email.isEmpty()) {
            editText.setSelectorBackground()
            clearIcon.isVisible = false
            errorIcon.isVisible = false
            validIcon.isVisible = false
            labelText.applyTextColor(ColorToken.TEXT_SECONDARY)
            bottomText.applyTextColor(ColorToken.TEXT_SECONDARY)
        } else {
            // The clear icon shows only while focused; the error and valid icons show only while
            // unfocused, and never both at once.
            clearIcon.isVisible = editText.isFocused
            errorIcon.isVisible = hasError && !editText.isFocused
            validIcon.isVisible = !hasError && isValid && !editText.isFocused
            if ((!hasError && isValid) || editText.isFocused) {
                editText.setSelectorBackground()
            } else {
                editText.setBaseBackground()
            }
            // Example: after a blur isTouched is true, so when the field is refocused with isValid
            // false it turns red until the next keystroke resets isTouched.
            if (!hasError && (isValid || (editText.isFocused && !isTouched))) {
                labelText.applyTextColor(ColorToken.TEXT_SECONDARY)
                bottomText.applyTextColor(ColorToken.TEXT_SECONDARY)
            } else {
                labelText.setTextColor(getColor(ColorRes.error))
                bottomText.setTextColor(getColor(ColorRes.error))
            }
        }

        if (!hasError) {
            bottomText.text = defaultBottomText
        }

        // Visibility depends only on the default text, so a setError message is hidden whenever
        // the default text is empty.
        bottomText.isVisible = defaultBottomText.isNotEmpty()
    }
    // endregion

    // region Click handlers

    private fun onClearClick(view: View) {
        // Clears through setEmail, so the email value and state reset via the text-change
        // listener.
        setEmail("")
    }
    // endregion

    // region Listeners
    private fun setupListeners() {
        // Focus
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }
            // A blur marks the field as touched; only an edit clears this flag.
            if (!hasFocus) {
                isTouched = true
            }
            updateState()
        }

        // text changed
        editText.setOnCompleteTextChanged { extractedValue, _ ->
            email = extractedValue
            hasError = false
            isTouched = false
            onEmailChanged?.invoke(extractedValue)
            updateState()
        }
    }
    // endregion
}
