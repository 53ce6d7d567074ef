package kotlinx.android.synthetic.main.damage_photo_list_item.view

import android.view.View
import android.widget.ImageView
import ru.altavan.app.R

// Accessors of the views of layout damage_photo_list_item that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.image_view_damage_photo: ImageView
    get() = findViewById(R.id.image_view_damage_photo)

val View.image_button_remove: ImageView
    get() = findViewById(R.id.image_button_remove)
