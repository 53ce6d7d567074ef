/*
 * Invalid-card error that can be caught as ServerException or as IOException.
 */
package ru.altavan.app.data.api.exception

class ErrorInvalidCard(message: String, serverCause: String = ""): ServerException(message, serverCause)
