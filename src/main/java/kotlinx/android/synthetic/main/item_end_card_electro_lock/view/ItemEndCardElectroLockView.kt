package kotlinx.android.synthetic.main.item_end_card_electro_lock.view

import android.view.View
import android.widget.Button
import ru.altavan.app.R

// Accessors of the views of layout item_end_card_electro_lock that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.openLock: Button
    get() = findViewById(R.id.openLock)
