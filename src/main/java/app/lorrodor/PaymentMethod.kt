/*
 * Declares two payment constants, CARD and APS; their order sets their ordinal values.
 */
package app.lorrodor

enum class PaymentMethod {
    CARD, APS
}
