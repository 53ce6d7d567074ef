/*
 * Exception carrying only an integer errorId, with no message or cause.
 */
package app.qr

class QrCodeException(
    val errorId: Int,
) : Exception()
