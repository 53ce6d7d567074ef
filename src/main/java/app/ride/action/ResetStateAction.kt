/*
 * Waits three seconds, then clears the full warning delegate flag.
 */
package app.ride.action

import kotlinx.coroutines.delay

internal suspend fun resetStateAction(vm: MainScreenViewModel) {
    delay(3000L)
    vm.runUpdateState {
        copy(showFullWarningDelegate = false)
    }
}
