/*
 * Creates one ActivationUseCaseImpl over ConfigInteractorProvider.INSTANCE on first access; every
 * caller of get shares that instance.
 */
package ru.altavan.app.ui.main.activation.di

import ru.altavan.app.domain.feature_toggle.ConfigInteractorProvider
import ru.altavan.app.ui.main.activation.domain.ActivationUseCase
import ru.altavan.app.ui.main.activation.domain.ActivationUseCaseImpl

object ActivationUseCaseProvider {
    val get: ActivationUseCase =
        ActivationUseCaseImpl(ConfigInteractorProvider.INSTANCE)

}
