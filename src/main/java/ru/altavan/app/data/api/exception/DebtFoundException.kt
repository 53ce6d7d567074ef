/*
 * Debt-found error whose message and optional serverCause go unchanged to ServerException.
 */
package ru.altavan.app.data.api.exception

class DebtFoundException(message: String, serverCause: String = ""): ServerException(message, serverCause)
