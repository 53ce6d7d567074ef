package kotlinx.android.synthetic.main.item_search_field.view

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import ru.altavan.app.R

// Accessors of the views of layout item_search_field that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemSearchField: AppCompatEditText
    get() = findViewById(R.id.itemSearchField)

val View.itemSearchFieldIcon: ImageView
    get() = findViewById(R.id.itemSearchFieldIcon)
