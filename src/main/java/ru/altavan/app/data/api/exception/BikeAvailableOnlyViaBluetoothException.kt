/*
 * Bluetooth-only bike error that carries just a message and an optional cause.
 */
package ru.altavan.app.data.api.exception

class BikeAvailableOnlyViaBluetoothException(message: String, serverCause: String = ""): ServerException(message, serverCause)
