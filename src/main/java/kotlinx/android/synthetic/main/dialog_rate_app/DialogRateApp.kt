package kotlinx.android.synthetic.main.dialog_rate_app

import android.widget.Button
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import ru.altavan.app.R

// Accessors of the views of layout dialog_rate_app that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.ratingBar: RatingBar
    get() = requireView().findViewById(R.id.ratingBar)

val Fragment.commentEditText: TextInputLayout
    get() = requireView().findViewById(R.id.commentEditText)

val Fragment.buttonPay: Button
    get() = requireView().findViewById(R.id.buttonPay)

val Fragment.buttonCancel: Button
    get() = requireView().findViewById(R.id.buttonCancel)
