/*
 * Snaps sheet progress near either end to 0 or 1, ignores values outside 0..1, and emits the rest
 * only when they change by more than 0.01.
 */
package app.ride.action

import kotlin.math.abs

internal suspend fun emitProgress(progress: Float, vm: MainScreenViewModel) {
    when {
        progress in 0.0f..0.1f -> vm.sheetOffset.emit(0.0f)
        progress in 0.9f..1.0f -> vm.sheetOffset.emit(1.0f)
        progress in 0.0f..1.0f -> if (
            abs(abs(vm.sheetOffset.value) - abs(progress)) > 0.01f
        ) {
            vm.sheetOffset.emit(progress)
        }
    }
}
