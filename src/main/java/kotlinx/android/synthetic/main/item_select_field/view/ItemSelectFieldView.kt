package kotlinx.android.synthetic.main.item_select_field.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_select_field that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemSelectFieldTitle: TextView
    get() = findViewById(R.id.itemSelectFieldTitle)
