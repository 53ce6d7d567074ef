package kotlinx.android.synthetic.main.recycler_item_activation_identifer.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout recycler_item_activation_identifer that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.identiferInfo: TextView
    get() = findViewById(R.id.identiferInfo)
