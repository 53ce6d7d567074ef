/*
 * Fetches the firmware string from the receiver's gateway provider and stores it with the current
 * API reference as the receiver's dispatcher before returning it.
 */
package ru.telvolin.analytics.sdk2

internal class DeviceFirmwareReference(private val receiver: SuspendWorker) {

    suspend operator fun invoke(): String {
        val result = receiver.gatewayProvider.deviceFirmware()

        receiver.dispatcher = SubscriptionAction(
            resultCode = result,
            reference = receiver.apiClient.currentReference(),
            apiCaller = -1
        )

        return result
    }

}
