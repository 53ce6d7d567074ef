/*
 * Singleton events that the container screen sends to its view model. Each overrides toString with
 * a short label, because a data object would otherwise print its full name, such as
 * OnBackClickAction.
 */
package ru.altavan.feature_mts_pay_processing.impl.presentation

sealed class ContainerAction {
    data object OnReturnToEntryPointAction : ContainerAction() {
        override fun toString() = "OnReturnToEntryPoint"
    }

    data object OnBackClickAction : ContainerAction() {
        override fun toString() = "OnBackClick"
    }

    data object InitAction : ContainerAction() {
        override fun toString() = "Init"
    }

    data object OnResumedAction : ContainerAction() {
        override fun toString() = "OnResumed"
    }
}
