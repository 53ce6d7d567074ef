package ru.altavan.app.data.repository

/**
 * One OrderingRepositoryImpl for the older screens, so its cached order and bikes are shared.
 * Callers read it as instance or through getInstance().
 */
object OrderingRepositoryProvider {
    val instance: OrderingRepository by lazy { OrderingRepositoryImpl() }

    @JvmName("provideInstance")
    fun getInstance(): OrderingRepository = instance
}
