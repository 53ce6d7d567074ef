/*
 * Exposes the finish-rent hint dialog's views through a Fragment's root view, found again and cast
 * on every read. requireView() throws while the fragment has no view, so reads belong between
 * onCreateView and onDestroyView.
 */
package kotlinx.android.synthetic.main.dialog_bicycle_finish_rent_hint

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout dialog_bicycle_finish_rent_hint that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.closeButton: ImageView
    get() = requireView().findViewById(R.id.closeButton)

/**
 * closeButton here has a Fragment receiver, while dialog_alarm_mode declares an Activity one with
 * the same name and id.
 */
val Fragment.helpButton: Button
    get() = requireView().findViewById(R.id.helpButton)

val Fragment.videoView: VideoView
    get() = requireView().findViewById(R.id.videoView)

val Fragment.lockCloseHelpText: TextView
    get() = requireView().findViewById(R.id.lockCloseHelpText)

val Fragment.lockCloseHelpTextOFO: TextView
    get() = requireView().findViewById(R.id.lockCloseHelpTextOFO)

/**
 * zoneFinishConditionGroup through bonusBadgeTextView repeat the names and R.ids of the
 * dialog_rent_control package. Importing both packages for a Fragment receiver makes these names
 * ambiguous.
 */
val Fragment.zoneFinishConditionGroup: LinearLayout
    get() = requireView().findViewById(R.id.zoneFinishConditionGroup)

val Fragment.zoneFinishConditionHintText: TextView
    get() = requireView().findViewById(R.id.zoneFinishConditionHintText)

val Fragment.bonusBadgeHighlightView: View
    get() = requireView().findViewById(R.id.bonusBadgeHighlightView)

val Fragment.bonusBadgeTextView: TextView
    get() = requireView().findViewById(R.id.bonusBadgeTextView)

val Fragment.openLockViaBluetoothButton: Button
    get() = requireView().findViewById(R.id.openLockViaBluetoothButton)

val Fragment.bluetoothProgressLayout: LinearLayout
    get() = requireView().findViewById(R.id.bluetoothProgressLayout)
