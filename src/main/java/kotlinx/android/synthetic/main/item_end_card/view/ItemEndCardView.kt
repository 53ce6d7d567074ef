package kotlinx.android.synthetic.main.item_end_card.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_end_card that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.emoji: ImageView
    get() = findViewById(R.id.emoji)

val View.description: TextView
    get() = findViewById(R.id.description)

val View.showLockInstruction: TextView
    get() = findViewById(R.id.showLockInstruction)
