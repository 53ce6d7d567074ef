/*
 * Database record of a user profile with nullable contact, zone and registration fields and
 * optional trip statistics; only id is required.
 */
package ru.altavan.core_database.api.entity

data class ProfileDatabaseEntity(
    val id: String,
    val phoneNumber: String?,
    val email: String?,
    val relativePhotoUrl: String?,
    val lastOrderZoneName: String?,
    val registrationDate: String?,
    val statistics: Statistics?,
) {
    data class Statistics(
        val distance: Double?,
        val kcal: Double?,
        val elapsedSeconds: Double?,
        val tripCount: Int?
    )
}
