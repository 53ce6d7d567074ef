/*
 * Gives a new rating interactor on every call, built over ConfigRepositoryProvider's repository.
 */
package ru.altavan.app.domain

import ru.altavan.app.data.repository.ConfigRepositoryProvider

object RateAppInteractorProvider {
    fun getInstance(): RateAppInteractor = RateAppInteractorImpl(ConfigRepositoryProvider.getInstance())
}
