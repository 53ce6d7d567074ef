package ru.altavan.feature_rent_rate.impl.presentation

import belverex.view.CyroVoState
import app.result2.Result2
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.subscription4.SubscriptionTier
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

// обработка выбранной опции оценки
class CheckCustomKeyAction(
    private val option: AvailableOption,
    private val viewModel: CyroVoViewModel,
    private val rating: OverallRating,
) {
    suspend operator fun invoke() {
        // для своей причины отправляем текст, иначе обновляем рейтинг
        if (option.key == "custom" || option.key == "SELECTED_CUSTOM_KEY") {
            viewModel.callSendCustomText()
        } else {
            // продолжаем ставить рейтинг
            viewModel.callUpdateRating(rating, option)
        }
    }
}

// если причина требует комментария и ещё не выбрана, открываем ввод комментария, иначе обновляем выбранные причины
class ShowSurveyCauseAction(
    private val model: SurveyCauseModel,
    private val viewModel: CyroVoViewModel,
) {
    suspend operator fun invoke() {
        // A cause that is already selected skips comment input and goes through updateReasons.
        if (model.needComment && !viewModel.state.value.selectedReasons.contains(model.text)) {
            viewModel.callDispatch(CyroVoEffect.ShowComment(model))
        } else {
            viewModel.callUpdateState {
                withSurveyCause(viewModel, model, it)
            }
        }
    }

    private fun withSurveyCause(
        viewModel: CyroVoViewModel,
        model: SurveyCauseModel,
        state: CyroVoState,
    ): CyroVoState {
        return state.copy(
            selectedReasons = viewModel.cyroVoInteractor.updateReasons(
                viewModel.state.value.selectedReasons,
                model.text
            )
        )
    }
}

//вспомогательный класс для подгрузки наград
class LoadRewardsAction(
    private val amount: Int?,
    private val viewModel: CyroVoViewModel,
) {
    suspend operator fun invoke() {
        // Null and zero return before any state change, so amountText keeps its old value.
        if (amount == null || amount == 0) return
        when (val subscriptionStatus = viewModel.subscriptionInteractor.getUserSubscriptions()) {
            is Result2.Error -> {
                viewModel.callUpdateState {
                    // Only a subscription error clears amountText; a failed payment options call
                    // leaves the state untouched.
                    withStatus(it)
                }
                return
            }

            is Result2.Success -> {
                val boostEnabled = subscriptionStatus.data.any {
                    it.code == SubscriptionTier.BOOST
                }
                // A failed call or missing cashback settings count as cashback turned off.
                val cashbackEnabled = (viewModel
                    .placesRepository
                    .getPaymentOptions() as? Result2.Success)
                    ?.data
                    ?.cashbackSettings
                    ?.isEnabled ?: false
                // сумма показывается только при активном BOOST и включённом кэшбэке
                if (boostEnabled && cashbackEnabled) {
                    viewModel.callUpdateState {
                        // amount is non-null here after the early return; for example 150 becomes
                        // "150".
                        withAmount(amount, it)
                    }
                }
            }
        }
    }

    private fun withStatus(state: CyroVoState): CyroVoState {
        return state.copy(
            amountText = null
        )
    }

    private fun withAmount(amount: Int, state: CyroVoState): CyroVoState {
        return state.copy(
            amountText = amount.toString()
        )
    }
}
