/*
 * A clickable card-picker row that inflates its layout into itself; `setCard` fills in the card
 * logo and the number text.
 */
package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.altavan.app.R

class ChooseCardView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        isClickable = true
        inflate(context, R.layout.item_choose_card, this)
    }

    /**
     * The logo is always set. A null number shows the add-card prompt string instead.
     */
    fun setCard(cardLogoId: Int, cardNumber: String?) {
        findViewById<AppCompatImageView>(R.id.itemChooseCardIcon).setImageResource(cardLogoId)
        if (cardNumber == null)
            findViewById<AppCompatTextView>(R.id.itemChooseCardNumber).text = context.getString(R.string.balance_add_card)
        else
            findViewById<AppCompatTextView>(R.id.itemChooseCardNumber).text = cardNumber
    }


}
