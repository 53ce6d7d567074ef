/*
 * Scooter-not-found error, a ServerException subclass with no added fields.
 */
package ru.altavan.app.data.api.exception

class ScooterNotFound(message: String, serverCause: String = ""): ServerException(message, serverCause)
