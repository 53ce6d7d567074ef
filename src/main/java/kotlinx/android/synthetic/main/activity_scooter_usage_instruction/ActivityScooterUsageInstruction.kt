/*
 * Gives an Activity typed views of the usage-instruction layout through findViewById on every
 * read. Importing this package together with the rent-help one makes instructionView and the other
 * shared names ambiguous for an Activity receiver.
 */
package kotlinx.android.synthetic.main.activity_scooter_usage_instruction

import android.app.Activity
import android.widget.Button
import android.widget.ImageSwitcher
import android.widget.TextView
import android.widget.VideoView
import ru.altavan.app.R
import ru.altavan.app.widget.StepIndicator

// Accessors of the views of layout activity_scooter_usage_instruction that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.instructionView: ImageSwitcher
    get() = findViewById(R.id.instructionView)

val Activity.videoInstructionView: VideoView
    get() = findViewById(R.id.videoInstructionView)

/**
 * StepIndicator is the app's own widget class, so the layout must inflate that class for this cast
 * to succeed.
 */
val Activity.stepIndicator: StepIndicator
    get() = findViewById(R.id.stepIndicator)

val Activity.instructionStepTitleTextView: TextView
    get() = findViewById(R.id.instructionStepTitleTextView)

val Activity.instructionStepTextView: TextView
    get() = findViewById(R.id.instructionStepTextView)

val Activity.nextButton: Button
    get() = findViewById(R.id.nextButton)
