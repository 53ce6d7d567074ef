/*
 * Bill input built on a masked edit text. The mask's completion callback stores the extracted
 * value, clears the error, progress and focus-lost flags, reports it through onBillChanged and
 * restyles. Focus changes and the public setters for progress, validity, error and bottom text
 * also end in updateViews, which derives button, icon and progress bar visibility and the
 * background and text colors from bill, hasError, inProgress, isValid, focusLost and focus.
 * Validity and error messages come from the caller through setValid and setError.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.getColor
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import resources.ColorRes
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText

class PaySdkUIKitEditTextBillInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must precede the findViewById initializers below, since Kotlin runs init blocks and property
     * initializers in declaration order.
     */
    init {
        inflate(context, LayoutRes.billInputView, this)
    }

    private val billEditText = findViewById<MtsPaySdkUIKitInputMaskEditText>(IdRes.billEditText)
    private val helpButton = findViewById<ImageView>(IdRes.infoButton)
    /**
     * Bound to the error icon view and shown only when there is an error and the field is
     * unfocused.
     */
    private val infoIcon = findViewById<ImageView>(IdRes.errorIcon)
    private val clearButton = findViewById<ImageView>(IdRes.clearButton)
    private val errorText = findViewById<TextView>(IdRes.bottomText)
    private val topText = findViewById<TextView>(IdRes.topText)
    private val progressBar = findViewById<ProgressBar>(IdRes.progressBar)
    private var hasError = false
    private var inProgress = false
    private var isValid = false
    /**
     * Set when focus leaves and reset only when a new value is extracted, so error coloring
     * persists after the user returns to the field.
     */
    private var focusLost = false
    var onBillChanged: ((String) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null
    private var defaultBottomText = ""
    private var bill: String = ""

    init {
        clearButton.setThrottledClickListener {
            setBill("")
        }
        setupListeners()
    }

    private fun setupListeners() {
        billEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChanged(hasFocus)
        }
        billEditText.setOnCompleteTextChanged { extractedValue, _ ->
            onBillExtracted(extractedValue)
        }
    }

    private fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            editIsFocused?.invoke()
        }
        if (!hasFocus) {
            focusLost = true
        }
        updateViews()
    }

    private fun onBillExtracted(extractedValue: String) {
        bill = extractedValue
        // Any new value drops an error shown through setError and hides the progress bar until the
        // caller reports again.
        hasError = false
        inProgress = false
        focusLost = false
        onBillChanged?.invoke(extractedValue)
        updateViews()
    }

    private fun onImageViewClick() {
        imageViewClicked?.invoke()
    }

    private fun updateViews() {
        // An empty bill always gets neutral styling and hidden indicators, whatever the error and
        // progress flags say.
        if (bill.isEmpty()) {
            billEditText.setBackgroundResource(DrawableRes.inputBackgroundActive)
            clearButton.setVisible(false)
            infoIcon.setVisible(false)
            progressBar.setVisible(false)
            errorText.setTextColor(getColor(ColorRes.textDefault))
            topText.setTextColor(getColor(ColorRes.textDefault))
        } else {
            clearButton.setVisible(billEditText.isFocused && !inProgress)
            infoIcon.setVisible(hasError && !billEditText.isFocused)
            progressBar.setVisible(inProgress)
            // A valid, error-free bill or a focused field gets the active background; otherwise
            // the error background.
            billEditText.setBackgroundResource(
                when {
                    !hasError && isValid -> DrawableRes.inputBackgroundActive
                    billEditText.isFocused -> DrawableRes.inputBackgroundActive
                    else -> DrawableRes.inputBackgroundError
                }
            )
            errorText.setTextColor(
                getColor(
                    when {
                        // Example: an invalid bill in a focused field that never lost focus stays
                        // default-colored; after focus has left once, it turns error-colored even
                        // when refocused.
                        !hasError && (isValid || billEditText.isFocused && !focusLost) -> ColorRes.textDefault
                        else -> ColorRes.textError
                    }
                )
            )
            topText.setTextColor(
                getColor(
                    when {
                        !hasError && (isValid || billEditText.isFocused && !focusLost) -> ColorRes.textDefault
                        else -> ColorRes.textError
                    }
                )
            )
        }
        // While in error, the text set by setError is kept; otherwise the default bottom text is
        // restored.
        if (!hasError) errorText.text = defaultBottomText
        // Visibility depends only on the default text, so an error message stays hidden if no
        // default bottom text was ever set.
        errorText.setVisible(defaultBottomText.isNotEmpty())
    }

    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        updateViews()
    }

    fun setValid(isValid: Boolean) {
        this.isValid = isValid
        updateViews()
    }

    fun requestBillFocus() {
        billEditText.requestFocus()
    }

    /**
     * @param showHelpImage - показывать ли иконку помощи
     */
    fun setTopTextAndHelp(text: String?, showHelpImage: Boolean = false) {
        topText.setVisible(!text.isNullOrEmpty())
        topText.text = text
        helpButton.setVisible(showHelpImage)
        // The listener is attached even when the help button is hidden, and each call replaces the
        // previous one.
        helpButton.setThrottledClickListener {
            onImageViewClick()
        }
    }

    fun setBill(bill: String) {
        // The caret is then moved to the end so further typing appends.
        billEditText.setText(bill)
        billEditText.text?.let {
            if (it.isNotEmpty()) {
                billEditText.setSelection(it.length)
            }
        }
    }

    fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        updateViews()
    }

    fun setError(text: String) {
        // The message survives later redraws because hasError stays true until the next extracted
        // value.
        hasError = true
        errorText.text = text
        updateViews()
    }
}
