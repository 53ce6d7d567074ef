package ru.altavan.app.data.repository

/**
 * One ScooterOrderingRepositoryImpl for the older screens, so the last fetched scooters and the
 * selected vehicle are shared. Callers read it as instance or through getInstance().
 */
object ScooterOrderingRepositoryProvider {
    val instance: ScooterOrderingRepository by lazy { ScooterOrderingRepositoryImpl() }

    @JvmName("provideInstance")
    fun getInstance(): ScooterOrderingRepository = instance
}
