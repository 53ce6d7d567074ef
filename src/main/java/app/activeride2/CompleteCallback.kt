/*
 * A function object that forwards each invocation to the view model's complete handler.
 */
package app.activeride2

internal class CompleteCallback(
    private val viewModel: MapBookingViewModel,
) : () -> Unit {
    fun callOnComplete() = viewModel.onComplete()

    override fun invoke() = callOnComplete()
}
