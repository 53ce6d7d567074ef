/*
 * Sealed QR outcome base; its result parameter is not stored as a property.
 */
package ru.altavan.app.ui.main.qr.data

sealed class QrState(result: String)

const val WRONG_DOMAIN = "wrong domain"

const val UNKNOWN_CODE = "unknown code"
