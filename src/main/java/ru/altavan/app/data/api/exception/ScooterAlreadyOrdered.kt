/*
 * Already-ordered scooter error, and serverCause stays empty unless one is given.
 */
package ru.altavan.app.data.api.exception

class ScooterAlreadyOrdered(message: String, serverCause: String = ""): ServerException(message, serverCause)
