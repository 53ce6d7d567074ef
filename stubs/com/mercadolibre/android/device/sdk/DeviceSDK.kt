// Stand-in for the MercadoLibre device SDK (com.mercadolibre.android.device.sdk.DeviceSDK): a device id made on this install, no fingerprinting.
package com.mercadolibre.android.device.sdk

import java.util.UUID

class DeviceSDK private constructor() {
    private val deviceId: String = "{\"id\":\"${UUID.randomUUID()}\"}"

    /** This device's info as the JSON object that the card tokenizer's `device` field takes (its caller's
     * deviceInfoJsonString): an id made on this install, the same for the life of the process. */
    fun getDeviceId(): String = deviceId

    companion object {
        private val shared by lazy { DeviceSDK() }

        @JvmStatic
        fun getInstance(): DeviceSDK = shared
    }
}
