/*
 * Drives the verification screen. Launch reads the deeplink from flag config, stores it in state,
 * then calls verify and maps the result into ScreenState: a 404 error becomes NotFound, any other
 * error becomes Processing(Error) with its message as the subtitle, and success becomes
 * Processing(Success). OpenMaxClicked and CloseClicked only emit side effects, and opening relies
 * on the deeplink that Launch stored.
 */
package max.verification

import androidx.lifecycle.viewModelScope
import app.logout.SignOutUseCase
import app.mvi.BaseViewModel
import app.result2.Result2
import app.ui.topbar.ProcessingState
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GarreLixConfig

class GarreLixViewModel(
    private val garreLixRepository: SignOutUseCase,
    private val flagrConfigRepository: FlagrConfigRepository,
) : BaseViewModel<GarreLixState, ScreenEffect, ScreenEvent>(
    initialState = GarreLixState()
) {

    override fun handleEvent(event: ScreenEvent) {
        when (event) {
            ScreenEvent.CloseClicked -> navigateBack()
            // Each Launch starts a new coroutine, so a repeated Launch reloads the deeplink and
            // calls verify again.
            ScreenEvent.Launch -> verifyMax()
            ScreenEvent.OpenMaxClicked -> openMax()
        }
    }

    private fun verifyMax() {
        viewModelScope.launch {
            // The deeplink is read and stored before verify, so it stays available even when the
            // call fails or returns 404.
            val deeplink = loadMaxDeeplink()
            updateState {
                copy(maxDeeplink = deeplink)
            }
            when (val result = garreLixRepository.verify()) {
                is Result2.Error -> {
                    // Only status 404 is singled out; for example, a 500 falls to the else branch
                    // and shows the error with result.message.
                    if (result.statusCode == 404) {
                        updateState {
                            copy(screenState = ScreenState.NotFound)
                        }
                    } else {
                        updateState {
                            copy(
                                screenState = ScreenState.Processing(ProcessingState.Error),
                                errorSubtitle = result.message
                            )
                        }
                    }
                }
                is Result2.Success -> {
                    updateState {
                        copy(screenState = ScreenState.Processing(ProcessingState.Success()))
                    }
                }
            }
        }
    }

    private fun openMax() {
        viewModelScope.launch {
            // takeIf drops empty or whitespace-only links, so the click does nothing if Launch has
            // not stored a deeplink yet or the config has none.
            val deeplink = currentState.maxDeeplink?.takeIf(String::isNotBlank)
            if (deeplink != null) {
                emitSideEffect(ScreenEffect.OpenMax(deeplink))
            }
        }
    }

    private fun navigateBack() {
        viewModelScope.launch {
            emitSideEffect(ScreenEffect.NavigateBack)
        }
    }

    /**
     * Returns maxDeeplink from the GarreLixConfig flag config, which may be null.
     */
    private suspend fun loadMaxDeeplink(): String? {
        return flagrConfigRepository
            .getFlagrConfig(GarreLixConfig::class.java)
            .maxDeeplink
    }

    private companion object
}
