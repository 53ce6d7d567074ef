/*
 * Plays a step-by-step bike instruction, with the presenter choosing which step to show and the
 * activity only rendering it. The presenter calls setStep, and the activity then loads that step's
 * raw video, sets the title and body text, and moves the page indicator. The next button and the
 * back press are passed straight to the presenter, and closeScreen is how the presenter ends the
 * screen. On resume the presenter is notified through onStepRepeat before the video resumes, and
 * on pause the video is suspended.
 */
package ru.altavan.app.ui.main.bikeRentHelpInstruction

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.synthetic.main.activity_scooter_usage_instruction.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.altavan.app.R
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.bikeRentHelpInstruction.BikeRentHelpInstructionView.InstructionBikeStep
import ru.altavan.app.utils.FlavorUtil

class BikeRentHelpInstructionActivity
    : BaseActivity(), BikeRentHelpInstructionView {
    @InjectPresenter
    lateinit var presenter: BikeRentHelpInstructionPresenter

    // Moxy calls this instead of a no-argument constructor, so the presenter receives the shared
    // analytics service instance.
    @ProvidePresenter
    fun providePresenter(): BikeRentHelpInstructionPresenter {
        return BikeRentHelpInstructionPresenter(AnalyticServiceProvider.getInstance())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scooter_usage_instruction)

        // Each view that instructionView asks its factory for fills the whole frame, is
        // centre-cropped and has a black background.
        instructionView.setFactory {
            ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(Color.BLACK)
            }
        }

        // Whether this button is enabled is set in setStep and again in each video completion
        // listener.
        nextButton.setOnClickListener { presenter.onNextButtonClick() }

        // The indicator gets one page per enum constant, and setStep selects pages by fixed
        // indices, so the two must stay in step when steps are added or reordered.
        stepIndicator.setPagesCount(BikeRentHelpInstructionView.InstructionBikeStep.values().size)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified before playback resumes, so any step it sets in response loads
        // its video first.
        presenter.onStepRepeat()
        videoInstructionView.resume()
    }

    override fun onPause() {
        // Suspending before super.onPause releases playback while the activity is still in the
        // foreground-to-paused transition.
        videoInstructionView.suspend()
        super.onPause()
    }

    // The qualified super selects BaseActivity's implementation, which Kotlin requires when more
    // than one supertype supplies this member.
    override fun showErrorPlaceHolder(show: Boolean, message: String) = super<BaseActivity>.showErrorPlaceHolder(show, message)

    override fun onBackPressed() {
        // super.onBackPressed is deliberately not called, so the screen closes only when the
        // presenter calls closeScreen.
        presenter.onBackButtonClick()
    }

    // Each step loops its video and falls back to the mock video outside the Urent app.
    override fun setStep(step: InstructionBikeStep) = when (step) {
        InstructionBikeStep.Beginning -> {
            videoInstructionView.visibility = View.VISIBLE
            nextButton.isEnabled = true
            // Restarting playback from the completion listener makes the clip loop, and it also
            // re-enables the next button after each pass.
            videoInstructionView.setOnCompletionListener {
                nextButton.isEnabled = true
                videoInstructionView.start()
            }
            videoInstructionView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + (if(FlavorUtil.isUrentApp()) R.raw.instructionbike01 else R.raw.jet_mock)))
            videoInstructionView.start()

            instructionStepTitleTextView.text = getString(R.string.instruction_title_bike_1)
            instructionStepTextView.text = getString(R.string.instruction_info_bike_1)

            // Page indices are zero-based, so Beginning maps to the first dot and each later step
            // to the next index.
            stepIndicator.onPageSelected(0)
        }
        InstructionBikeStep.Preparation -> {
            videoInstructionView.visibility = View.VISIBLE
            nextButton.isEnabled = true
            videoInstructionView.setOnCompletionListener {
                nextButton.isEnabled = true
                videoInstructionView.start()
            }
            videoInstructionView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + (if(FlavorUtil.isUrentApp()) R.raw.instructionbike02 else R.raw.jet_mock)))
            videoInstructionView.start()

            instructionStepTitleTextView.text = getString(R.string.instruction_title_bike_2)
            instructionStepTextView.text = getString(R.string.instruction_info_bike_2)

            stepIndicator.onPageSelected(1)
        }
        InstructionBikeStep.Acceleration -> {
            videoInstructionView.visibility = View.VISIBLE
            nextButton.isEnabled = true
            videoInstructionView.setOnCompletionListener {
                nextButton.isEnabled = true
                videoInstructionView.start()
            }
            videoInstructionView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + (if("urent" == "urent") R.raw.instructionbike03 else R.raw.jet_mock)))
            videoInstructionView.start()

            instructionStepTitleTextView.text = getString(R.string.instruction_title_bike_3)
            // The second argument fills the format placeholder in this string resource, and the
            // same applies to the Deceleration text.
            instructionStepTextView.text = getString(R.string.instruction_info_bike_3_android, "urent")

            stepIndicator.onPageSelected(2)
        }
        InstructionBikeStep.Deceleration -> {
            videoInstructionView.visibility = View.VISIBLE
            nextButton.isEnabled = true
            videoInstructionView.setOnCompletionListener {
                nextButton.isEnabled = true
                videoInstructionView.start()
            }
            videoInstructionView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + (if(FlavorUtil.isUrentApp()) R.raw.instructionbike04 else R.raw.jet_mock)))
            videoInstructionView.start()

            instructionStepTitleTextView.text = getString(R.string.instruction_title_bike_4)
            instructionStepTextView.text = getString(R.string.instruction_info_bike_4_android, "urent")

            stepIndicator.onPageSelected(3)
        }
        InstructionBikeStep.OvercomingObstacles -> {
            videoInstructionView.visibility = View.VISIBLE
            nextButton.isEnabled = true
            videoInstructionView.setOnCompletionListener {
                nextButton.isEnabled = true
                videoInstructionView.start()
            }
            videoInstructionView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + (if("urent" == "urent") R.raw.instructionbike05 else R.raw.jet_mock)))
            videoInstructionView.start()

            instructionStepTitleTextView.text = getString(R.string.instruction_title_bike_5)
            instructionStepTextView.text = getString(R.string.instruction_info_bike_5)

            stepIndicator.onPageSelected(4)
        }
        InstructionBikeStep.RentFinishing -> {
            videoInstructionView.visibility = View.VISIBLE
            nextButton.isEnabled = true
            videoInstructionView.setOnCompletionListener {
                nextButton.isEnabled = true
                videoInstructionView.start()
            }
            videoInstructionView.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + (if(FlavorUtil.isUrentApp()) R.raw.instructionbike06 else R.raw.jet_mock)))
            videoInstructionView.start()

            instructionStepTitleTextView.text = getString(R.string.instruction_title_bike_6)
            instructionStepTextView.text = getString(R.string.instruction_info_bike_6)
            // Only this branch sets the next button's label.
            nextButton.text = getString(R.string.order_start_help_go)

            stepIndicator.onPageSelected(5)
        }
        else -> Unit
    }

    // The presenter calls this as the only path that finishes the activity, including after a back
    // press.
    override fun closeScreen() {
        finish()
    }

}
