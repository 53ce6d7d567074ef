package kotlinx.android.synthetic.main.item_rent_emoji.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_rent_emoji that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemRentEmojiImage: ImageView
    get() = findViewById(R.id.itemRentEmojiImage)

val View.itemRentEmojiText: TextView
    get() = findViewById(R.id.itemRentEmojiText)
