/*
 * Blocked-user error whose message and serverCause are forwarded to ServerException.
 */
package ru.altavan.app.data.api.exception

class UserBlockedException(message: String, serverCause: String = ""): ServerException(message, serverCause)
