package ru.altavan.app.data.repository

import org.koin.core.context.GlobalContext

/** The older screens' name for the app's remote config. */
typealias ConfigRepository = ru.altavan.app.data.repository.config.ConfigRepository

/** Hands the older screens the remote config that App's Koin graph binds. */
object ConfigRepositoryProvider {
    fun getInstance(): ConfigRepository = GlobalContext.get().get()
}
