package kotlinx.android.synthetic.main.main_menu.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout main_menu that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.menuName: TextView
    get() = findViewById(R.id.menuName)

val View.menuVersionText: TextView
    get() = findViewById(R.id.menuVersionText)
