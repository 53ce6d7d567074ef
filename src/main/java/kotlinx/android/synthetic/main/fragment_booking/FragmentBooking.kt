package kotlinx.android.synthetic.main.fragment_booking

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout fragment_booking that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.layoutBooking: LinearLayout
    get() = requireView().findViewById(R.id.layoutBooking)
