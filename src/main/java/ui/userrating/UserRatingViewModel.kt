/*
 * Loads the user rating once at creation into state and turns the two cell click events into
 * interactor logging calls, each run in its own coroutine on the view model scope.
 */
package ui.userrating

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import user.rating.UserRatingInteractor

class UserRatingViewModel(
    private val userRatingInteractor: UserRatingInteractor
) : BaseViewModel<UserRatingState, Any, UserRatingEvent>(UserRatingState(userRating = null)) {

    init {
        // Runs at construction, so loading starts before any composable collects state.
        loadRating()
    }

    private fun loadRating() {
        viewModelScope.launch {
            // A null result leaves the state unchanged.
            userRatingInteractor.loadUserRating()?.let { rating ->
                updateState { copy(userRating = rating) }
            }
        }
    }

    private fun onSubmitEvent() {
        viewModelScope.launch {
            userRatingInteractor.logRatingMenuTap()
        }
    }

    private fun onSkipEvent() {
        viewModelScope.launch {
            userRatingInteractor.logRatingProfileTap()
        }
    }

    override fun onEvent(event: UserRatingEvent) {
        when (event) {
            UserRatingEvent.OnClickBadge -> onSubmitEvent()
            UserRatingEvent.OnClickProfileCell -> onSkipEvent()
        }
    }
}
