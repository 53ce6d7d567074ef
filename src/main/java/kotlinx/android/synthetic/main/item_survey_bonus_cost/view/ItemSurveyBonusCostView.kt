package kotlinx.android.synthetic.main.item_survey_bonus_cost.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_survey_bonus_cost that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemHappinessBonusCostSum: TextView
    get() = findViewById(R.id.itemHappinessBonusCostSum)

val View.itemHappinessBonusCostCardSum: TextView
    get() = findViewById(R.id.itemHappinessBonusCostCardSum)

val View.itemHappinessCostTotalSum: TextView
    get() = findViewById(R.id.itemHappinessCostTotalSum)
