/*
 * Creates SurveyInteractor; its service, gson and flaggerConfigInteractor are each resolved from
 * the Koin scope by type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.data.interactor.SurveyInteractor

internal val SurveyInteractorDefinition: Definition<SurveyInteractor> = {
    SurveyInteractor(
        service = get(),
        gson = get(),
        flaggerConfigInteractor = get()
    )
}
