/*
 * Toast content variants, each fixing the colour resource that the toast builders pass to
 * ContextCompat.getColor; GreenMessage alone pins isInfinite to false.
 */
package app.resources2

sealed class ToastMessage(
    open val message: String,
    open val isInfinite: Boolean = false,
    open val color: Int,
) {

    data class RedMessage(override val message: String, override val isInfinite: Boolean = false) : ToastMessage(message, isInfinite, StringIds.toastRed)

    data class GreenMessage(override val message: String) : ToastMessage(message, false, StringIds.toastGreen)

    data class Grey(override val message: String, override val isInfinite: Boolean = false) : ToastMessage(message, isInfinite, StringIds.toastGrey)

}
