/*
 * Wraps a masked phone input, inflated from a layout, with an underline, help text, bottom text,
 * help, clear, error and valid icons and a progress bar. Focus and completed-text callbacks update
 * the flags and the stored phone. Callers report validity, errors, progress and the default text,
 * and setInProgress, setValid, setError and setDefaultBottomText each end in updateState. That
 * pass derives icon visibility, the underline background, text colours and the bottom text from
 * the flags.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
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
import resources.Colors
import resources.Ids
import resources.Layouts
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText
import theme3.applyTextColor
import design.tokens.ColorToken

/**
 * Телефонный ввод мобильного номера.
 *
 * ## Использование в коде
 *
 * PaySdkUIKitEditTextPhoneInputView(context, attrs)
 *
 * ## Использование в XML-верстке
 *
 * `<ru.telvolin.paysdkuikit.PaySdkUIKitEditTextPhoneInputView
 *      android:id="@+id/pay_sdkui_kit_phone_input_view"
 *      android:layout_width="match_parent"
 *      android:layout_height="match_parent" />`
 */
public class PaySdkUIKitEditTextPhoneInputView @JvmOverloads public constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //region Internal state

    private var hasError = false // Есть ошибка

    /**
     * Set only through setValid; edits do not reset it, so the caller must report validity again
     * for each new number.
     */
    private var isValid = false // Номер валиден

    private var focusLost = false // Фокус потерян

    /**
     * An edit clears this flag, which hides the progress bar on the same update.
     */
    private var inProgress = false // В процессе

    private var phone = "" // Введенный номер

    private var defaultBottomText = "" // Дефолтный текст

    //endregion

    //region Views

    private val phoneInput: MtsPaySdkUIKitInputMaskEditText = View.inflate(context, Layouts.phoneInputView, this)
        .findViewById(Ids.phoneInput)

    private val helpIcon: ImageView = findViewById(Ids.helpImage)

    private val clearIcon: ImageView = findViewById(Ids.clearImage)

    private val errorIcon: ImageView = findViewById(Ids.errorImage)

    private val validIcon: ImageView = findViewById(Ids.validImage)

    private val bottomText: TextView = findViewById(Ids.bottomText)

    private val helpText: TextView = findViewById(Ids.titleText)

    private val underline: View = findViewById(Ids.phoneUnderline)

    private val progressBar: ProgressBar = findViewById(Ids.phoneProgress)

    //endregion

    //region Public properties

    public var onPhoneChanged: ((String) -> Unit)? = null // Коллбэк на изменение номера

    public var imageViewClicked: (() -> Unit)? = null // Коллбэк клика на изображение

    public var editIsFocused: (() -> Unit)? = null // Коллбэк фокуса на поле ввода

    //endregion

    //region Constructor

    init {
        clearIcon.setThrottledClickListener {
            // setPhone neither updates phone nor calls updateState itself; the state follows the
            // input's text callback.
            setPhone("")
        }

        setupListeners()
    }

    //endregion

    //region Setup

    private fun setupListeners() {
        phoneInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }

            if (!hasFocus) {
                focusLost = true
            }

            updateState()
        }
        phoneInput.setOnCompleteTextChanged { text, _ ->
            phone = text
            // An edit ends progress and drops the error and the blur marker before onPhoneChanged
            // is notified.
            inProgress = false
            hasError = false
            focusLost = false
            onPhoneChanged?.invoke(text)
            updateState()
        }
    }

    //endregion

    //region Internal methods

    private fun updateState() {
        // An empty number hides every status icon and the progress bar and uses neutral colours,
        // even while inProgress or hasError is set.
        if (phone.isEmpty()) {
            underline.setSelectorBackground()

            clearIcon.visibility = GONE
            progressBar.visibility = GONE
            validIcon.visibility = GONE
            errorIcon.visibility = GONE

            helpText.applyTextColor(ColorToken.TEXT_SECONDARY)
            bottomText.applyTextColor(ColorToken.TEXT_SECONDARY)
        } else {
            // The clear icon shows only while focused and idle; the valid icon shows only when the
            // number is valid, error-free, idle and unfocused.
            clearIcon.visibility = if (phoneInput.isFocused && !inProgress) VISIBLE else GONE
            errorIcon.visibility = if (hasError && !phoneInput.isFocused) VISIBLE else GONE
            validIcon.visibility =
                if (!hasError && !inProgress && isValid && !phoneInput.isFocused) VISIBLE else GONE
            progressBar.visibility = if (inProgress) VISIBLE else GONE

            // && binds tighter than ||, so the selector underline shows while focused, or when
            // valid without an error. An unfocused number that is invalid or has an error gets the
            // base underline.
            if (!hasError && isValid || phoneInput.isFocused) {
                underline.setSelectorBackground()
            } else {
                underline.setBaseBackground()
            }

            // Error colour applies unless the number is valid, or focused with no blur since the
            // last edit. For example, invalid "900", focused, focusLost false and no error gives
            // secondary colours; after a blur it turns red.
            if (hasError || !(isValid || phoneInput.isFocused && !focusLost)) {
                helpText.setTextColor(getColor(Colors.errorText))
                bottomText.setTextColor(getColor(Colors.errorText))
            } else {
                helpText.applyTextColor(ColorToken.TEXT_SECONDARY)
                bottomText.applyTextColor(ColorToken.TEXT_SECONDARY)
            }
        }

        if (!hasError) {
            bottomText.text = defaultBottomText
        }
        // Hidden only with no error and a number that is valid or freshly focused. Any other case
        // shows it, including an empty field that is neither valid nor focused.
        bottomText.visibility =
            if (!hasError && (isValid || phoneInput.isFocused && !focusLost)) GONE else VISIBLE
    }

    //endregion

    //region Public methods

    public fun focusPhoneInput() {
        phoneInput.requestFocus()
    }

    /**
     * Null or empty text hides the help line. The help icon's click listener is attached only
     * here, so imageViewClicked is not reached before the first call.
     */
    public fun showHelpText(text: String?, showHelpImage: Boolean = false) {
        this.helpText.setVisible(!text.isNullOrEmpty())
        this.helpText.text = text

        helpIcon.setVisible(showHelpImage)
        helpIcon.setThrottledClickListener {
            imageViewClicked?.invoke()
        }
    }

    public fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress

        updateState()
    }

    public fun setPhone(phone: String) {
        phoneInput.setText(phone)
        phoneInput.text?.let {
            // Moves the cursor to the end of a non-empty number.
            if (it.isNotEmpty()) phoneInput.setSelection(it.length)
        }
    }

    public fun setValid(isValid: Boolean) {
        this.isValid = isValid

        updateState()
    }

    public fun setError(text: String) {
        hasError = true

        // Set before updateState so the error text survives, because the reset to
        // defaultBottomText runs only when hasError is false.
        bottomText.text = text

        updateState()
    }

    public fun setDefaultBottomText(text: String) {
        this.defaultBottomText = text

        updateState()
    }

    //endregion
}
