/*
 * Lets an Activity read the views of the rent-help instruction layout, each through a fresh
 * findViewById cast to the declared type. Several names, such as instructionView and
 * videoInstructionView, also exist in the usage-instruction package with the same R.id. Both
 * accessors therefore resolve to whichever matching view the activity currently shows.
 */
package kotlinx.android.synthetic.main.activity_scooter_rent_help_instruction

import android.app.Activity
import android.widget.Button
import android.widget.ImageSwitcher
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import ru.altavan.app.R

// Accessors of the views of layout activity_scooter_rent_help_instruction that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.instructionView: ImageSwitcher
    get() = findViewById(R.id.instructionView)

val Activity.videoInstructionView: VideoView
    get() = findViewById(R.id.videoInstructionView)

val Activity.instructionStepTitleTextView: TextView
    get() = findViewById(R.id.instructionStepTitleTextView)

val Activity.instructionStepTextView: TextView
    get() = findViewById(R.id.instructionStepTextView)

val Activity.lockCodeBackground: LinearLayout
    get() = findViewById(R.id.lockCodeBackground)

/**
 * lockCodeDigit1 through lockCodeDigit4 are four separate lookups, one for each TextView.
 */
val Activity.lockCodeDigit1: TextView
    get() = findViewById(R.id.lockCodeDigit1)

val Activity.lockCodeDigit2: TextView
    get() = findViewById(R.id.lockCodeDigit2)

val Activity.lockCodeDigit3: TextView
    get() = findViewById(R.id.lockCodeDigit3)

val Activity.lockCodeDigit4: TextView
    get() = findViewById(R.id.lockCodeDigit4)

val Activity.okButton: Button
    get() = findViewById(R.id.okButton)
