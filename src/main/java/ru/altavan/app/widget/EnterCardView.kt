/*
 * Card entry widget that takes a card number first, then the expiry date and CVV, and keeps the
 * accepted values in cardNumber, date and cvv. Text watchers on the three masked fields call
 * updateNumberValidation, updateDate and updateCVV. These check the input, set the help or error
 * text and the field background, and clear the stored value when the input is rejected. After each
 * edit the listener is told whether all three values are filled. A valid 16-digit number swaps the
 * number field for a short masked number plus the date and CVV fields, and tapping that short
 * number swaps back; getCardData and getCardType read the stored values.
 */
package ru.altavan.app.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import java.util.Calendar
import kotlinx.android.synthetic.main.view_enter_card.view.*
import ru.cloudpayments.sdk.cp_card.CPCard
import ru.cloudpayments.sdk.cp_card.CPCardType
import ru.altavan.app.R
import ru.altavan.app.data.api.model.CardData
import ru.altavan.app.utils.afterTextChanged
import ru.altavan.app.utils.NfcUtils
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class EnterCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    /**
     * Single listener slot: addCardStateListener replaces any earlier listener, and until one is
     * set the validity updates are dropped.
     */
    private var listener: CardStateListener? = null
    /**
     * Holds a number only after updateNumberValidation accepted 16 digits; otherwise empty, which
     * setDate, setCVV, getCardData and getCardType treat as no card.
     */
    internal var cardNumber: String = ""
    internal var date: String = ""
    internal var cvv: String = ""

    private var currYear = Calendar.getInstance()[Calendar.YEAR]

    // Calendar.MONTH is zero-based, the entered month is 1..12
    private var currMonth = Calendar.getInstance()[Calendar.MONTH] + 1

    /**
     * True only when the device has NFC and it is switched on, read once when the view is built
     * and not refreshed afterwards.
     */
    internal var nfcEnabled: Boolean = if (NfcUtils.deviceHasNfc(context)) {
        NfcUtils.isNfcEnabled(context)
    } else false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_enter_card, this, true)
        orientation = VERTICAL
        // If the field does not yet use the card mask, the mask and hint are switched and the
        // digits are set again so they are reformatted. The setText call runs this watcher again,
        // but the mask now matches, so the branch is skipped.
        metNumber.afterTextChanged {
            if (metNumber.rawText != null && metNumber.rawText.isNotEmpty() && metNumber.mask != context.resources.getString(
                    R.string.card_number_mask
                )
            ) {
                val numbers = metNumber.rawText
                metNumber.hint = context.resources.getString(R.string.card_number_hint)
                metNumber.mask = context.resources.getString(R.string.card_number_mask)
                metNumber.setText(numbers)
            }
            // A 17th digit is removed by deleting the last character of the formatted text, which
            // keeps the raw digits at 16.
            if (metNumber.rawText.length > 16) {
                it.toString().also { e ->
                    metNumber.text!!.delete(e.length - 1, e.length)
                }
            }
            updateNumberValidation(metNumber.rawText)
            // Reading isCardValid also rewrites the help text, so it runs after the field state
            // above has been updated.
            listener?.cardValid(isCardValid)
        }

        metDate.afterTextChanged {
            // The expiry takes at most four raw digits (MMYY); a fifth is deleted the same way as
            // for the number.
            if (metDate.rawText.length > 4) {
                it.toString().also { e ->
                    metDate.text!!.delete(e.length - 1, e.length)
                }
            }
            updateDate(metDate.rawText)
            listener?.cardValid(isCardValid)
        }
        metCVV.afterTextChanged {
            updateCVV(metCVV.text)
            listener?.cardValid(isCardValid)
        }

        // All three fields share this view as focus listener, so any focus move refreshes the help
        // text and the next button.
        metNumber.onFocusChangeListener = this
        metDate.onFocusChangeListener = this
        metCVV.onFocusChangeListener = this

        showCardNumber()
    }

    /**
     * This getter has side effects: when all three values are set it shows the done text,
     * otherwise it restores the help text for the focused field.
     */
    val isCardValid: Boolean
        get() {
            val valid = cardNumber.isNotEmpty() && date.isNotEmpty() && cvv.isNotEmpty()
            if (valid) {
                tvHelp.setText(R.string.add_card_done)
            } else {
                onFocusUpdate()
            }
            return valid
        }


    private fun showDateSelector() {
        gone(metNumber)
        gone(ivNext)
        show(tvNum)
        show(metDate)
        show(metCVV)

        // cardNumber is 16 digits whenever this runs, so substring(12) gives the last four, e.g. a
        // number ending in 1234 shows as *1234.
        tvNum.text = "*${cardNumber.substring(12)}"
        tvNum.setOnClickListener {
            showCardNumber()
            setCardNumberFocus()
        }
        metDate.requestFocus()

    }

    private fun showCardNumber() {
        gone(metDate)
        gone(metCVV)
        gone(tvNum)
        // ivNext is only visible while a validated number is stored and the number field has
        // focus, so this click always has a 16-digit cardNumber to show.
        ivNext.setOnClickListener {
            showDateSelector()
        }
        show(metNumber)
        tvHelp.setText(R.string.add_card_card_number)
    }


    internal fun updateCVV(code: Editable?) {
        // Only exactly three characters are accepted; any other length, or null, clears cvv.
        if (code != null && code.length == 3) {
            cvv = code.toString()
        } else {
            cvv = ""
        }

    }

    internal fun updateDate(d: String?) {
        // date is cleared first and set again only after every check passes, so an early return
        // leaves it empty.
        this.date = ""
        if (d!!.length >= 2) {
            // The first two digits are the month, e.g. "0527" gives month 5 and year 2027; month 0
            // or 13 and above is rejected with a message for each case.
            val month = d.substring(0, 2).toInt()
            if (month > 12 || month < 1) {
                gone(tvHelp)
                show(tvError)
                tvError.setText(if (month > 12) R.string.wrong_maximal_month else R.string.wrong_minimal_month)
                llCard.setBackgroundResource(R.drawable.background_enter_phone_field_error)
                return
            }
            if (d.length >= 4) {
                val year = d.substring(2, 4).toInt() + 2000
                // A card is expired if its year is before the current one, or it is the current
                // year and its month is before the current month; the current month itself still
                // counts as valid.
                if (year < currYear || year == currYear && month < currMonth) {
                    gone(tvHelp)
                    show(tvError)
                    tvError.setText(R.string.add_card_error_card_expired)
                    llCard.setBackgroundResource(R.drawable.background_enter_phone_field_error)
                    return
                }
                // Years after 2039 are rejected as a wrong expiration date.
                if (year > 2039) {
                    gone(tvHelp)
                    show(tvError)
                    tvError.setText(R.string.add_card_error_wrong_expiration_date)
                    llCard.setBackgroundResource(R.drawable.background_enter_phone_field_error)
                    return
                }
                this.date = d
                // A complete valid date moves focus to the CVV field.
                metCVV.requestFocus()
            } else {
                this.date = ""
            }

        }
        // Reached for input shorter than two digits, a valid partial month, or a complete valid
        // date: the error state is cleared and help shown.
        llCard.setBackgroundResource(R.drawable.background_enter_phone_field)
        tvError.setText(R.string.add_card_expiration_date)
        show(tvHelp)
        gone(tvError)
    }

    private fun updateNextButton() {
        if (cardNumber.isNotEmpty() && metNumber.hasFocus()) {
            show(ivNext)
        } else {
            gone(ivNext)
        }
    }

    internal fun updateNumberValidation(number: String?) {
        val valid: Boolean
        // Only a full 16-digit number is checked. CPCard decides the checksum, and its
        // IllegalArgumentException is caught below and treated as a wrong number.
        if (number != null && number.length == 16) {
            try {
                val card = CPCard(number)
                valid = card.isValidNumber
                if (valid) {
                    llCard.setBackgroundResource(R.drawable.background_enter_phone_field)
                    show(tvHelp)
                    gone(tvError)
                    cardNumber = number
                    // Accepting the number switches the layout to the date step and focuses the
                    // date field.
                    showDateSelector()
                } else {
                    llCard.setBackgroundResource(R.drawable.background_enter_phone_field_error)
                    tvError.setText(R.string.add_card_error_wrong_number)
                    show(tvError)
                    gone(tvHelp)
                    cardNumber = ""
                }

            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                llCard.setBackgroundResource(R.drawable.background_enter_phone_field_error)
                tvError.setText(R.string.add_card_error_wrong_number)
                show(tvError)
                gone(tvHelp)
                cardNumber = ""
            }
        } else {
            // Any length other than 16 is treated as still typing: neutral look, no error, and no
            // stored number.
            llCard.setBackgroundResource(R.drawable.background_enter_phone_field)
            cardNumber = ""
            show(tvHelp)
            gone(tvError)
        }
        // The card type icon and the next button are refreshed for every input, whether or not it
        // was accepted.
        updateCardType(number)
        updateNextButton()
    }

    // Card type codes: 0 - Visa, 1 - MasterCard, 3 - Mir
    private fun updateCardType(number: String?) {
        if (number != null && number.isNotEmpty()) {
            if (CPCardType.getType(number) == 0) {
                ivCardType.setImageResource(R.drawable.ic_visa)
            } else if (CPCardType.getType(number) == 1) {
                ivCardType.setImageResource(R.drawable.ic_master)
            } else if (CPCardType.getType(number) == 3) {
                ivCardType.setImageResource(R.drawable.ic_mir)
            } else {
                ivCardType.setImageResource(R.drawable.ic_unnamed_card)
            }
            return
        }
        ivCardType.setImageResource(R.drawable.ic_card_type_default)
    }


    /**
     * Same type mapping as updateCardType, but it returns the drawable id, and a null number gives
     * the unnamed card image.
     */
    private fun getCardImage(number: String?): Int {
        if (number != null) {
            val type = CPCardType.getType(number)
            if (type == 0) {
                return R.drawable.ic_visa
            } else if (type == 1) {
                return R.drawable.ic_master
            } else if (type == 3) {
                return R.drawable.ic_mir
            }
        }
        return R.drawable.ic_unnamed_card

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        onFocusUpdate()

    }

    /**
     * Only one field has focus at a time, so at most one help text is set.
     */
    fun onFocusUpdate() {
        if (metNumber.hasFocus()) {
            tvHelp.setText(R.string.add_card_card_number)
        }
        if (metDate.hasFocus()) {
            tvHelp.setText(R.string.add_card_expiration_date)
        }
        if (metCVV.hasFocus()) {
            tvHelp.setText(R.string.add_card_cvc)
        }
        updateNextButton()
    }

    fun addCardStateListener(lst: CardStateListener) {
        listener = lst
    }

    /**
     * The valid state uses a drawable that differs from the one the validation methods set for the
     * neutral state.
     */
    fun setValidState(isValid: Boolean) {
        if (isValid) {
            llCard.setBackgroundResource(R.drawable.card_input_background)
        } else llCard.setBackgroundResource(R.drawable.background_enter_phone_field)
    }

    fun setNumber(number: String) {
        if (metNumber.mask != context.resources.getString(R.string.card_number_mask)) {
            metNumber.hint = context.resources.getString(R.string.card_number_hint)
            metNumber.mask = context.resources.getString(R.string.card_number_mask)
        }
        metNumber.setText(number)
    }

    fun setDateFocus() {
        metDate.requestFocus()
    }

    fun setCVVFocus() {
        metCVV.requestFocus()
    }

    fun setCardNumberFocus() {
        metNumber.requestFocus()
    }

    /**
     * Ignored until a number has been accepted; the text goes through the date watcher and so
     * through updateDate.
     */
    fun setDate(date: String) {
        if (cardNumber.isNotEmpty()) {
            metDate.setText(date)
        }
    }

    fun setCVV(cvv: String) {
        // Ignored unless both a number and a date are stored.
        if (cardNumber.isNotEmpty() && date.isNotEmpty()) {
            metCVV.setText(cvv)
        }
    }

    /**
     * Returns null when no number is accepted; otherwise the full number, a mask of its last four
     * digits, the type name from CPCardType and the icon from getCardImage.
     */
    fun getCardData(): CardData? {
        if (cardNumber.isEmpty()) {
            return null
        }
        return CardData(
            cardNumber,
            "*${cardNumber.substring(12, 16)}",
            CPCardType.toString(CPCardType.getType(cardNumber)),
            getCardImage(cardNumber)
        )
    }

    fun getCardType(): String {
        if (cardNumber.isEmpty()) {
            return ""
        }
        return CPCardType.toString(CPCardType.getType(cardNumber))
    }

    /**
     * The order matters: setCVV needs date to be non-empty, so the CVV is cleared first and the
     * date second; clearing the date empties date through updateDate.
     */
    fun reset() {
        setCVV("")
        setDate("")
    }

    /**
     * cardValid is called after every edit in any of the three fields with the current result of
     * isCardValid.
     */
    interface CardStateListener {
        fun cardValid(valid: Boolean)
    }
}
