/*
 * A view model for a promo code entry screen. It keeps the typed code in state, routes UI events
 * through onEvent to private handlers, and answers with state updates and one-off side effects. On
 * creation it logs the screen opening and sets the button state from the code passed in the
 * argument, which falls back to an empty string. Submitting normalizes the code, logs it and
 * returns it through BackAction. Activating sends the code to the profile repository and either
 * fills the state with the returned promo terms or flags an error. Each handler runs in its own
 * coroutine in viewModelScope.
 */
package promocode

import androidx.lifecycle.viewModelScope
import ui.widgets.buttons.ButtonState2
import app.datetime.DateFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.result2.Result2
import ru.altavan.core_logger.api.GreylogEventSender
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.request.PromoCodeRequestBody
import ru.altavan.data_profile.api.entity.response.PromoCodeResponse
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument

class PromocodeViewModel(
    argument: PromocodeArgument,
    private val isFromStartRide: Boolean,
    private val greylogEventUseCase: GreylogEventSender,
    private val profileRepository: ProfileRepository,
) : BaseViewModel<PromocodeState, PromocodeEffect, PromocodeEvent>(
    initialState = PromocodeState(
        promoCode = argument.promo ?: "",
    )
) {

    /**
     * The logging coroutine is launched before the initial code is applied. applyInitialPromoCode
     * relies on initialState already holding the argument's code.
     */
    init {
        logScreenOpened()
        applyInitialPromoCode()
    }

    private fun applyInitialPromoCode() {
        // Re-applies the code already in state so buttonState matches it. For example, a null
        // argument gives "", which sets the button to MUTED.
        setPromoCodeText(state.value.promoCode)
    }

    /**
     * Resets only isSubmitting after 500 ms. The error flag, result fields and code stay as they
     * are.
     */
    private fun clearResultAfterDelay() {
        viewModelScope.launch {
            delay(500)
            updateState { copy(isSubmitting = false) }
        }
    }

    private fun logScreenOpened() {
        // All three events are sent one after another inside a single coroutine, so they go out in
        // this order.
        viewModelScope.launch {
            greylogEventUseCase.sendEventLog(
                "promo_code",
                "show_entry_view",
                ""
            )
            greylogEventUseCase.sendEventLog(
                "flow",
                "text_input",
                ""
            )
            greylogEventUseCase.sendOpenScreenEventLog("text_input")
        }
    }

    private fun sendInitialEffects() {
        viewModelScope.launch {
            // Confirm always goes out first, then CheckCyviRioStatus 200 ms later.
            sendSideEffect(PromocodeEffect.Confirm)
            delay(200)
            sendSideEffect(PromocodeEffect.CheckCyviRioStatus)
        }
    }

    private fun setPromoCodeText(promoCode: String) {
        viewModelScope.launch {
            // isNotBlank treats "   " as empty, which mutes the button. " ab " enables the button
            // but is stored untrimmed.
            val buttonState = if (promoCode.isNotBlank()) ButtonState2.DEFAULT else ButtonState2.MUTED
            updateState {
                copy(
                    promoCode = promoCode,
                    buttonState = buttonState
                )
            }
        }
    }

    private fun showLoading() {
        viewModelScope.launch {
            updateState { copy(isLoading = true) }
        }
    }

    private fun dispatchFinishEvent() {
        viewModelScope.launch {
            sendSideEffect(PromocodeEffect.CheckCyviRioStatus)
        }
    }

    private fun submitPromoCode() {
        viewModelScope.launch {
            // Only the sent value is normalized, so " summer10 " is logged and returned as
            // "SUMMER10" while state.promoCode keeps the raw text.
            val promoCode = state.value.promoCode.trim().uppercase()
            // Clears any earlier loading and error flags before the code is handed back.
            // isFromStartRide is copied from the constructor into state here.
            updateState {
                copy(
                    isSubmitting = true,
                    isLoading = false,
                    isError = false,
                    isFromStartRide = this@PromocodeViewModel.isFromStartRide,
                )
            }
            greylogEventUseCase.sendEventLog("promo_code", "tap_send_code", promoCode)
            sendSideEffect(PromocodeEffect.BackAction(promoCode))
        }
    }

    /**
     * Normalizes the code carried by the event on its own, so it need not match the text held in
     * state.
     */
    private fun activatePromoCode(promoCode: String) {
        viewModelScope.launch {
            val promoCodeResult = profileRepository.activatePromoCode(
                PromoCodeRequestBody(promoCode = promoCode.trim().uppercase())
            )
            when(promoCodeResult) {
                is Result2.Error -> {
                    // On failure, a null message becomes an empty string in RefreshCardAction.
                    updateState { copy(isSubmitting = false, isError = true) }
                    sendSideEffect(
                        PromocodeEffect.RefreshCardAction(promoCodeResult.message ?: "")
                    )
                }

                is Result2.Success -> {
                    // Nullable response fields fall back to "" for text and 0 for counts, so these
                    // state fields never receive null. applicationTypes is passed on unchanged.
                    // This branch leaves isSubmitting untouched.
                    val bonus = promoCodeResult.data.bonus?.format() ?: ""
                    val validTill = promoCodeResult.data.validTill?.let { DateFormatter.format(it) } ?: ""
                    val isDiscount = promoCodeResult.data.type == PromoCodeResponse.PromocodeType.Discount
                    val discountPercentage = promoCodeResult.data.discountPercentage ?: 0
                    val numberOfTrips = promoCodeResult.data.numberOfTrips ?: 0
                    val maxDiscountPerTrip = promoCodeResult.data.maxDiscountPerTrip?.format() ?: ""
                    val maxDiscountPerPromo = promoCodeResult.data.maxDiscountPerPromo?.format() ?: ""
                    updateState {
                        copy(
                            bonus = bonus,
                            validTill = validTill,
                            isDiscount = isDiscount,
                            discountPercentage = discountPercentage,
                            numberOfTrips = numberOfTrips,
                            maxDiscountPerTrip = maxDiscountPerTrip,
                            maxDiscountPerPromo = maxDiscountPerPromo,
                            applicationTypes = promoCodeResult.data.applicationTypes,
                            resultType = PromocodeState.ResultType.SUCCESS
                        )
                    }
                    sendSideEffect(PromocodeEffect.BuySolteTiaAction)
                }
            }
        }
    }

    companion object;

    /**
     * Each event maps to exactly one handler. Every handler returns as soon as its coroutine is
     * launched, so onEvent does not wait for results.
     */
    override fun onEvent(event: PromocodeEvent) {
        when (event) {
            is PromocodeEvent.SubmitPromoCode -> submitPromoCode()
            is PromocodeEvent.ActivatePromoCode -> activatePromoCode(event.code)
            PromocodeEvent.SendInitialEffects -> sendInitialEffects()
            PromocodeEvent.ClearResultAfterDelay -> clearResultAfterDelay()
            is PromocodeEvent.SetPromoCodeText -> setPromoCodeText(event.text)
            PromocodeEvent.DispatchFinish -> dispatchFinishEvent()
            PromocodeEvent.ShowLoading -> showLoading()
        }
    }
}
