/*
 * Creates CitiesInteractor, with get() resolving its service dependency from the Koin scope.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.CitiesInteractor

internal val CitiesInteractorDefinition: Definition<CitiesInteractor> = {
    CitiesInteractor(
        service = get()
    )
}
