/*
 * Vehicle-not-found error, kept separate from the bike and scooter variants.
 */
package ru.altavan.app.data.api.exception

class VehicleNotFound(message: String, serverCause: String = ""): ServerException(message, serverCause)
