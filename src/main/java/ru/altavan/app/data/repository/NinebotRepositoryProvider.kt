package ru.altavan.app.data.repository

/**
 * One NinebotRepositoryImpl for the older screens, so its controllers per vehicle number are shared.
 */
object NinebotRepositoryProvider {
    private val instance: NinebotRepository by lazy { NinebotRepositoryImpl() }

    @JvmName("provideInstance")
    fun getInstance(): NinebotRepository = instance
}
