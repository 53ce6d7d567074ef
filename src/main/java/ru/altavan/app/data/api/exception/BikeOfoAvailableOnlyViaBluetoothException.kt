/*
 * Bluetooth-only bike error that also carries bluetoothTokenHash and lockDriver values.
 */
package ru.altavan.app.data.api.exception

class BikeOfoAvailableOnlyViaBluetoothException(message: String, val bluetoothTokenHash: Int, val lockDriver: String, serverCause: String = ""): ServerException(message, serverCause)
