/*
 * Shows a looping video and text on how to release a scooter lock, picked by the lock type passed
 * in the intent. onCreate reads the lock type and code, sets up the image factory, then starts the
 * presenter. setStep fills the views and starts the video. The OK button and back press go to the
 * presenter, and closeScreen returns RESULT_OK. The video is paused and resumed along with the
 * activity.
 */
package ru.altavan.app.ui.main.scooterRentHelpInstruction

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import kotlinx.android.synthetic.main.activity_scooter_rent_help_instruction.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.altavan.app.R
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.widget.NoneAudioFocusVideoView

class ScooterRentHelpInstructionActivity : BaseActivity(), ScooterRentHelpInstructionView {

    companion object {
        const val EXTRA_LOCK_CODE = "extra_lock_code"
        const val LOCK_TYPE = "lock_type"
    }

    @InjectPresenter
    lateinit var presenter: ScooterRentHelpInstructionPresenter

    @ProvidePresenter
    fun providePresenter(): ScooterRentHelpInstructionPresenter {
        return ScooterRentHelpInstructionPresenter(AnalyticServiceProvider.getInstance())
    }

    /**
     * Only Code, Electro and Carbine get step content in setStep; any other value leaves the text
     * and video unset.
     */
    private lateinit var lockType: LockType
    private var lockCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scooter_rent_help_instruction)
        // valueOf throws if the stored name matches no constant; a missing extra falls back to NA.
        lockType = LockType.valueOf(intent.extras?.getString(LOCK_TYPE) ?: LockType.NA.name)
        // When extras exist but hold no code, the default keeps lockCode empty, so setStep skips
        // the digit boxes.
        lockCode = intent.extras?.getString(EXTRA_LOCK_CODE, "").toString()

        // Each view the factory builds fills its parent, is center-cropped and has a black
        // background.
        instructionView.setFactory {
            val imageView = ImageView(this@ScooterRentHelpInstructionActivity)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.setBackgroundColor(Color.BLACK)
            return@setFactory imageView
        }
        // Runs after lockType and lockCode are set, because setStep reads both of them.
        presenter.onStartShow()
        okButton.setOnClickListener {
            presenter.onNextButtonClick()
        }
    }

    override fun onResume() {
        super.onResume()
        videoInstructionView.resume()
    }

    override fun onPause() {
        // Suspended before super.onPause and resumed after super.onResume, so playback stops while
        // the screen is in the background.
        videoInstructionView.suspend()
        super.onPause()
    }

    override fun setStep() {
        videoInstructionView.visibility = View.VISIBLE
        instructionStepTitleTextView.text = resources.getString(R.string.legacy_lock_opening)
        okButton.isEnabled = true
        // Replay the instruction video in a loop
        videoInstructionView.setOnCompletionListener {
            videoInstructionView.start()
        }
        when(lockType) {
            LockType.Code -> {
                instructionStepTextView.text = resources.getString(R.string.legacy_enter_code_and_pull_cable)
                // A non-empty code must have at least four characters, because indices 0 to 3 are
                // read and a shorter code throws StringIndexOutOfBoundsException.
                if(lockCode.isNotEmpty()) {
                    lockCodeDigit1.text = lockCode[0].toString()
                    lockCodeDigit2.text = lockCode[1].toString()
                    lockCodeDigit3.text = lockCode[2].toString()
                    lockCodeDigit4.text = lockCode[3].toString()
                }
                // The URI combines the package name with a raw resource id; isUrentApp chooses
                // which of two raw videos plays.
                videoInstructionView.setVideoURI(Uri.parse(
                    "android.resource://" + packageName + "/" +
                            if (FlavorUtil.isUrentApp()) R.raw.preparation_instruction else R.raw.jet_mock)
                )
            }
            LockType.Electro, LockType.Carbine -> {
                instructionStepTextView.text = resources.getString(R.string.legacy_scooter_unfasten)
                // These lock types have no code, so the code background and all four digit boxes
                // are hidden.
                lockCodeBackground.visibility = View.GONE
                lockCodeDigit1.visibility = View.GONE
                lockCodeDigit2.visibility = View.GONE
                lockCodeDigit3.visibility = View.GONE
                lockCodeDigit4.visibility = View.GONE

                videoInstructionView.setVideoURI(Uri.parse(
                    "android.resource://" + packageName + "/" +
                            if (FlavorUtil.isUrentApp()) R.raw.unlock_electro else R.raw.jet_mock)
                )
            }
            else -> {}
        }
        videoInstructionView.start()
    }

    override fun closeScreen() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Both BaseActivity and the view interface supply this method, so the BaseActivity version is
     * named explicitly.
     */
    override fun showErrorPlaceHolder(show: Boolean, message: String) = super<BaseActivity>.showErrorPlaceHolder(show, message)

    /**
     * super is not called, so back does not close the screen by itself; the presenter decides.
     */
    override fun onBackPressed() {
        presenter.onBackButtonClick()
    }
}
