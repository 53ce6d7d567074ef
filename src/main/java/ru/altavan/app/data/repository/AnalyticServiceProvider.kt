package ru.altavan.app.data.repository

import org.koin.core.context.GlobalContext

/** The older screens' name for the app's analytics service. */
typealias AnalyticService = ru.altavan.app.data.repository.analytic.AnalyticService

/** Hands the older screens the analytics service that App's Koin graph binds. */
object AnalyticServiceProvider {
    fun getInstance(): AnalyticService = GlobalContext.get().get()
}
