/*
 * Amount input: it inflates its layout, finds its child views and watches the suffix edit text.
 * Each text change is parsed into a BigDecimal, reported through onAmountChanged, checked against
 * optional min and max limits and an external limit flag, and then updateViews redraws the
 * background, error text, icons and buttons from the stored flags. Focus changes and most public
 * setters also end in updateViews, so visual state is derived from the fields rather than set
 * piecemeal.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.getColor
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import app.ui.extensions.toPriceString
import layout.Edge
import layout.Tooltip
import resources.ColorRes
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import payment.ui2.StringRes
import ru.telvolin.paysdkuikit.edit.EditTextWithSuffix
import java.math.BigDecimal

class PaySdkUIKitEditTextAmountInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout must
     * be inflated here, before the findViewById lookups below, or they would find no children.
     */
    init {
        inflate(context, LayoutRes.amountInputView, this)
    }

    private val editText = findViewById<EditTextWithSuffix>(IdRes.amountEditText)
    private val infoButton = findViewById<ImageView>(IdRes.infoButton)
    private val clearButton = findViewById<ImageView>(IdRes.clearButton)
    private val errorIcon = findViewById<ImageView>(IdRes.errorIcon)
    private val errorText = findViewById<TextView>(IdRes.bottomText)
    private val topText = findViewById<TextView>(IdRes.topText)
    /**
     * Stays zero whenever the field is empty or its text does not parse as a number.
     */
    private var amount: BigDecimal = BigDecimal.ZERO
    private var minAmount: BigDecimal? = null
    private var maxAmount: BigDecimal? = null
    private var showInfo = false
    private var hasError = false
    /**
     * Set only through setLimitError; when true it forces an error whatever the min and max limits
     * say.
     */
    private var limitExceeded = false
    /**
     * When true, min and max violations show the generic amountError string instead of a message
     * with the formatted limit.
     */
    private var shortErrorMessage = false
    private var infoText: String? = null
    var onAmountChanged: ((BigDecimal) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null

    /**
     * Листенер изменения фокуса на инпуте для родительского кода
     */
    var onFocusChange: ((Boolean) -> Unit)? = null
    /**
     * Invoked from validateAmount only when both min and max limits are set.
     */
    var onExceededLimit: ((underTheLimit: Boolean, overLimit: Boolean, hasError: Boolean) -> Unit)? = null
    private var maxLimitErrorMessageResId: Int? = null

    /**
     * Placed after the view fields so clearButton and editText are already bound.
     */
    init {
        clearButton.setThrottledClickListener {
            // Clearing goes through the edit text, so the TextWatcher resets amount to zero and
            // revalidates.
            setAmount("")
        }
        setupListeners()
    }

    private fun validateAmount() {
        val min = minAmount
        val max = maxAmount
        // Example: min 10, max 100, amount 5 gives an error; amount 50 still gives an error while
        // limitExceeded is true.
        hasError = (min != null && amount < min) || (max != null && amount > max) || limitExceeded
        // Example: amount 150 with min 10 and max 100 reports (false, true, true).
        if (min != null && max != null) onExceededLimit?.invoke((amount < min), (amount > max), hasError)
        updateViews()
    }

    private fun setupListeners() {
        editText.withCurrency = true
        editText.setOnFocusChangeListener { _, hasFocus -> onFocusChanged(hasFocus) }
        editText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Whitespace is stripped before parsing, e.g. "1 234,5" becomes "1234,5" and
                    // then "1234.5"; empty text yields null and thus zero.
                    val text = s?.takeIf { it.isNotEmpty() }?.filter { !it.isWhitespace() }?.toString()
                    val newAmount = text?.replace(',', '.')?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    amount = newAmount
                    // The callback runs before validateAmount, so hasError still reflects the
                    // previous amount while it executes.
                    onAmountChanged?.invoke(amount)
                    validateAmount()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            }
        )
    }

    private fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) editIsFocused?.invoke()
        onFocusChange?.invoke(hasFocus)
        updateViews()
    }

    private fun onImageViewClick() {
        imageViewClicked?.invoke()
    }

    private fun onInfoClick() {
        infoText?.let {
            Tooltip.Builder(infoButton)
                .setText(it)
                .setGravity(Edge.BOTTOM)
                .build()
                .show()
        }
    }

    private fun updateViews() {
        // With an error, the focused field keeps the active background and only an unfocused one
        // shows the error background.
        if (hasError) {
            editText.setBackgroundResource(
                if (!editText.isFocused) DrawableRes.inputBackgroundError else DrawableRes.inputBackgroundActive
            )
            // Messages are written in order min, max, then limit exceeded, so the limit-exceeded
            // text overrides any limit message.
            minAmount?.let {
                if (amount < it) errorText.text =
                    if (shortErrorMessage) context.getString(StringRes.amountError)
                    else context.getString(StringRes.minAmountError, it.toPriceString())
            }
            maxAmount?.let {
                if (amount > it) errorText.text =
                    if (shortErrorMessage) context.getString(StringRes.amountError)
                    else context.getString(maxLimitErrorMessageResId ?: StringRes.maxAmountError, it.toPriceString())
            }
            if (limitExceeded) {
                errorText.text = context.getString(StringRes.limitExceededError)
            }
        } else {
            editText.setBackgroundResource(
                if (editText.isFocused) DrawableRes.inputBackgroundFocused else DrawableRes.inputBackgroundDefault
            )
        }
        topText.setTextColor(getColor(if (hasError) ColorRes.textError else ColorRes.textDefault))
        errorText.setVisible(hasError && errorText.text.isNotEmpty())
        // The clear button appears only while the field is focused and holds text.
        clearButton.setVisible(editText.isFocused && !editText.text.isNullOrEmpty())
        infoButton.setVisible(showInfo && !editText.isFocused && !hasError)
        errorIcon.setVisible(hasError && !editText.isFocused)
    }

    /**
     * Does not call updateViews, so icon visibility is left unchanged.
     */
    fun setInProgress(inProgress: Boolean) {
        editText.isEnabled = !inProgress
        clearButton.isEnabled = !inProgress
    }

    /**
     * Takes effect on the next updateViews call, not immediately.
     */
    fun setShortErrorMessage(enable: Boolean) {
        shortErrorMessage = enable
    }

    fun setAmount(amount: String) {
        editText.setText(amount)
        editText.text?.let {
            if (it.isNotEmpty()) {
                editText.setSelection(it.length)
            }
        }
    }

    /**
     * Sets hasError directly without rechecking min and max, so passing false clears the error
     * even for an out-of-range amount until the text or limits change.
     */
    fun setLimitError(isError: Boolean) {
        limitExceeded = isError
        hasError = isError
        updateViews()
    }

    /**
     * @param resId - id строки для отображения ошибки превышения максимального лимита
     * Если не задать, по умолчанию используется [StringRes.maxAmountError]
     */
    fun setMaxLimitErrorMessageResId(resId: Int) {
        maxLimitErrorMessageResId = resId
    }

    /**
     * Both this and setShowInfo replace the info button's click listener, so the last call decides
     * whether a click goes to imageViewClicked or shows the tooltip; this one does not redraw.
     */
    fun setShowHelper(show: Boolean) {
        showInfo = show
        infoButton.setOnClickListener { onImageViewClick() }
    }

    fun setShowInfo(isShow: Boolean) {
        // Depends on infoText at call time, so setupInfoButton must run first or the info button
        // stays hidden.
        showInfo = isShow && !infoText.isNullOrEmpty()
        infoButton.setOnClickListener { onInfoClick() }
        updateViews()
    }

    fun setTopText(text: String?) {
        topText.setVisible(!text.isNullOrEmpty())
        topText.text = text
    }

    /**
     * A non-null text is stored for the tooltip and selects the info icon; null selects the help
     * icon and leaves any earlier infoText in place.
     */
    fun setupInfoButton(tooltipText: String?) {
        tooltipText?.let {
            infoText = it
            infoButton.setImageResource(DrawableRes.icInfo)
        } ?: infoButton.setImageResource(DrawableRes.icHelp)
    }

    /**
     * Revalidates the current amount at once, so new limits show or clear errors without new
     * input.
     */
    fun setLimits(min: BigDecimal? = null, max: BigDecimal? = null) {
        minAmount = min
        maxAmount = max
        validateAmount()
    }
}
