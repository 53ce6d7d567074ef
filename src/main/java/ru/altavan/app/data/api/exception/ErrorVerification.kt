/*
 * Verification error built from a message and optional server cause text.
 */
package ru.altavan.app.data.api.exception

class ErrorVerification(message: String, serverCause: String = ""): ServerException(message, serverCause)
