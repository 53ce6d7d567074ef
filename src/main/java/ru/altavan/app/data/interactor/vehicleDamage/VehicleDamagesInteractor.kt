/*
 * Declares the suspend operations for fetching the available user problems and submitting a user
 * problems report.
 */
package ru.altavan.app.data.interactor.vehicleDamage

import ru.altavan.app.data.api.model.AvailableUserProblemsResponse
import ru.altavan.app.data.api.model.UserProblemsReport

interface VehicleDamagesInteractor {
    suspend fun getUserProblems(): AvailableUserProblemsResponse
    suspend fun sendUserProblemsReport(userReport: UserProblemsReport)
}
