/*
 * A function object that forwards each invocation to the view model's resume handler.
 */
package app.activeride2

internal class ResumeCallback(
    private val viewModel: MapBookingViewModel,
) : () -> Unit {
    fun callOnResume() = viewModel.onResume()

    override fun invoke() = callOnResume()
}
