package kotlinx.android.synthetic.main.list_item_user_request.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R

// Accessors of the views of layout list_item_user_request that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.tvTitle: TextView
    get() = findViewById(R.id.tvTitle)

val View.tvSubTitle: TextView
    get() = findViewById(R.id.tvSubTitle)

val View.tvDate: TextView
    get() = findViewById(R.id.tvDate)

val View.tvStatus: AppCompatTextView
    get() = findViewById(R.id.tvStatus)
