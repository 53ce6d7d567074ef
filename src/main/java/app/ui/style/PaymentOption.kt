/*
 * Enumerates five payment options; ordinals follow this declaration order.
 */
package app.ui.style

enum class PaymentOption {
    CARD_SKIN,
    BASE_IMAGE,
    SBP,
    SBER_PAY,
    NEW_CARD,
}
