/*
 * Already-booked scooter error, a plain ServerException subclass with an empty default cause.
 */
package ru.altavan.app.data.api.exception

class ScooterAlreadyBooked(message: String, serverCause: String = ""): ServerException(message, serverCause)
