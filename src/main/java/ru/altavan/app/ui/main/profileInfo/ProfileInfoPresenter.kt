/*
 * Presents the user's profile: init binds the view and loads the profile, onRestart reloads it,
 * and button clicks are handed to the router. Loading runs in the activity's lifecycle scope, so
 * it stops when that lifecycle is destroyed.
 */
package ru.altavan.app.ui.main.profileInfo

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.data.interactor.ProfileInteractor

class ProfileInfoPresenter(
    private val view: ProfileInfoContract.View,
    private val router: ProfileInfoContract.Router,
    private val profileInteractor: ProfileInteractor,
    coroutineScope: LifecycleCoroutineScope
) : ProfileInfoContract.Presenter, CoroutineScope by coroutineScope {

    override fun init() {
        view.init(this)
        getProfile()
    }

    override fun onRestart() {
        getProfile()
    }

    override fun onLogoutClick() {
        router.logout()
    }

    override fun onEditClick() {
        router.showProfileEditScreen()
    }

    private fun getProfile() {
        launch {
            try {
                val response = profileInteractor.getProfile()
                view.showProfileInfo(response)
            } catch (rootError: Throwable) {
                // Cancellation is rethrown so that closing the screen is not reported as an error.
                if (rootError is CancellationException) throw rootError
                handleError(rootError)
            }
        }
    }

    fun handleError(rootError: Throwable) {
        // Errors whose message is null or empty are dropped without showing any dialog.
        if (!rootError.message.isNullOrEmpty()) {
            view.showError(rootError.localizedMessage)
        }
    }

}
