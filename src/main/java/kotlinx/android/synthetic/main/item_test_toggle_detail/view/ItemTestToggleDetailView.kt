package kotlinx.android.synthetic.main.item_test_toggle_detail.view

import android.view.View
import android.widget.Switch
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_test_toggle_detail that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.featureDetailName: TextView
    get() = findViewById(R.id.featureDetailName)

val View.featureFlag: Switch
    get() = findViewById(R.id.featureFlag)
