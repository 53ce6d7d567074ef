/*
 * Busy-scooter error that passes both constructor arguments up to ServerException.
 */
package ru.altavan.app.data.api.exception

class ScooterBusy(message: String, serverCause: String = ""): ServerException(message, serverCause)
