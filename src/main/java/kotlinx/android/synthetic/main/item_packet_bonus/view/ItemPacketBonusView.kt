package kotlinx.android.synthetic.main.item_packet_bonus.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_packet_bonus that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.smile: ImageView
    get() = findViewById(R.id.smile)

val View.bonus: TextView
    get() = findViewById(R.id.bonus)

val View.bonusCost: TextView
    get() = findViewById(R.id.bonusCost)

val View.group1: LinearLayout
    get() = findViewById(R.id.group1)
