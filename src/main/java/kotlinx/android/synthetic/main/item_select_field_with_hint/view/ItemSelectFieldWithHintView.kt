package kotlinx.android.synthetic.main.item_select_field_with_hint.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_select_field_with_hint that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemSelectFieldWithHintHint: TextView
    get() = findViewById(R.id.itemSelectFieldWithHintHint)

val View.itemSelectFieldWithHintContent: TextView
    get() = findViewById(R.id.itemSelectFieldWithHintContent)
