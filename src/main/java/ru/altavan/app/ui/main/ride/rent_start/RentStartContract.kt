/*
 * Defines the contract for the rent start screen. ViewModel is a snapshot of one vehicle's rent
 * data, and Router opens links and other screens. Presenter receives user and lifecycle events,
 * and View is what the presenter drives. RentStartFragment calls the presenter's init once from
 * onViewCreated and mirrors onResume and onPause into it. It also calls activateRent after an OK
 * result for request code 3.
 */
package ru.altavan.app.ui.main.ride.rent_start

import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.ride.activation.cards.CardModel
import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface RentStartContract {

    /**
     * Everything the view needs to render the start of a rent for one vehicle and rate.
     * solteTiaFreeMinutes may be null.
     */
    data class ViewModel(
        val transportId: String,
        val vehicleId: String,
        val type: VehicleModel.Type,
        val rate: ActivationEntity.RateEntity,

        val charge: ActivationEntity.Charge,
        val state: ActivationEntity.ActivationState,
        val isPlusActivated: Boolean,
        val isSolteTiaActivated: Boolean,
        val solteTiaFreeMinutes: Long?,
        val activationInsurance: Boolean
    )

    interface Router {
        fun showLink(url: String)
        fun showLegalScreen()
        fun showFaqScreen(transport: String)
        fun finish()
    }

    interface Presenter {
        /**
         * Receives the transport id, the tariff id (passed here as rateId) and the screen state,
         * all read from the fragment's arguments. All three are non-null, because the fragment
         * throws before this call when any of them is missing.
         */
        fun init(transportId: String, rateId: String, screenState: ScreenState)

        fun onCloseStartRentCardsClick()
        fun onLegalClick()

        fun onInsuranceChecked(checked: Boolean)

        fun onStartRentClick()
        fun onInsuranceLinkClick()

        fun finish()
        fun onInformerClick()

        /**
         * Besides any use inside the presenter, RentStartFragment calls this when a result with
         * request code 3 comes back as RESULT_OK.
         */
        fun activateRent()
        fun startCancelButtonVisibleTimer()
        fun cancelActivation()

        /**
         * Called from the fragment's onResume and onPause, each time after the matching super
         * call.
         */
        fun onResume()
        fun onPause()
    }

    interface View {
        fun init(presenter: Presenter)
        fun showLoading(delayMillis: Long)
        fun hideLoading()
        fun setStartRentUI(viewData: ViewModel)
        fun showCards(cardItems: List<CardModel>)
        fun changeInsurance(insurance: Boolean, rate: ActivationEntity.RateEntity)
        fun notifyActivationInfoList(cardItems: List<RecyclerAdapterItem>)
        fun showActivationFail()
        fun showAnimatedChangeActivationScreen(type: VehicleModel.Type)

        fun showErrorToast(msg: String?)

        fun showSuccessToast(msg: String)
        fun showCarbineLockInstruction()
        fun showCodeLockInstruction()
        fun showBikeStartInstruction()
        fun showCancelActivationButton(show: Boolean)
        fun setAnimationTimes(spinnerTimeMs: Long, cardTimeMs: Long)

        fun showBooked(type: VehicleModel.Type)
        fun showBusy(type: VehicleModel.Type)
        fun showAnimationCards(state: ActivationEntity.ActivationState, cardItems: List<RecyclerAdapterItem>)
        fun showFirstStartInstructions(electro: Boolean)
        fun finishActivation()
        fun setCommonActivationTime(timeCommonSeconds: Int)
    }
}
