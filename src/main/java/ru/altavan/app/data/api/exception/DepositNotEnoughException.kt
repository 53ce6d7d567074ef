/*
 * Insufficient-deposit error with no fields beyond what ServerException already has.
 */
package ru.altavan.app.data.api.exception

class DepositNotEnoughException(message: String, serverCause: String = ""): ServerException(message, serverCause)
