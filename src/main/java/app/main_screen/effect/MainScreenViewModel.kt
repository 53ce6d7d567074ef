package app.main_screen.effect

import app.resources2.ResourceIds
import kotlinx.coroutines.delay
import ru.altavan.feature_main_screen.impl.entity.feature_screen.MapMovingState
import ru.altavan.feature_main_screen.impl.entity.feature_screen.ShowAction
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingResult

internal class MainScreenViewModel {

    class EventFlowCollector(private val viewModel: MainScreenViewModel) {
        suspend operator fun invoke(): Unit = with(viewModel) {
            // Each pushed effect goes through pushEffectRun before it is emitted. invoke returns
            // only when subscribePushes returns.
            pushInteractor.subscribePushes { effect -> emitEffect(effect.pushEffectRun()) }
        }
    }

    class PromoSuccessToastHandler(
        private val result: PromoLandingResult,
        private val viewModel: MainScreenViewModel
    ) {
        suspend operator fun invoke(): Unit = with(viewModel) {
            // Nothing is emitted when the flag is false. The toast text is read from resources at
            // the moment of emission.
            if (result.isShowSuccessToast) {
                val message = context.getString(ResourceIds.promoSuccessToastText)
                emitEffect(MainScreenEffect.ShowInfoToast(message))
            }
        }
    }

    class ShowActionHandler(
        private val action: ShowAction,
        private val viewModel: MainScreenViewModel
    ) {
        suspend operator fun invoke(): Unit = with(viewModel) {
            // Each ShowAction maps one-to-one to the MainScreenEffect of the same name and passes
            // its fields unchanged.
            when (action) {
                is ShowAction.ShowSollaTraSheet -> emitEffect(
                    MainScreenEffect.ShowSollaTraSheet(action.sollaTraId)
                )

                // The close actions are objects, so they match by equality rather than with `is`.
                ShowAction.CloseSollaTraSheet -> emitEffect(MainScreenEffect.CloseSollaTraSheet)

                is ShowAction.ShowMelviVan -> emitEffect(
                    MainScreenEffect.ShowMelviVan(action.transportId, action.backgroundScreen)
                )

                ShowAction.CloseMelviVan -> emitEffect(MainScreenEffect.CloseMelviVan)

                is ShowAction.ShownDradaBex -> emitEffect(
                    MainScreenEffect.ShownDradaBex(
                        action.id,
                        action.lat,
                        action.lng,
                        action.isEmpty
                    )
                )

                ShowAction.CloseDradaBex -> emitEffect(MainScreenEffect.CloseDradaBex)

                is ShowAction.ShowJaldeTix -> emitEffect(
                    MainScreenEffect.ShowJaldeTix(action.visiblePolygon)
                )

                ShowAction.CloseJaldeTix -> emitEffect(MainScreenEffect.CloseJaldeTix)
                is ShowAction.ShowElviNex -> emitEffect(
                    MainScreenEffect.ShowElviNex(
                        action.zoneId,
                        action.zoneType,
                        action.zoneSpeedLimitValue,
                        action.scheduleType
                    )
                )

                ShowAction.CloseElviNex -> emitEffect(MainScreenEffect.CloseElviNex)
                is ShowAction.ChangeCameraPosition -> emitEffect(
                    MainScreenEffect.ChangeCameraPosition(action.lat, action.lng)
                )

                is ShowAction.ShowPrineRix -> emitEffect(
                    MainScreenEffect.ShowPrineRix(
                        action.sollaTraId
                    )
                )
            }
        }
    }

    class MapMovingResetter(private val viewModel: MainScreenViewModel) {
        /**
         * Copies both levels of state so that only mapMovingState changes and every other field is
         * kept.
         */
        private fun resetMapMoving(state: MainScreenState): MainScreenState =
            state.copy(
                featureScreenEntity = state.featureScreenEntity.copy(
                    mapMovingState = MapMovingState.NOT_MOVING
                )
            )

        /**
         * Suspends the caller for 500 ms before the reset. If the coroutine is cancelled during
         * the delay, the state update never runs and mapMovingState keeps its old value.
         */
        suspend operator fun invoke() {
            // Wait before marking the map as no longer moving
            delay(500L)
            viewModel.updateState { resetMapMoving(it) }
        }
    }
}
