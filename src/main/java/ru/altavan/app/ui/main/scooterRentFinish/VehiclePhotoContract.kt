/*
 * Declares the vehicle photo screen's three states, the view the presenter drives, the presenter's
 * user-event entry points and the router that closes the screen with a success flag.
 */
package ru.altavan.app.ui.main.scooterRentFinish

interface VehiclePhotoContract {

    enum class State {
        TakeScooterPhoto, TakeBikePhoto, ConfirmPhoto
    }

    interface View {
        fun init(presenter: Presenter)
        fun setState(state: State)
        fun setTorchIcon(flash: Boolean)
    }

    interface Presenter {
        fun init(orderId: String?, requestedPhoto: String?)
        fun onTorchClicked()
        fun onReshootClicked()
        fun onTakePhotoClicked()
        fun onConfirmPhotoClicked()
    }

    interface Router {
        fun finishWithResult(ok: Boolean)
    }

}
