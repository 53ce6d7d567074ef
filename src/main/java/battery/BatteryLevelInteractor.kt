package battery

import payment.availability.AvailabilityChecker

/**
 * Whether the device's battery calls for the take-charge reminder: the system counts it as low and
 * it is not charging (the same reading as the map's power bank banner).
 */
class BatteryLevelInteractor(private val deviceBatteryLevelRepository: AvailabilityChecker) {

    suspend fun isBatteryLevelAllowed(): Boolean =
        deviceBatteryLevelRepository.checkAvailability() && !deviceBatteryLevelRepository.checkEnabled()
}
