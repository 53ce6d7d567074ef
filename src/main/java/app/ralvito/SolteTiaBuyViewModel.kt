/*
 * Buys a daily pass as soon as the view model is created, using the default card id and the view's
 * id and days period. The result drives state: loading is on around the call, success stores the
 * formatted price and failure sets the error flag, each outcome logged. Back and success-button
 * events both emit the same Finish effect.
 */
package app.ralvito

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import soltetia.api.SolteTiaApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView

class SolteTiaBuyViewModel(
  private val solteTiaInteractor: SolteTiaApi,
  private val logger: Logger,
  private val defaultCardId: String,
  private val solteTiaView: SolteTiaView,
  private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<DailyProcessState, ScreenEffect, ScreenEvent>(DailyProcessState()) {

  init {
    // Each new instance starts its own purchase, with no event needed to trigger it.
    buySolteTia()
  }

  private fun buySolteTia() {
    viewModelScope.launch(dispatcher) {
      // Clears any earlier error before the call, so a stale error isn't shown while loading.
      updateState { it.copy(isLoading = true, isError = false) }
      when (val result = solteTiaInteractor.buySolteTia(defaultCardId, solteTiaView.id, solteTiaView.daysPeriod)) {
        is Result2.Success -> {
          logger.createInfoLog("Daily pass has successfully bought")
            .withType("solteTia")
            .withAction("solteTiaBuying")
            .send()
          updateState {
            // A missing period or price leaves the price as an empty string.
            it.copy(price = result.data.solteTiaPricePeriod?.price?.getFormattedValue() ?: "")
          }
        }
        is Result2.Error -> {
          logger.createWarnLog(
            "Something went wrong while daily pass buying with message: ${result.statusCode}",
            result.customServerExceptionCode.orEmpty(),
          )
            .withType("solteTia")
            .withAction("solteTiaBuying")
            .send()
          updateState { it.copy(isError = true) }
        }
      }
      // Runs after either branch, so loading ends on both success and error.
      updateState { it.copy(isLoading = false) }
    }
  }

  private fun launchOpen() {
    viewModelScope.launch(dispatcher) {
      emitSideEffect(ScreenEffect.Finish)
    }
  }

  private fun launchDismiss() {
    viewModelScope.launch(dispatcher) {
      emitSideEffect(ScreenEffect.Finish)
    }
  }

  override fun onEvent(event: ScreenEvent) {
    when (event) {
      // Both events close the screen the same way.
      ScreenEvent.OnBackClicked -> launchDismiss()
      ScreenEvent.OnSuccessBtnClicked -> launchOpen()
    }
  }
}
