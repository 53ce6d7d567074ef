package ru.altavan.app.data.storage

/** The store of the data the splash loads, for callers outside Koin. */
object StorageSplashRepositoryProvider {
    fun getInstance(): StorageSplashRepository = StorageSplashRepositoryHawkImpl
}
