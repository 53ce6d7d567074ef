package kotlinx.android.synthetic.main.item_test_toggle.view

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_test_toggle that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.featureName: TextView
    get() = findViewById(R.id.featureName)

val View.featureOptionsButton: ImageView
    get() = findViewById(R.id.featureOptionsButton)

val View.featureToggle: Switch
    get() = findViewById(R.id.featureToggle)
