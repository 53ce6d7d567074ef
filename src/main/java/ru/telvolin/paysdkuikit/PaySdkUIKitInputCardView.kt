/*
 * Card-entry form with number, expiry and CVC fields. Each field's text listener stores the new
 * value, recomputes that field's validity, then refreshes its icons, error text and background.
 * Losing focus marks editing as stopped and reports the field through onInputChanged. Every
 * validity update ends in notifyInputState, which emits either the completed card data or an
 * "incorrect" signal. The brand detected from the number sets the minimum number length, the CVC
 * length and the brand icon. Focus moves forward on its own: a valid full-length number moves to
 * the date, and a valid date moves to the CVC.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.setBaseBackground
import app.drawable.setSelectorBackground
import app.input.format.CardBrand
import com.bumptech.glide.RequestManager
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText
import payment.ui2.CardField
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import payment.ui2.StringRes
import app.util.CardValidator
import app.util.ExpiryInputFilter
import util.CvcTransformationMethod
import app.util.withGlide

@Deprecated(message = "Компонент устарел в дизайне")
internal class PaySdkUIKitInputCardView
/**
 * Generates the one-, two- and three-argument constructors from the default values, so the view
 * can be created from XML with (Context, AttributeSet).
 */
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var onViewClicked: (() -> Unit)? = null

    // Invoked when the CVC hint icon is clicked; that icon is shown only while the CVC is empty.
    var onCVCInfoClicked: (() -> Unit)? = null

    // All child views are bound in init from the inflated layout, so they are non-null for the
    // rest of the view's life.
    private val cardNumberField: MtsPaySdkUIKitInputMaskEditText
    private val expireDateField: MtsPaySdkUIKitInputMaskEditText
    private val cvcField: MtsPaySdkUIKitInputMaskEditText
    private val cardBrandIcon: ImageView
    private val cardNumberClearIcon: ImageView
    private val scanIcon: ImageView
    private val dateErrorIcon: ImageView
    private val dateClearIcon: ImageView
    private val cardNumberErrorIcon: ImageView
    private val cvcVisibilityIcon: ImageView
    private val cvcHintIcon: ImageView
    private val cvcInfoIcon: ImageView
    private val cardNumberErrorText: TextView
    private val dateErrorText: TextView
    private val cvcErrorText: TextView

    // Invoked from the scan icon, which updateScanIcon shows only while the number is empty and
    // scanning has been enabled.
    var onScanClicked: (() -> Unit)? = null

    // Fired from notifyInputState on every validity update in which any field is invalid, so it
    // repeats on each keystroke rather than firing once per transition.
    var onCardDataInputIncorrect: (() -> Unit)? = null

    // Arguments are cardType, cardNumber, expireMonth, expireYear and cvc. It may fire repeatedly
    // while all fields stay valid, for example on each CVC update.
    var onCardDataInputCompleted: ((String, String, String, String, String) -> Unit)? = null

    // Receives the mask-extracted number on each change, before the brand and validity are
    // recomputed.
    var onCardNumberInput: ((String) -> Unit)? = null

    // Called when a field loses focus, with that field's validity at that moment.
    var onInputChanged: ((CardField, Boolean) -> Unit)? = null

    // Called when a field becomes valid while it still has focus.
    var onInputFormChanged: ((CardField) -> Unit)? = null

    // The edit-stopped flags are set on focus loss and cleared on the next text change. In the
    // incomplete state they keep the error text visible even after the field regains focus.
    private var cardNumberEditStopped = false

    private var dateEditStopped = false

    private var cvcEditStopped = false

    private var cardNumberValid = false

    private var dateValid = false

    private var cvcValid = false

    // Set only through setIsScanAvailable; while false, the scan icon stays hidden.
    private var scanAvailable: Boolean = false

    private var cardImageUrl: String? = null // ссылка на изображение карты

    // Assigned only while the brand is known, so it keeps its last value when the number no longer
    // matches a brand.
    private var cardType: String = "" // полное название типа карты, например VISA ••1234

    // Holds the extracted value from the mask field, so its length excludes mask formatting.
    private var cardNumber: String = ""

    private var expireDateText = ""

    // Month and year are written only when the date validates and are not cleared afterwards;
    // dateValid gates whether they are emitted.
    private var expireMonth = ""

    private var expireYear = ""

    private var cvc = ""

    // Follows detectedCardBrand. It is kept separately so that CVC rules are rebuilt only when the
    // detected brand actually changes.
    private var cardBrand: CardBrand = CardBrand.UNKNOWN

    private var detectedCardBrand: CardBrand = CardBrand.UNKNOWN // "предполагаемая" платежная система по номеру карты



    // Views must be bound before any listener is installed. updateScanIcon runs here to hide the
    // scan icon, because scanAvailable starts false.
    init {
        inflate(context, LayoutRes.view_input_card, this)

        cardNumberField = findViewById(IdRes.input_card_number)
        expireDateField = findViewById(IdRes.input_expire_date)
        cvcField = findViewById(IdRes.input_cvc)
        cardBrandIcon = findViewById(IdRes.image_card_brand)
        cardNumberClearIcon = findViewById(IdRes.image_card_number_clear)
        scanIcon = findViewById(IdRes.image_scan)
        dateErrorIcon = findViewById(IdRes.image_date_error)
        dateClearIcon = findViewById(IdRes.image_date_clear)
        cardNumberErrorIcon = findViewById(IdRes.image_card_number_error)
        cvcVisibilityIcon = findViewById(IdRes.image_cvc_visibility)
        cvcHintIcon = findViewById(IdRes.image_cvc_hint)
        cvcInfoIcon = findViewById(IdRes.image_cvc_info)
        cardNumberErrorText = findViewById(IdRes.text_card_number_error)
        dateErrorText = findViewById(IdRes.text_date_error)
        cvcErrorText = findViewById(IdRes.text_cvc_error)

        scanIcon.setThrottledClickListener { onScanIconClick() }
        updateScanIcon()
        initCardNumberField()
        initDateField()
        initCvcField()
    }

    private fun initCvcField() {
        // The CVC starts masked, matching the "hidden" icon set next.
        cvcField.transformationMethod = CvcTransformationMethod()
        cvcVisibilityIcon.setImageResource(DrawableRes.ic_cvc_hidden)
        cvcHintIcon.setVisible(true)
        // The brand is still UNKNOWN here, so the CVC cap starts at 3. updateCardBrand replaces
        // the cap when the brand changes.
        cvcField.filters = arrayOf(InputFilter.LengthFilter(getCvcLength()))

        cvcField.setOnCompleteTextChanged { _, formattedValue -> onCvcTextChanged(formattedValue) }

        cvcHintIcon.setThrottledClickListener { onCVCInfoClicked?.invoke() }

        cvcVisibilityIcon.setThrottledClickListener { toggleCvcVisibility() }

        // On focus loss the field is no longer focused, so toggleCvcVisibility always takes its
        // masking branch and re-hides the code.
        cvcField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                cvcEditStopped = true
                toggleCvcVisibility()
                onInputChanged?.invoke(CardField.CVC, cvcValid)
            }
            updateCvcVisibility()
        }
    }

    private fun onCvcTextChanged(formattedValue: String) {
        cvc = formattedValue
        cvcEditStopped = false
        updateCvcValid()
        updateCvcVisibility()
    }

    private fun initDateField() {
        expireDateField.filters = arrayOf(ExpiryInputFilter())

        // The formatted value is used, so a complete date is five characters (MM/YY), which
        // updateDateValid and updateDateState rely on.
        expireDateField.setOnCompleteTextChanged { _, formattedValue ->
            expireDateText = formattedValue
            dateEditStopped = false
            updateDateValid()
            updateDateState()
        }

        expireDateField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                dateEditStopped = true
                onInputChanged?.invoke(CardField.DATE, dateValid)
            }
            updateDateState()
        }

        dateClearIcon.setThrottledClickListener { expireDateField.setText("") }
    }

    private fun initCardNumberField() {
        // The brand is updated before validity, so the Luhn check and the state refresh use the
        // new brand's minimum length.
        cardNumberField.setOnCompleteTextChanged { extractedValue, _ ->

            cardNumber = extractedValue
            cardNumberEditStopped = false
            onCardNumberInput?.invoke(extractedValue)
            updateScanIcon()
            updateCardBrand()
            updateCardNumberValid()
            updateCardNumberState()
            updateCardTypeText()
        }

        // The image is refreshed on every focus change because the brand icon is shown only while
        // the number field is unfocused.
        cardNumberField.setOnFocusChangeListener { _, hasFocus ->
            updateCardImage()
            if (!hasFocus) {
                cardNumberEditStopped = true
                onInputChanged?.invoke(CardField.CARD, cardNumberValid)
            }

            updateCardNumberState()
        }

        cardNumberClearIcon.setThrottledClickListener { cardNumberField.setText("") }
    }

    /**
     * Ввод данных платежной карты считается валидным, если введены правильно:
     * - номер карты
     * - дата действия
     * - код проверки (проверяется длина кода исходя из типа карты)
     */
    private val isAllInputValid: Boolean
        get() = cardNumberValid && dateValid && cvcValid

    private val minCardNumberLength: Int
        get() = cardBrand.cardMinLength

    // Shows an icon only for a valid number of at least the brand's minimum length. A remote image
    // from setCardInfo takes precedence, and the return skips the brand's local resource.
    private fun updateCardImage() {
        if (cardNumberValid && cardNumber.length >= minCardNumberLength) {
            cardBrandIcon.setVisible(!cardNumberField.isFocused)
            cardImageUrl?.let { url ->
                context.withGlide { it.loadCardImage(url) }
                return
            }

            cardBrandIcon.setImageResource(cardBrand.resId)
        } else {
            cardBrandIcon.setVisible(false)
        }
    }

    // Loads the remote card image with Glide, center-cropped, into the brand icon.
    private fun RequestManager.loadCardImage(url: String) {
        load(url)
            .centerCrop()
            .into(cardBrandIcon)
    }

    // Both icons are hidden first so that each branch only has to turn on what it needs. Example:
    // AMEX with three digits entered and no focus takes the else branch and shows the error text,
    // the info icon and the base background.
    private fun updateCvcVisibility() {
        cvcHintIcon.visibility = GONE
        cvcVisibilityIcon.visibility = GONE

        when {
            cvc.isEmpty() -> {
                cvcField.letterSpacing = 0F
                cvcHintIcon.visibility = VISIBLE
                cvcErrorText.visibility = GONE
                cvcInfoIcon.visibility = GONE
                cvcField.setSelectorBackground()
            }
            cvc.length == getCvcLength() -> {
                cvcVisibilityIcon.visibility = VISIBLE
                cvcErrorText.visibility = GONE
                cvcField.setSelectorBackground()
            }
            else -> {
                cvcField.letterSpacing = 0.3F

                cvcVisibilityIcon.visibility = if (cvcField.isFocused) VISIBLE else GONE

                cvcErrorText.visibility = if (cvcEditStopped || !cvcField.isFocused) VISIBLE else GONE
                cvcInfoIcon.visibility = if (!cvcField.isFocused) VISIBLE else GONE

                if (cvcField.isFocused) {
                    cvcField.setSelectorBackground()
                } else {
                    cvcField.setBaseBackground()
                }
            }
        }
    }

    // Example: a known brand with a valid number ending 4242 gives the brand's enum name followed
    // by " ••4242"; with an invalid number, only the name.
    private fun updateCardTypeText() {
        if (cardBrand != CardBrand.UNKNOWN) {
            cardType = if (!cardNumberValid) {
                cardBrand.name
            } else {
                cardBrand.name + " ••" + cardNumber.takeLast(4)
            }
        }
    }

    // When the brand changes, the CVC cap and validity are rebuilt. A stored four-digit code
    // becomes invalid after a switch away from AMEX, because 4 no longer equals 3. Listeners are
    // notified later by updateCardNumberValid, which runs next.
    private fun updateCardBrand() {
        detectedCardBrand = CardBrand.fromCardNumber(cardNumber)
        if (detectedCardBrand != cardBrand) {
            cardBrand = detectedCardBrand
            cvcField.filters = arrayOf(InputFilter.LengthFilter(getCvcLength()))
            cvcValid = cvc.length == getCvcLength()
            updateCvcVisibility()
        }
    }

    // Three display states: empty shows no errors; reaching textLength lets validity decide the
    // error display; a shorter partial entry is treated as an error once the field is unfocused or
    // editing has stopped. Example: date "12/3" unfocused is shorter than 5, so the error icon,
    // error text and base background appear.
    private fun updateFieldState(
        text: String,
        textLength: Int,
        isTextValid: Boolean,
        isEditStopChange: Boolean,
        editedView: View,
        imageClear: View,
        imageErrorInfo: View,
        textViewErrorDesc: View
    ) {
        when {
            text.isEmpty() -> {
                editedView.setSelectorBackground()
                imageClear.visibility = GONE
                imageErrorInfo.visibility = GONE
                textViewErrorDesc.visibility = GONE
            }
            // For the card number, textLength is the brand minimum, so any longer number also
            // lands in this branch.
            text.length >= textLength -> {
                imageClear.visibility = if (editedView.isFocused) VISIBLE else GONE
                imageErrorInfo.visibility = if (!isTextValid && !editedView.isFocused) VISIBLE else GONE
                textViewErrorDesc.visibility = if (!isTextValid) VISIBLE else GONE

                if (!isTextValid && !editedView.isFocused) {
                    editedView.setBaseBackground()
                } else {
                    editedView.setSelectorBackground()
                }
            }
            else -> {
                imageClear.visibility = if (editedView.isFocused) VISIBLE else GONE
                textViewErrorDesc.visibility = if (isEditStopChange || !editedView.isFocused) VISIBLE else GONE
                imageErrorInfo.visibility = if (!editedView.isFocused) VISIBLE else GONE

                if (editedView.isFocused) {
                    editedView.setSelectorBackground()
                } else {
                    editedView.setBaseBackground()
                }
            }
        }
    }

    private fun updateDateState() {
        updateFieldState(
            text = expireDateText,
            textLength = 5,
            isTextValid = dateValid,
            isEditStopChange = dateEditStopped,
            editedView = expireDateField,
            imageClear = dateClearIcon,
            imageErrorInfo = dateErrorIcon,
            textViewErrorDesc = dateErrorText
        )
    }

    private fun updateCardNumberState() {
        updateFieldState(
            text = cardNumber,
            textLength = minCardNumberLength,
            isTextValid = cardNumberValid,
            isEditStopChange = cardNumberEditStopped,
            editedView = cardNumberField,
            imageClear = cardNumberClearIcon,
            imageErrorInfo = cardNumberErrorIcon,
            textViewErrorDesc = cardNumberErrorText
        )
    }

    // AMEX uses a four-digit code; every other brand, including UNKNOWN, uses three.
    private fun getCvcLength(): Int = if (cardBrand == CardBrand.AMEX) 4 else 3

    private fun onScanIconClick() {
        onScanClicked?.invoke()
    }

    private fun updateScanIcon() {
        scanIcon.setVisible(cardNumber.isEmpty() && scanAvailable)
    }

    // The code is revealed only when the field is focused and currently masked; every other case
    // masks it. The cursor is then put back at the end of the code.
    private fun toggleCvcVisibility() {
        if (cvcField.isFocused && cvcField.transformationMethod is CvcTransformationMethod) {
            cvcField.transformationMethod = null
            cvcVisibilityIcon.setImageResource(DrawableRes.ic_cvc_visible)
        } else {
            cvcField.transformationMethod = CvcTransformationMethod()
            cvcVisibilityIcon.setImageResource(DrawableRes.ic_cvc_hidden)
        }
        if (cvc.isNotEmpty()) {
            cvcField.setSelection(cvc.length)
        }
    }

    // CVC validity depends only on the length matching the brand's CVC length.
    private fun updateCvcValid() {
        cvcValid = false
        if (cvc.length == getCvcLength()) {
            cvcValid = true
            if (cvcField.isFocused) {
                onInputFormChanged?.invoke(CardField.CVC)
            }
        }
        notifyInputState()
    }

    // The Luhn check runs only once the brand minimum is reached. Focus jumps to the date only at
    // the brand's maximum length, so a brand that allows several lengths lets typing continue past
    // the minimum.
    private fun updateCardNumberValid() {
        if (cardNumber.length >= cardBrand.cardMinLength) {
            cardNumberValid = CardValidator.isLuhnValid(
                this.cardNumber
            )
            if (cardNumberValid && cardNumberField.isFocused) {
                onInputFormChanged?.invoke(CardField.CARD)
                if (cardNumber.length == cardBrand.cardMaxLength) {
                    expireDateField.requestFocus()
                }
            }
        } else {
            cardNumberValid = false
        }
        updateCardTypeText()
        notifyInputState()
    }

    // Only a five-character MM/YY value is checked. A valid date always moves focus to the CVC,
    // even when the date was set while unfocused, as in fillCardData. Splitting on '/' yields
    // month "MM" and year "20" + "YY".
    private fun updateDateValid() {
        if (expireDateText.length == 5) {
            dateValid = CardValidator.isExpiryValid(
                this.expireDateText
            )
            if (dateValid) {
                if (expireDateField.isFocused) {
                    onInputFormChanged?.invoke(CardField.DATE)
                }
                cvcField.requestFocus()
                val expireDate = expireDateText.split('/')
                expireMonth = expireDate[0]
                expireYear = "20" + expireDate[1]
            }
        } else {
            dateValid = false
        }
        notifyInputState()
    }

    // Public so callers can re-emit the current state without any input change.
    fun notifyInputState() {
        if (isAllInputValid) {
            onCardDataInputCompleted?.invoke(cardType, cardNumber, expireMonth, expireYear, cvc)
        } else {
            onCardDataInputIncorrect?.invoke()
        }
    }

    // Checks fields in form order. The CVC receives focus once the number and date are valid,
    // whether or not the CVC itself is valid.
    fun focusFirstInvalidField() {
        if (!cardNumberValid) {
            cardNumberField.requestFocus()
        } else if (!dateValid) {
            expireDateField.requestFocus()
        } else {
            cvcField.requestFocus()
        }
    }

    // Empty arguments leave the matching field untouched. Focus always ends on the CVC, whatever
    // the validity of the filled data.
    fun fillCardData(
        cardNumber: String,
        expireData: String
    ) {
        if (cardNumber.isNotEmpty()) {
            cardNumberField.setText(cardNumber)
            updateCardImage()
        }
        if (expireData.isNotEmpty()) {
            expireDateField.setText(expireData)
        }
        cvcField.requestFocus()
    }

    // A null URL makes updateCardImage fall back to the brand's local icon.
    fun setCardInfo(imageUrl: String?) {
        cardImageUrl = imageUrl
        updateCardImage()
    }

    // A null message still stores the default text, but visibility is computed from the argument,
    // so that text stays hidden. Later calls to updateCardNumberState may change this visibility
    // again.
    fun setCardNumberErrorMessage(errorMessage: String?) {
        val message = errorMessage ?: cardNumberErrorText.context.getString(StringRes.card_number_error)
        cardNumberErrorText.text = message
        cardNumberErrorText.visibility = if (errorMessage.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setIsScanAvailable(isAvailable: Boolean) {
        scanAvailable = isAvailable
        updateScanIcon()
    }

    // The inputs are enabled only while the view is VISIBLE. setInProgress also writes isEnabled,
    // so whichever of the two runs last wins.
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        cardNumberField.isEnabled = visibility == VISIBLE
        expireDateField.isEnabled = visibility == VISIBLE
        cvcField.isEnabled = visibility == VISIBLE
    }

    fun clearCvc() {
        cvcField.setText(null)
    }

    fun clearAllFields() {
        cardNumberField.setText(null)
        expireDateField.setText(null)
        cvcField.setText(null)
    }

    // Leaving progress refocuses the first invalid field, but only if the view is visible.
    fun setInProgress(inProgress: Boolean) {
        cardNumberField.isEnabled = !inProgress
        expireDateField.isEnabled = !inProgress
        cvcField.isEnabled = !inProgress
        cardNumberClearIcon.isEnabled = !inProgress
        if (!inProgress && visibility == VISIBLE) {
            focusFirstInvalidField()
        }
    }

    private companion object {
    }
}
