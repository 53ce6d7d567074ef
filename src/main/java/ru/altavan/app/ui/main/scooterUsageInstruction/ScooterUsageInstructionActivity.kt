/*
 * Runs a step-by-step scooter usage walkthrough: each step plays a looping video from the app's
 * raw resources, shows a title and description, and highlights its page in a step indicator. The
 * Moxy presenter owns the current step and drives the screen through setStep and closeScreen. Next
 * and Back presses, and every resume, are passed to the presenter rather than handled here. Video
 * playback is suspended in onPause and resumed in onResume so it follows the activity's visible
 * lifecycle.
 */
package ru.altavan.app.ui.main.scooterUsageInstruction

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.synthetic.main.activity_scooter_usage_instruction.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.altavan.app.R
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.FlavorUtil

/**
 * Implements ScooterUsageInstructionView, so the presenter only talks to it through setStep,
 * closeScreen and showErrorPlaceHolder.
 */
class ScooterUsageInstructionActivity : BaseActivity(), ScooterUsageInstructionView {
    @InjectPresenter
    lateinit var presenter: ScooterUsageInstructionPresenter

    /**
     * Moxy calls this instead of a no-argument constructor, which lets the presenter receive the
     * shared analytics provider instance.
     */
    @ProvidePresenter
    fun providePresenter(): ScooterUsageInstructionPresenter = ScooterUsageInstructionPresenter(AnalyticServiceProvider.getInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scooter_usage_instruction)

        // Every view the factory produces is a full-size ImageView on a black background, scaled
        // with CENTER_CROP so images fill the frame without letterboxing.
        instructionView.setFactory {
            return@setFactory ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                setBackgroundColor(Color.BLACK)
            }
        }

        nextButton.setOnClickListener { presenter.onNextButtonClick() }

        // The page count comes from the number of InstructionStep values, so the indices 0 to 5
        // passed to onPageSelected in setStep must stay within that count.
        stepIndicator.setPagesCount(ScooterUsageInstructionView.InstructionStep.values().size)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so the presenter can
        // re-apply its current step before the video view resumes.
        presenter.onStepRepeat()
        videoInstructionView.resume()
    }

    override fun onPause() {
        // Playback is suspended before super.onPause so the video stops while the activity is
        // still in a known state.
        videoInstructionView.suspend()
        super.onPause()
    }

    /**
     * The explicit super<BaseActivity> picks the BaseActivity implementation, as Kotlin requires
     * when more than one supertype supplies this member.
     */
    override fun showErrorPlaceHolder(show: Boolean, message: String) = super<BaseActivity>.showErrorPlaceHolder(show, message)

    /**
     * super is never called, so Back does not finish the activity by itself; the presenter
     * decides, and it can close the screen through closeScreen.
     */
    override fun onBackPressed() {
        presenter.onBackButtonClick()
    }

    /**
     * Every branch follows the same order: show the video, enable Next, install a looping
     * completion listener, load and start the clip, set the texts, then select the indicator page.
     */
    override fun setStep(step: ScooterUsageInstructionView.InstructionStep) {
        when (step) {
            ScooterUsageInstructionView.InstructionStep.Beginning -> {
                videoInstructionView.visibility = View.VISIBLE
                nextButton.isEnabled = true
                // When a clip ends, the listener re-enables Next and restarts playback, so the
                // video loops until the step changes.
                videoInstructionView.setOnCompletionListener {
                    nextButton.isEnabled = true
                    videoInstructionView.start()
                }
                videoInstructionView.setVideoURI(Uri.parse("android.resource://$packageName/${if(FlavorUtil.isUrentApp()) R.raw.beginning_instruction else R.raw.jet_mock}"))
                videoInstructionView.start()
                instructionStepTitleTextView.text = getString(R.string.instruction_title_scooter_1)
                instructionStepTextView.text = getString(R.string.instruction_info_scooter_1)
                stepIndicator.onPageSelected(0)
            }

            ScooterUsageInstructionView.InstructionStep.Preparation -> {
                videoInstructionView.visibility = View.VISIBLE
                nextButton.isEnabled = true
                videoInstructionView.setOnCompletionListener {
                    nextButton.isEnabled = true
                    videoInstructionView.start()
                }
                videoInstructionView.setVideoURI(Uri.parse("android.resource://$packageName/${if(FlavorUtil.isUrentApp()) R.raw.preparation_instruction else R.raw.jet_mock}"))
                videoInstructionView.start()
                instructionStepTitleTextView.text = getString(R.string.instruction_title_scooter_2)
                instructionStepTextView.text = getString(R.string.instruction_info_scooter_2)
                stepIndicator.onPageSelected(1)
            }
            ScooterUsageInstructionView.InstructionStep.Acceleration -> {
                videoInstructionView.visibility = View.VISIBLE
                nextButton.isEnabled = true
                videoInstructionView.setOnCompletionListener {
                    nextButton.isEnabled = true
                    videoInstructionView.start()
                }
                videoInstructionView.setVideoURI(Uri.parse("android.resource://$packageName/${if(FlavorUtil.isUrentApp()) R.raw.acceleration_instruction else R.raw.jet_mock}"))
                videoInstructionView.start()
                instructionStepTitleTextView.text = getString(R.string.instruction_title_scooter_3)
                instructionStepTextView.text = getString(R.string.instruction_info_scooter_3)
                stepIndicator.onPageSelected(2)
            }
            ScooterUsageInstructionView.InstructionStep.Deceleration -> {
                videoInstructionView.visibility = View.VISIBLE
                nextButton.isEnabled = true
                videoInstructionView.setOnCompletionListener {
                    nextButton.isEnabled = true
                    videoInstructionView.start()
                }
                videoInstructionView.setVideoURI(Uri.parse("android.resource://$packageName/${if(FlavorUtil.isUrentApp()) R.raw.deceleration_instruction else R.raw.jet_mock}"))
                videoInstructionView.start()
                instructionStepTitleTextView.text = getString(R.string.instruction_title_scooter_4)
                instructionStepTextView.text = getString(R.string.instruction_info_scooter_4)
                stepIndicator.onPageSelected(3)
            }
            ScooterUsageInstructionView.InstructionStep.OvercomingObstacles -> {
                videoInstructionView.visibility = View.VISIBLE
                nextButton.isEnabled = true
                videoInstructionView.setOnCompletionListener {
                    nextButton.isEnabled = true
                    videoInstructionView.start()
                }
                videoInstructionView.setVideoURI(Uri.parse("android.resource://$packageName/${if(FlavorUtil.isUrentApp()) R.raw.curbstone_instruction else R.raw.jet_mock}"))
                videoInstructionView.start()
                instructionStepTitleTextView.text = getString(R.string.instruction_title_scooter_5)
                instructionStepTextView.text = getString(R.string.instruction_info_scooter_5)
                stepIndicator.onPageSelected(4)
            }
            // RentFinishing is the only branch that changes the Next button text. It uses the
            // order_start_help_go string.
            ScooterUsageInstructionView.InstructionStep.RentFinishing -> {
                videoInstructionView.visibility = View.VISIBLE
                nextButton.isEnabled = true
                videoInstructionView.setOnCompletionListener {
                    nextButton.isEnabled = true
                    videoInstructionView.start()
                }
                videoInstructionView.setVideoURI(Uri.parse("android.resource://$packageName/${if(FlavorUtil.isUrentApp()) R.raw.rent_finish_instruction else R.raw.jet_mock}"))
                videoInstructionView.start()
                instructionStepTitleTextView.text = getString(R.string.instruction_title_scooter_6)
                instructionStepTextView.text = getString(R.string.instruction_info_scooter_6)
                nextButton.text = getString(R.string.order_start_help_go)
                stepIndicator.onPageSelected(5)
            }
        }
    }

    /**
     * Called by the presenter when the walkthrough should end, either after the last step or on
     * Back.
     */
    override fun closeScreen() {
        finish()
    }
}
