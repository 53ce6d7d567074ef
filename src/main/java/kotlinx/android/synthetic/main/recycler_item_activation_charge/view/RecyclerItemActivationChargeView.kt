package kotlinx.android.synthetic.main.recycler_item_activation_charge.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R
import ru.altavan.app.widget.RoundedBatteryIndicator

// Accessors of the views of layout recycler_item_activation_charge that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.chargeIndicator: RoundedBatteryIndicator
    get() = findViewById(R.id.chargeIndicator)

val View.chargeInfo: TextView
    get() = findViewById(R.id.chargeInfo)
