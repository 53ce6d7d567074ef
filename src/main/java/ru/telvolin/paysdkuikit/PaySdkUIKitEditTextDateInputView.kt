/*
 * Masked date field that accepts dd.MM.yyyy text, either typed or chosen in a DatePickerDialog,
 * and keeps the result as a Calendar checked against optional min and max bounds. Both input paths
 * end in the mask's complete-text callback. A picked date sets isDatePicked before its text is
 * written, so the callback skips parsing. Typed text is parsed once it reaches ten characters.
 * validate derives hasError, and updateViews draws the background, label colour, error text and
 * icons from hasError, focus and the bounds. onDateChanged receives the stored Calendar, or null
 * while the mask is incomplete.
 */
package ru.telvolin.paysdkuikit

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.getColor
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import payment.ui2.ColorRes
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import payment.ui2.StringRes
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText

class PaySdkUIKitEditTextDateInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // region Callbacks
    var onCalendarClicked: (() -> Unit)? = null
    var onDateChanged: ((date: Calendar?) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null
    // endregion

    // region Internal state
    private var hasError = false
    /**
     * Null until a date is set or parsed, and reset to null whenever the mask text is incomplete.
     */
    private var date: Calendar? = null
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null
    /**
     * Raised by the picker listener just before setDate, so the next complete-text callback
     * validates the stored Calendar instead of re-parsing; that callback clears it.
     */
    private var isDatePicked: Boolean = false
    private var alwaysShow = false

    /**
     * Non-lenient parsing makes a day 32 or month 13 throw ParseException instead of rolling over
     * into the next month or year.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy").apply { isLenient = false }

    // endregion

    // region Views
    private val editText: MtsPaySdkUIKitInputMaskEditText
    private val helpImage: ImageView
    private val calendarIcon: ImageView
    private val errorIcon: ImageView
    private val errorText: TextView
    private val labelText: TextView
    // endregion

    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Picked dates are pinned to 23:59:59, like typed dates, so both sources compare against
        // minDate/maxDate the same way. MILLISECOND is reset to 0, matching parsed dates.
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 0)

        isDatePicked = true
        setDate(calendar)
    }

    // region Initialization
    init {
        inflate(context, LayoutRes.dateInputView, this)

        editText = findViewById(IdRes.dateEditText)
        helpImage = findViewById(IdRes.helpImage)
        calendarIcon = findViewById(IdRes.calendarIcon)
        errorIcon = findViewById(IdRes.errorIcon)
        errorText = findViewById(IdRes.bottomText)
        labelText = findViewById(IdRes.labelText)

        // Set up clicks
        calendarIcon.setThrottledClickListener(::onCalendarIconClick)

        // Setup listeners
        setupListeners()
    }
    // endregion

    // region Public API
    fun showDatePicker(calendar: Calendar) {
        // The dialog opens on the given calendar's day, but minDate and maxDate are not applied to
        // it, so an out-of-range choice is accepted here and then flagged by validate.
        DatePickerDialog(
            context,
            dateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    // Stored only; not read by this view.
    fun setAlwaysShow(alwaysShow: Boolean) {
        this.alwaysShow = alwaysShow
    }

    fun setInProgress(inProgress: Boolean) {
        editText.isEnabled = !inProgress
        calendarIcon.isEnabled = !inProgress
    }

    /**
     * Only stores and formats the date and puts the cursor at the end; validation and
     * onDateChanged happen in the complete-text callback.
     */
    fun setDate(date: Calendar) {
        this.date = date
        val text = dateFormat.format(date.time)
        editText.setText(text)
        if (text.isNotEmpty()) {
            editText.setSelection(text.length)
        }
    }

    /**
     * The bounds are only stored and take effect at the next validate, which runs on a focus
     * change or a text completion.
     */
    fun setDateRange(minDate: Calendar? = null, maxDate: Calendar? = null) {
        this.minDate = minDate
        this.maxDate = maxDate
    }

    /**
     * The label is hidden for null or empty text; the help click listener is registered again on
     * every call.
     */
    fun setHelpText(text: String?, showHelpImage: Boolean = false) {
        labelText.setVisible(!text.isNullOrEmpty())
        labelText.text = text
        helpImage.setVisible(showHelpImage)
        helpImage.setThrottledClickListener(::onImageViewClick)
    }
    // endregion

    // region Private helpers

    private fun updateViews() {
        // Message choice: a date before minDate gives dateBeforeMinError, a date after maxDate
        // gives dateAfterMaxError with the formatted max, otherwise the empty or invalid message.
        // Example: min 10.05, no max, date 01.05 sets the before-min text at 148, and 157 then
        // leaves it in place.
        if (hasError) {
            editText.setBackgroundResource(
                if (editText.isFocused) DrawableRes.inputBackgroundErrorFocused else DrawableRes.inputBackgroundError
            )

            val date = date
            if (date != null) {
                minDate?.let { min ->
                    if (date.time < min.time) {
                        errorText.text = context.getString(StringRes.dateBeforeMinError)
                    }
                }

                maxDate?.let { max ->
                    if (date.time > max.time) {
                        errorText.text = context.getString(StringRes.dateAfterMaxError, dateFormat.format(max.time))
                    }
                } ?: run {
                    // Runs only when maxDate is null; it keeps a before-min message and otherwise
                    // picks empty or invalid from the current text.
                    if (minDate?.let { date.time < it.time } != true) errorText.text = context.getString(
                        if (editText.text.isNullOrEmpty()) StringRes.dateEmptyError else StringRes.dateInvalidError
                    )
                }
            } else {
                errorText.text = context.getString(
                    if (editText.text.isNullOrEmpty()) StringRes.dateEmptyError else StringRes.dateInvalidError
                )
            }
        } else {
            editText.setBackgroundResource(
                if (editText.isFocused) DrawableRes.inputBackgroundFocused else DrawableRes.inputBackground
            )
        }

        labelText.setTextColor(getColor(if (hasError) ColorRes.error else ColorRes.labelDefault))
        errorText.setVisible(hasError)
        // The calendar and error icons are exact complements: the error icon appears only when
        // unfocused with an error, and the calendar icon appears in every other case.
        calendarIcon.setVisible(editText.isFocused || !hasError)
        errorIcon.setVisible(!editText.isFocused && hasError)
    }

    private fun validate() {
        val date = date
        // Both bounds are inclusive, and a null date counts as invalid. Because entered dates are
        // pinned to 23:59:59, a min bound at midnight of the same day still passes.
        val isValid =
            date != null && ((minDate == null || date.time >= minDate!!.time) && (maxDate == null || date.time <= maxDate!!.time))
        hasError = !isValid
        updateViews()
    }

    private fun parseDate(dateString: String): Date? {
        return try {
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }
    // endregion

    // region Listeners
    private fun setupListeners() {
        // Text changes
        editText.setOnCompleteTextChanged { _, complete ->
            if (isDatePicked) {
                isDatePicked = false
                validate()
                updateViews()
                onDateChanged?.invoke(date)
                return@setOnCompleteTextChanged
            }

            // Ten is the length of a full dd.MM.yyyy string; shorter text means the mask is still
            // incomplete.
            if (complete.length == 10) {
                val date = parseDate(complete)
                if (date != null) {
                    val c = Calendar.getInstance()
                    c.time = date
                    // The parsed date is at midnight, so moving it to 23:59:59 makes typed dates
                    // compare like picked ones.
                    c.set(Calendar.HOUR_OF_DAY, 23)
                    c.set(Calendar.MINUTE, 59)
                    c.set(Calendar.SECOND, 59)

                    this@PaySdkUIKitEditTextDateInputView.date = c
                    validate()
                } else {
                    // Parse failure, for example a month 13, shows the invalid-date error.
                    hasError = true
                    updateViews()
                }
            } else {
                // reset when mask not complete
                this@PaySdkUIKitEditTextDateInputView.date = null
                this@PaySdkUIKitEditTextDateInputView.hasError = false
                updateViews()
            }

            // Reached by the typed-text paths; the picked path has already notified and returned.
            onDateChanged?.invoke(this@PaySdkUIKitEditTextDateInputView.date)
        }

        // Focus
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) editIsFocused?.invoke()
            // Every focus change re-validates, so leaving an empty field shows dateEmptyError.
            validate()
        }
    }
    // endregion

    // region Click handlers
    private fun onCalendarIconClick(view: View) {
        // Only forwards the click; the owner decides whether to call showDatePicker.
        onCalendarClicked?.invoke()
    }

    private fun onImageViewClick(view: View) {
        imageViewClicked?.invoke()
    }
    // endregion
}
