/*
 * Bike-not-found error that passes its message and cause straight to ServerException.
 */
package ru.altavan.app.data.api.exception

class BikeNotFound(message: String, serverCause: String = ""): ServerException(message, serverCause)
