package kotlinx.android.synthetic.main.fragment_orders_history_all.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R

// Accessors of the views of layout fragment_orders_history_all that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.ordersList: RecyclerView
    get() = findViewById(R.id.ordersList)
