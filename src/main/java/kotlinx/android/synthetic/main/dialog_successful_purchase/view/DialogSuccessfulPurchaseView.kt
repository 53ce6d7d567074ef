package kotlinx.android.synthetic.main.dialog_successful_purchase.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout dialog_successful_purchase that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.textViewSuccessfulPurchase: TextView
    get() = findViewById(R.id.textViewSuccessfulPurchase)

val View.okButton: Button
    get() = findViewById(R.id.okButton)
