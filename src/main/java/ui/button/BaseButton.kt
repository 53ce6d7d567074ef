/*
 * Sealed button hierarchy with two data-class variants, each passing its label, optional test id
 * (default null) and click callback (default no-op) up to the base.
 */
package ui.button

sealed class BaseButton(
    private val text: String,
    private val testId: String?,
    private val onClick: () -> Unit
) {
    data class PrimaryButton(
        val text: String,
        val testId: String? = null,
        val onClick: () -> Unit = {}
    ) : BaseButton(text, testId, onClick)

    data class SecondaryButton(
        val text: String,
        val testId: String? = null,
        val onClick: () -> Unit = {}
    ) : BaseButton(text, testId, onClick)
}
