/*
 * Turns the one OnFetchData event into an auth URL request on viewModelScope and reports the
 * result as exactly one side effect: ShowWebView or ShowErrorToast. State stays Unit.
 */
package torbetro

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import insurance.InsuranceSource
import kotlinx.coroutines.launch

class TorbeTroViewModel(private val torbeTroRepository: InsuranceSource) :
    BaseViewModel<Unit, TorbeTroEffect, TorbeTroEvent>(Unit) {

    override fun onEvent(event: TorbeTroEvent) {
        when (event) {
            TorbeTroEvent.OnFetchData -> fetchAuthUrl()
        }
    }

    private fun fetchAuthUrl() {
        viewModelScope.launch {
            val response = torbeTroRepository.fetchTorbeTro()
            // Only a successful response with a non-blank auth URL opens the web view.
            if (response is Result2.Success && !response.data.authUrl.isNullOrBlank()) {
                // orEmpty only satisfies the nullable type, since the check above already excludes
                // null.
                emitSideEffect(TorbeTroEffect.ShowWebView(response.data.authUrl.orEmpty()))
            } else {
                // Any non-success Result2 lands here, as does a success whose URL is null or
                // blank.
                emitSideEffect(TorbeTroEffect.ShowErrorToast)
            }
        }
    }
}
