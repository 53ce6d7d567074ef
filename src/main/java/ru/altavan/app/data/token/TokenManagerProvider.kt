package ru.altavan.app.data.token

import org.koin.core.context.GlobalContext

/** Hands the older data layer the token manager that App's Koin graph binds. */
object TokenManagerProvider {
    fun getInstance(): TokenManager = GlobalContext.get().get()
}
