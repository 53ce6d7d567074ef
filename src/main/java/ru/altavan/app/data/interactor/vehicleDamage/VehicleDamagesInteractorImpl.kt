/*
 * Implements VehicleDamagesInteractor by passing each call straight to GatewayService inside the
 * IO dispatcher, so callers suspend instead of running the gateway call on their own thread.
 */
package ru.altavan.app.data.interactor.vehicleDamage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.AvailableUserProblemsResponse
import ru.altavan.app.data.api.model.UserProblemsReport
import ru.altavan.app.data.api.service.GatewayService

class VehicleDamagesInteractorImpl(private val service: GatewayService) : VehicleDamagesInteractor {

    override suspend fun getUserProblems(): AvailableUserProblemsResponse = withContext(Dispatchers.IO) {
        service.getUserProblems()
    }

    /**
     * The gateway result is discarded, and any exception thrown inside withContext is rethrown to
     * the caller.
     */
    override suspend fun sendUserProblemsReport(userReport: UserProblemsReport) {
        withContext(Dispatchers.IO) {
            service.sendUserProblemsReport(userReport)
        }
    }
}
