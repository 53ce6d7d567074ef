package kotlinx.android.synthetic.main.activity_location_permission

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout activity_location_permission that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.btn_permission: Button
    get() = findViewById(R.id.btn_permission)

val Activity.tv_title: TextView
    get() = findViewById(R.id.tv_title)
