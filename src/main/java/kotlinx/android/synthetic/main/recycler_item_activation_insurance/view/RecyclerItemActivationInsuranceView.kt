package kotlinx.android.synthetic.main.recycler_item_activation_insurance.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout recycler_item_activation_insurance that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.insuranceIcon: ImageView
    get() = findViewById(R.id.insuranceIcon)

val View.insuranceInfo: TextView
    get() = findViewById(R.id.insuranceInfo)
