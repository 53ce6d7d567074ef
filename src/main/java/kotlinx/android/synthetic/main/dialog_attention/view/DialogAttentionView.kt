package kotlinx.android.synthetic.main.dialog_attention.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout dialog_attention that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.textViewAttention: TextView
    get() = findViewById(R.id.textViewAttention)
