/*
 * Gives a Fragment typed access to the rent-control dialog's views by searching its root view on
 * every read. Because of requireView(), each read throws IllegalStateException before the view
 * exists or after it is destroyed. A view of another class under an id throws ClassCastException
 * at that read.
 */
package kotlinx.android.synthetic.main.dialog_rent_control

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout dialog_rent_control that the code reads through
// kotlinx.android.synthetic (Fragment receivers).

val Fragment.vehicleImage: ImageView
    get() = requireView().findViewById(R.id.vehicleImage)

val Fragment.vehicleIconImageView: ImageView
    get() = requireView().findViewById(R.id.vehicleIconImageView)

val Fragment.vehicleNumberTextView: TextView
    get() = requireView().findViewById(R.id.vehicleNumberTextView)

val Fragment.zoneFinishConditionGroup: LinearLayout
    get() = requireView().findViewById(R.id.zoneFinishConditionGroup)

val Fragment.zoneFinishConditionHintText: TextView
    get() = requireView().findViewById(R.id.zoneFinishConditionHintText)

val Fragment.bonusBadgeHighlightView: View
    get() = requireView().findViewById(R.id.bonusBadgeHighlightView)

val Fragment.bonusBadgeTextView: TextView
    get() = requireView().findViewById(R.id.bonusBadgeTextView)

/**
 * showLockCodeButton is declared as a LinearLayout, although it is named as a button, so code that
 * sets its listener works on that container view.
 */
val Fragment.showLockCodeButton: LinearLayout
    get() = requireView().findViewById(R.id.showLockCodeButton)

val Fragment.imageViewLock2: ImageView
    get() = requireView().findViewById(R.id.imageViewLock2)

val Fragment.titleBtnLockCode: TextView
    get() = requireView().findViewById(R.id.titleBtnLockCode)

val Fragment.progressBarIndeterminate2: ProgressBar
    get() = requireView().findViewById(R.id.progressBarIndeterminate2)

/**
 * finishRentButton is an ImageView with a separate finishRentButtonLabel TextView, so the icon and
 * its label are two views to update.
 */
val Fragment.finishRentButton: ImageView
    get() = requireView().findViewById(R.id.finishRentButton)

val Fragment.finishRentButtonLabel: TextView
    get() = requireView().findViewById(R.id.finishRentButtonLabel)

val Fragment.resumeRentButton: Button
    get() = requireView().findViewById(R.id.resumeRentButton)

val Fragment.waitingButton: Button
    get() = requireView().findViewById(R.id.waitingButton)

val Fragment.cancelButton: Button
    get() = requireView().findViewById(R.id.cancelButton)

/**
 * ninebotVideoHintContainerOnRentCtrl, ninebotVideoHintViewOnRentCtrl and nextNinbotHintButton2
 * appear in no other package here. Their spellings, including nextNinbotHintButton2, must match
 * the layout ids exactly.
 */
val Fragment.ninebotVideoHintContainerOnRentCtrl: LinearLayout
    get() = requireView().findViewById(R.id.ninebotVideoHintContainerOnRentCtrl)

val Fragment.ninebotVideoHintViewOnRentCtrl: VideoView
    get() = requireView().findViewById(R.id.ninebotVideoHintViewOnRentCtrl)

val Fragment.nextNinbotHintButton2: Button
    get() = requireView().findViewById(R.id.nextNinbotHintButton2)
