package kotlinx.android.synthetic.main.activity_welcome

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout activity_welcome that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.btn_continue: Button
    get() = findViewById(R.id.btn_continue)

val Activity.tv_hint: TextView
    get() = findViewById(R.id.tv_hint)
