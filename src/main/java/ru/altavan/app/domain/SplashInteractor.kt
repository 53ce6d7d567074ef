/*
 * Declares reading, storing and suspend-fetching of splash messages.
 */
package ru.altavan.app.domain

import ru.altavan.app.ui.splash.SplashMessage

interface SplashInteractor {
    val splashMessages: List<SplashMessage>
    fun putSplashMessages(messages: List<SplashMessage>)
    suspend fun fetchSplashMessages()
}
