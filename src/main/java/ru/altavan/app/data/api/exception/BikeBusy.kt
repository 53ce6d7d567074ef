/*
 * Busy-bike error that subclasses ServerException, so it is also an IOException.
 */
package ru.altavan.app.data.api.exception

class BikeBusy(message: String, serverCause: String = ""): ServerException(message, serverCause)
