package ru.altavan.app.data.repository

/**
 * One LocationRepositoryImpl for the older screens, so the last cached location is shared.
 * Callers read it as instance or through getInstance().
 */
object LocationRepositoryProvider {
    val instance: LocationRepository by lazy { LocationRepositoryImpl() }

    @JvmName("provideInstance")
    fun getInstance(): LocationRepository = instance
}
