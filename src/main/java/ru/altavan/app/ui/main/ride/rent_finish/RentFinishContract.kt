/*
 * Defines the presenter, view and router contract for the end-of-rent screen. The presenter is
 * started with a ScreenState, drives the view through loading, error and card-animation calls, and
 * asks the router to open a photo screen or close the flow. The view and the router each receive
 * the presenter through their own init, which lets them call back into it.
 */
package ru.altavan.app.ui.main.ride.rent_finish

import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.ui.main.ride.activation.data.FinishPenaltyEntity
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface RentFinishContract {

    interface Presenter {

        fun init(screenState: ScreenState)

        /**
         * Callers that pass no argument get finish = true.
         */
        fun onFinishRentClick(finish: Boolean = true)

        fun onReturnEndRentPhoto()

        fun onTakeEndRentPhotoClick()

        fun finish()

        /**
         * Exposed as a property rather than a call, so an implementation has to be able to supply
         * it whenever it is read.
         */
        val finishingPenalty: FinishPenaltyEntity

        fun onTakePhotoClicked()

        fun onBackToRideFromElectronicClicked()
    }

    interface View {

        fun init(presenter: Presenter)

        fun showFinishingPreLoading(show: Boolean)

        fun takeGeneralPhoto()

        fun showLoadingProgress(show: Boolean)

        fun setFinishRentUI(viewModel: ViewModel)

        fun setupAnimationCards(viewModel: ViewModel)

        fun showAnimationCards(
            activationState: ActivationEntity.ActivationState,
            animationsCards: List<RecyclerAdapterItem>
        )

        fun hideLoading()

        fun showLoadingDialog(delay: Long)

        fun showErrorPlaceHolder(show: Boolean, error: String?)

        fun showBikeEndInstruction()
    }

    interface Router {

        fun init(presenter: Presenter)

        /**
         * The order id is passed as a plain String, the same type as ViewModel.orderId.
         */
        fun showTakePhotoScreen(state: String, orderId: String)

        fun finish()
    }

    /**
     * Snapshot that the presenter passes to both setFinishRentUI and setupAnimationCards; as a
     * data class it compares by field values.
     */
    data class ViewModel(
        val orderId: String,
        val transportId: String,
        val type: VehicleModel.Type,
        val lock: ActivationEntity.Lock,
        val charge: ActivationEntity.Charge,
        val state: ActivationEntity.ActivationState,
        val vehicle: Vehicle
    )

}
