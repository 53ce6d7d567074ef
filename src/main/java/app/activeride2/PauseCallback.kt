/*
 * A function object that forwards each invocation to the view model's pause handler.
 */
package app.activeride2

internal class PauseCallback(
    private val viewModel: MapBookingViewModel,
) : () -> Unit {
    fun callOnPause() = viewModel.onPause()

    override fun invoke() = callOnPause()
}
