package kotlinx.android.synthetic.main.fragment_daily_landing

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout fragment_daily_landing that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.fragmentDailyLandingContainer: FrameLayout
    get() = requireView().findViewById(R.id.fragmentDailyLandingContainer)
