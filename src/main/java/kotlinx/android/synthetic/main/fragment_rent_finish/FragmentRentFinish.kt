package kotlinx.android.synthetic.main.fragment_rent_finish

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout fragment_rent_finish that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.containerFragmentFinish: FrameLayout
    get() = requireView().findViewById(R.id.containerFragmentFinish)
