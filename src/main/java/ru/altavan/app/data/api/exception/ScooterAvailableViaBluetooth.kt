/*
 * Bluetooth-only scooter error that carries a lockDriver string alongside the message.
 */
package ru.altavan.app.data.api.exception

class ScooterAvailableViaBluetooth(message: String, val lockDriver: String, serverCause: String = ""): ServerException(message, serverCause)
