package kotlinx.android.synthetic.main.fragment_orders_history_all

import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout fragment_orders_history_all that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.noTripsLayout: LinearLayout
    get() = requireView().findViewById(R.id.noTripsLayout)

val Fragment.noInternetLayout: LinearLayout
    get() = requireView().findViewById(R.id.noInternetLayout)

val Fragment.center_progress_bar: ProgressBar
    get() = requireView().findViewById(R.id.center_progress_bar)

val Fragment.upload_progress_bar_layout: LinearLayout
    get() = requireView().findViewById(R.id.upload_progress_bar_layout)
