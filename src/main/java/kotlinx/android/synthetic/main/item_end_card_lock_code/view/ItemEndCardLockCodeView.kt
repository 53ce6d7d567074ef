package kotlinx.android.synthetic.main.item_end_card_lock_code.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_end_card_lock_code that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.num1: TextView
    get() = findViewById(R.id.num1)

val View.num2: TextView
    get() = findViewById(R.id.num2)

val View.num3: TextView
    get() = findViewById(R.id.num3)

val View.num4: TextView
    get() = findViewById(R.id.num4)
