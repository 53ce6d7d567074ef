package kotlinx.android.synthetic.main.item_nps_estimate_text.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_nps_estimate_text that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemNpsEstimateQuestion: TextView
    get() = findViewById(R.id.itemNpsEstimateQuestion)

val View.itemNpsEstimateDescription: TextView
    get() = findViewById(R.id.itemNpsEstimateDescription)
