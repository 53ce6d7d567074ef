/*
 * Models gateway refusals as a sealed hierarchy of IOException subclasses. Callers can catch them
 * where I/O failures are handled and can branch exhaustively over the subtypes with when. Each
 * subtype only passes its description to the base, which keeps it both as a property and as the
 * exception message.
 */
package servererror

import java.io.IOException

/**
 * A gateway refusal by its result code; the message is the server's first error text, if any.
 */
sealed class ServerException(val description: String?) : IOException(description) {
    class BikeAlreadyBooked(description: String?) : ServerException(description)
    class BikeAlreadyOrdered(description: String?) : ServerException(description)
    class BikeBusy(description: String?) : ServerException(description)
    class BikeNotFound(description: String?) : ServerException(description)
    class DebtFound(description: String?) : ServerException(description)
    class DepositNotEnough(description: String?) : ServerException(description)
    class ScooterAlreadyBooked(description: String?) : ServerException(description)
    class ScooterAlreadyOrdered(description: String?) : ServerException(description)
    class ScooterBusy(description: String?) : ServerException(description)
    class ActionNotAvailable(description: String?) : ServerException(description)
    /**
     * Other carries no result code of its own. A null description gives a null message.
     */
    class Other(description: String?) : ServerException(description)
}
