/*
 * Wraps a masked code input, inflated from a layout, with a title, bottom text, clear, help and
 * error icons and a progress bar. Focus changes and completed-text callbacks from the input update
 * the private flags and the stored code, then updateState shows, hides and recolours the child
 * views from those flags. setError and setDefaultBottomText feed the same pass, and callers read
 * the code through onCodeChanged.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.setBaseBackground
import app.drawable.setSelectorBackground
import app.ui.extensions.getColor
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import app.ui.extensions.showKeyboard
import resources.Colors
import resources.Ids
import resources.Layouts
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText
import theme3.applyTextColor
import design.tokens.ColorToken

/**
 * Поле ввода ОТП-кода.
 *
 * ## Использование в коде
 *
 * PaySdkUIKitEditTextOTPInputView(context, attrs)
 *
 * ## Использование в XML-верстке
 *
 * `<ru.telvolin.paysdkuikit.PaySdkUIKitEditTextOTPInputView
 *      android:id="@+id/pay_sdkui_kit_otp_input_view"
 *      android:layout_width="match_parent"
 *      android:layout_height="match_parent" />`
 */
public class PaySdkUIKitEditTextOTPInputView @JvmOverloads public constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //region Internal state

    private var hasError = false // Есть ошибка

    private var focusLost = false // Фокус потерян

    /**
     * Last text reported by the input's complete-text callback; setCode does not write it
     * directly.
     */
    private var code = "" // Текущий код

    private var defaultBottomText: String = "" // Дефолтный текст

    //endregion

    //region Views

    private val codeInput: MtsPaySdkUIKitInputMaskEditText = View.inflate(context, Layouts.otpInputView, this)
        .findViewById<MtsPaySdkUIKitInputMaskEditText>(Ids.otpInput)
        .apply {
            // Keeps the system from saving and restoring the entered code with the view hierarchy
            // state.
            isSaveEnabled = false
        }

    private val hintIcon: ImageView = findViewById(Ids.helpImage)

    private val clearIcon: ImageView = findViewById(Ids.clearImage)

    private val errorIcon: ImageView = findViewById(Ids.errorImage)

    private val bottomText: TextView = findViewById(Ids.bottomText)

    private val titleText: TextView = findViewById(Ids.titleText)

    private val progressBar: ProgressBar = findViewById(Ids.otpProgress)

    //endregion

    //region Public properties

    public var onCodeChanged: ((String) -> Unit)? = null // Коллбэк на изменение кода

    public var imageViewClicked: (() -> Unit)? = null // Коллбэк клика на изображение

    public var editIsFocused: (() -> Unit)? = null // Коллбэк фокуса на поле ввода

    //endregion

    //region Constructor

    init {
        clearIcon.setThrottledClickListener {
            // Clears the input's text through setCode, which neither updates code nor calls
            // updateState itself.
            setCode("")
        }

        hintIcon.setThrottledClickListener {
            imageViewClicked?.invoke()
        }

        setupListeners()
    }

    //endregion

    //region Setup

    private fun setupListeners() {
        codeInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }

            if (!hasFocus) {
                focusLost = true
            }

            // Runs on both gaining and losing focus, because the clear icon, error icon and
            // colours all depend on isFocused.
            updateState()
        }
        codeInput.setOnCompleteTextChanged { text, _ ->
            code = text
            // An edit drops a previous error and the blur marker, so the bottom text falls back to
            // defaultBottomText in this updateState.
            hasError = false
            focusLost = false
            onCodeChanged?.invoke(text)
            updateState()
        }
    }

    //endregion

    //region Internal methods

    private fun updateState() {
        if (code.isEmpty()) {
            codeInput.setSelectorBackground()

            clearIcon.visibility = GONE
            errorIcon.visibility = GONE

            titleText.applyTextColor(ColorToken.TEXT_SECONDARY)
            bottomText.applyTextColor(ColorToken.TEXT_SECONDARY)
        } else {
            clearIcon.visibility = if (codeInput.isFocused) VISIBLE else GONE
            // The error icon and base background show only once the field is unfocused; for
            // example, code "12" with hasError true and no focus gives the error icon plus the
            // base background.
            errorIcon.visibility = if (hasError && !codeInput.isFocused) VISIBLE else GONE

            if (hasError && !codeInput.isFocused) {
                codeInput.setBaseBackground()
            } else {
                codeInput.setSelectorBackground()
            }

            // Error colour applies even without an error when the field is unfocused or was
            // blurred since the last edit, because focusLost is reset only by an edit. For
            // example, code "12", focused, focusLost false and no error gives secondary colours.
            if (hasError || !codeInput.isFocused || focusLost) {
                titleText.setTextColor(getColor(Colors.errorText))
                bottomText.setTextColor(getColor(Colors.errorText))
            } else {
                titleText.applyTextColor(ColorToken.TEXT_SECONDARY)
                bottomText.applyTextColor(ColorToken.TEXT_SECONDARY)
            }
        }

        // While an error is set, the text from setError stays; otherwise it is reset to the
        // default on each pass.
        if (!hasError) {
            bottomText.text = defaultBottomText
        }
        bottomText.visibility = if (defaultBottomText.isNotEmpty()) VISIBLE else GONE
        // This is the final visibility: the text shows only when it is non-empty and there is an
        // error, the field is unfocused, or focusLost is set.
        bottomText.visibility =
            if ((hasError || !codeInput.isFocused || focusLost) && bottomText.text.isNotEmpty()) VISIBLE else GONE
    }

    //endregion

    //region Public methods

    public fun setCodeLength(codeLength: Int) {
        // Replaces the whole filter array with a single length limit.
        codeInput.filters = arrayOf(InputFilter.LengthFilter(codeLength))
    }

    public fun focusCodeInput() {
        codeInput.requestFocus()
        codeInput.showKeyboard()
    }

    public fun dropFocus() {
        codeInput.clearFocus()
    }

    public fun setCode(code: String) {
        codeInput.setText(code)
        codeInput.text?.let {
            // Puts the cursor at the end of the new text; this is skipped for empty text.
            if (it.isNotEmpty()) codeInput.setSelection(it.length)
        }
    }

    public fun setError(text: String) {
        hasError = true

        // Must come before updateState, which keeps this text because hasError is already true.
        bottomText.text = text

        updateState()
    }

    public fun setDefaultBottomText(text: String) {
        this.defaultBottomText = text

        updateState()
    }

    public fun setInProgress(inProgress: Boolean) {
        // Does not call updateState, so icons hidden here stay hidden after progress ends until
        // the next focus or text change.
        codeInput.isEnabled = !inProgress

        clearIcon.isEnabled = !inProgress

        if (inProgress) {
            clearIcon.setVisible(false)
            errorIcon.setVisible(false)
        }

        progressBar.visibility = if (inProgress) VISIBLE else GONE
    }

    //endregion
}
