package kotlinx.android.synthetic.main.item_happiness_ride_cost.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_happiness_ride_cost that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemHappinessCostStartSum: TextView
    get() = findViewById(R.id.itemHappinessCostStartSum)

val View.itemHappinessCostTime: TextView
    get() = findViewById(R.id.itemHappinessCostTime)

val View.itemHappinessCostTimeSum: TextView
    get() = findViewById(R.id.itemHappinessCostTimeSum)

val View.itemHappinessCostTotalSum: TextView
    get() = findViewById(R.id.itemHappinessCostTotalSum)
