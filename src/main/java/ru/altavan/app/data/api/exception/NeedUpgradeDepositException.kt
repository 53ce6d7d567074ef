/*
 * Deposit-upgrade error that also exposes the required depositId as a string.
 */
package ru.altavan.app.data.api.exception

class NeedUpgradeDepositException(message: String, val depositId: String, serverCause: String = ""): ServerException(message, serverCause)
