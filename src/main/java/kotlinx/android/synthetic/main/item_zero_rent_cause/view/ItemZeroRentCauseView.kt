package kotlinx.android.synthetic.main.item_zero_rent_cause.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_zero_rent_cause that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.cause: TextView
    get() = findViewById(R.id.cause)
