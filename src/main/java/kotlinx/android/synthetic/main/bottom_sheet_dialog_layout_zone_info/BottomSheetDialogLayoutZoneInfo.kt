/*
 * Reads the views of the zone-info bottom sheet from a Fragment's root view. requireView() throws
 * IllegalStateException when the fragment has no view, so these properties may only be read
 * between onCreateView returning and onDestroyView. Each read repeats the findViewById search.
 */
package kotlinx.android.synthetic.main.bottom_sheet_dialog_layout_zone_info

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout bottom_sheet_dialog_layout_zone_info that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.bottomSheetZoneInfoIcon: ImageView
    get() = requireView().findViewById(R.id.bottomSheetZoneInfoIcon)

val Fragment.bottomSheetZoneInfoTitle: TextView
    get() = requireView().findViewById(R.id.bottomSheetZoneInfoTitle)

val Fragment.bottomSheetZoneInfoAddress: TextView
    get() = requireView().findViewById(R.id.bottomSheetZoneInfoAddress)

val Fragment.bottomSheetZonePhotoCard: FrameLayout
    get() = requireView().findViewById(R.id.bottomSheetZonePhotoCard)

val Fragment.bottomSheetZoneImage: ImageView
    get() = requireView().findViewById(R.id.bottomSheetZoneImage)
