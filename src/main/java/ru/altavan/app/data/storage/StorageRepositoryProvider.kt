package ru.altavan.app.data.storage

/** The app's key-value store, for callers outside Koin (both the property and the getter form are called). */
object StorageRepositoryProvider {
    @get:JvmName("storage")
    val instance: StorageRepository get() = StorageRepositoryImpl

    fun getInstance(): StorageRepository = StorageRepositoryImpl
}
