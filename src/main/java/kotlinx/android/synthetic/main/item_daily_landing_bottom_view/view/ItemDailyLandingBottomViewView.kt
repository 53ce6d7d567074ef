package kotlinx.android.synthetic.main.item_daily_landing_bottom_view.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R
import ru.altavan.app.widget.ChooseCardView

// Accessors of the views of layout item_daily_landing_bottom_view that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemDailyLandingBottomViewLabel: TextView
    get() = findViewById(R.id.itemDailyLandingBottomViewLabel)

val View.itemDailyLandingBottomViewChooseCardView: ChooseCardView
    get() = findViewById(R.id.itemDailyLandingBottomViewChooseCardView)

val View.itemDailyLandingBottomViewBuyButton: TextView
    get() = findViewById(R.id.itemDailyLandingBottomViewBuyButton)
