package kotlinx.android.synthetic.main.item_nps_estimate_rating.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_nps_estimate_rating that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemNpsEstimateRating: TextView
    get() = findViewById(R.id.itemNpsEstimateRating)
