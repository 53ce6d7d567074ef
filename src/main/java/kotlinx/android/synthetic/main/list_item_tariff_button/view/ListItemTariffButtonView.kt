package kotlinx.android.synthetic.main.list_item_tariff_button.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout list_item_tariff_button that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemTariffDailyLabel: TextView
    get() = findViewById(R.id.itemTariffDailyLabel)

val View.itemTariffPlusLabel: TextView
    get() = findViewById(R.id.itemTariffPlusLabel)

val View.itemTariffRentInfo: ConstraintLayout
    get() = findViewById(R.id.itemTariffRentInfo)

val View.titleTariff: TextView
    get() = findViewById(R.id.titleTariff)

val View.descriptionTariff: TextView
    get() = findViewById(R.id.descriptionTariff)
