/*
 * Two promo kinds, passed when describing or applying a code.
 */
package app.promocodes

enum class PromoType {
    Pb, Transport
}
