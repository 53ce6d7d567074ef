package kotlinx.android.synthetic.main.item_nps_estimate.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R

// Accessors of the views of layout item_nps_estimate that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemNpsEstimateHeader: TextView
    get() = findViewById(R.id.itemNpsEstimateHeader)

val View.itemNpsEstimateList: RecyclerView
    get() = findViewById(R.id.itemNpsEstimateList)

val View.itemNpsEstimateIndicator: View
    get() = findViewById(R.id.itemNpsEstimateIndicator)

val View.itemNpsHint: TextView
    get() = findViewById(R.id.itemNpsHint)
