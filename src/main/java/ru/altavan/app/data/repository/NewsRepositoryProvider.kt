package ru.altavan.app.data.repository

/**
 * One NewsRepositoryImpl for the older screens, so the news of the last load are shared.
 */
object NewsRepositoryProvider {
    private val instance: NewsRepository by lazy { NewsRepositoryImpl() }

    @JvmName("provideInstance")
    fun getInstance(): NewsRepository = instance
}
