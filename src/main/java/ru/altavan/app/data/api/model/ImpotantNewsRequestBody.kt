package ru.altavan.app.data.api.model

/** The menu news request: where the user is (null when unknown) and the device's locale. */
data class ImpotantNewsRequestBody(
    val latitude: Double?,
    val longitude: Double?,
    val locale: String?
)
