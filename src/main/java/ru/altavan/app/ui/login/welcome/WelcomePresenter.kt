/*
 * Forwards each welcome-screen action straight to the router.
 */
package ru.altavan.app.ui.login.welcome

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope is delegated to the activity's lifecycle scope, so anything launched here is
 * cancelled with that lifecycle.
 */
class WelcomePresenter(private val router: WelcomeContract.Router, lifecycleScope: LifecycleCoroutineScope) : WelcomeContract.Presenter,
    CoroutineScope by lifecycleScope {

    override fun openSettingsScreen() {
        router.openSettingsScreen()
    }

    override fun openEnterPhoneScreen() {
        router.openEnterPhoneScreen()
    }

    override fun openTestToggleScreen() {
        router.openTestToggleScreen()
    }
}
