/*
 * Converts a possibly null server error body into a typed ServerException, with the first message
 * of the first error entry as its description.
 */
@file:JvmName("ServerErrorResponseKt")

package ru.altavan.core_network.api.entity

import servererror.ServerErrorResult
import servererror.ServerException

fun ServerErrorResponse?.toServerException(): ServerException {
    // A null receiver, null or empty errors, or an empty value list gives a null description;
    // errors=[Error("card", ["Declined", "Retry"])] gives "Declined".
    val description = this?.errors?.firstOrNull()?.value?.firstOrNull()
    // A null receiver or null result goes to else, so it yields ServerException.Other.
    return when (this?.result) {
        ServerErrorResult.BikeAlreadyBooked -> ServerException.BikeAlreadyBooked(description)
        ServerErrorResult.BikeAlreadyOrdered -> ServerException.BikeAlreadyOrdered(description)
        ServerErrorResult.BikeBusy -> ServerException.BikeBusy(description)
        ServerErrorResult.BikeNotFound -> ServerException.BikeNotFound(description)
        ServerErrorResult.DebtFound -> ServerException.DebtFound(description)
        ServerErrorResult.DepositNotEnough -> ServerException.DepositNotEnough(description)
        ServerErrorResult.ScooterAlreadyBooked -> ServerException.ScooterAlreadyBooked(description)
        ServerErrorResult.ScooterAlreadyOrdered -> ServerException.ScooterAlreadyOrdered(description)
        ServerErrorResult.ScooterBusy -> ServerException.ScooterBusy(description)
        // These three result codes become the same ActionNotAvailable exception, so callers can't
        // tell them apart.
        ServerErrorResult.ErrorInvalidCard, ServerErrorResult.AlreadyOrdered, ServerErrorResult.ActionNotAvailable -> ServerException.ActionNotAvailable(
            description
        )
        else -> ServerException.Other(description)
    }
}
