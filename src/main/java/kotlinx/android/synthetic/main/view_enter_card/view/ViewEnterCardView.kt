/*
 * Lookups for the card-entry form: the number and expiry are MaskedEditText fields, the CVV is a
 * plain EditText, and image and text views sit around them. Each property searches the receiver's
 * view tree again on every read.
 */
package kotlinx.android.synthetic.main.view_enter_card.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.sapereaude.maskedEditText.MaskedEditText
import ru.altavan.app.R

// Accessors of the views of layout view_enter_card that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.llCard: LinearLayout
    get() = findViewById(R.id.llCard)

val View.ivCardType: ImageView
    get() = findViewById(R.id.ivCardType)

val View.metNumber: MaskedEditText
    get() = findViewById(R.id.metNumber)

val View.tvNum: TextView
    get() = findViewById(R.id.tvNum)

val View.metDate: MaskedEditText
    get() = findViewById(R.id.metDate)

/**
 * Unlike the number and date fields, the CVV field is a plain EditText, so no mask is applied to
 * it.
 */
val View.metCVV: EditText
    get() = findViewById(R.id.metCVV)

val View.ivNext: ImageView
    get() = findViewById(R.id.ivNext)

val View.tvHelp: TextView
    get() = findViewById(R.id.tvHelp)

val View.tvError: TextView
    get() = findViewById(R.id.tvError)
