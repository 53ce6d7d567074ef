/*
 * Drives the photo-capture widgets from presenter calls and forwards button taps back to the
 * presenter. init must run before setState, since every listener calls the lateinit presenter.
 * setState switches between the two shooting states and ConfirmPhoto, which hides the flash
 * button, shows a send label and turns the capture button into a confirm arrow.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ru.altavan.app.R
import ru.altavan.app.utils.visible

class VehiclePhotoView(private val view: View): VehiclePhotoContract.View {

    private lateinit var presenter: VehiclePhotoContract.Presenter

    override fun init(presenter: VehiclePhotoContract.Presenter) {
        this.presenter = presenter
        view.findViewById<AppCompatImageButton>(R.id.buttonFlash).setOnClickListener {
            presenter.onTorchClicked()
        }
        view.findViewById<AppCompatImageButton>(R.id.buttonReshoot).setOnClickListener {
            presenter.onReshootClicked()
        }
    }

    override fun setState(state: VehiclePhotoContract.State) {
        // Only ConfirmPhoto counts as the final stage, so TakeScooterPhoto and TakeBikePhoto share
        // the same controls and differ only in instruction text.
        val finalStage = state == VehiclePhotoContract.State.ConfirmPhoto
        view.findViewById<AppCompatTextView>(R.id.sendPhotoText).visible(finalStage)
        view.findViewById<AppCompatImageButton>(R.id.buttonFlash).visible(!finalStage)
        // Clearing the label outside the final stage keeps old send text from lingering after a
        // return to shooting.
        view.findViewById<AppCompatTextView>(R.id.sendPhotoText).text =
            if (finalStage) view.context.getString(R.string.camera_send_photo) else ""
        setSubmitButtonState(finalStage)
        setupInstruction(state)
    }

    override fun setTorchIcon(flash: Boolean) {
        // A yellow background marks the torch as on, grey as off.
        val icon = if (flash) R.drawable.bg_circle_yellow else R.drawable.bg_circle_grey
        ContextCompat.getDrawable(view.context, icon).also {
            view.findViewById<AppCompatImageButton>(R.id.buttonFlash).background = it
        }
    }

    private fun setupInstruction(state: VehiclePhotoContract.State) {
        // This when has no else, so it compiles only while it covers every State and a new state
        // needs its own instruction string here.
        val description = when (state) {
            VehiclePhotoContract.State.TakeScooterPhoto -> R.string.camera_fit_entire_scooter
            VehiclePhotoContract.State.TakeBikePhoto -> R.string.camera_fit_entire_bike
            VehiclePhotoContract.State.ConfirmPhoto -> R.string.camera_is_photo_clear
        }
        view.findViewById<AppCompatTextView>(R.id.photoInstructionTextView).text = view.context.getString(description)
    }

    /**
     * Each call replaces the capture button's click listener, so a tap confirms in the final stage
     * and shoots otherwise.
     */
    private fun setSubmitButtonState(finalStage: Boolean) {
        if (finalStage) {
            view.findViewById<AppCompatImageButton>(R.id.takePhotoButton).background =
                ResourcesCompat.getDrawable(view.resources, R.drawable.ripple_circle_white, null)
            view.findViewById<AppCompatImageButton>(R.id.takePhotoButton).setImageResource(R.drawable.ic_full_arrow_right_black)
            view.findViewById<AppCompatImageButton>(R.id.takePhotoButton).setOnClickListener {
                presenter.onConfirmPhotoClicked()
            }
        } else {
            view.findViewById<AppCompatImageButton>(R.id.takePhotoButton).background =
                ResourcesCompat.getDrawable(view.resources, R.drawable.ic_camera_shoot_selector, null)
            // Resource id 0 clears the arrow icon, leaving only the shutter selector background.
            view.findViewById<AppCompatImageButton>(R.id.takePhotoButton).setImageResource(0)
            view.findViewById<AppCompatImageButton>(R.id.takePhotoButton).setOnClickListener {
                presenter.onTakePhotoClicked()
            }
        }
    }

}
