package ru.altavan.app.data.repository

/**
 * One OfoLockRepository2Impl for the older screens, so its controllers per vehicle number are shared.
 */
object OfoLockRepositoryProvider2 {
    private val instance: OfoLockRepository2 by lazy { OfoLockRepository2Impl() }

    @JvmName("provideInstance")
    fun getInstance(): OfoLockRepository2 = instance
}
