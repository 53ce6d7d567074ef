/*
 * Serializable link pair: visible text plus an external URL to open.
 */
package app.payment.method

import java.io.Serializable

class MessageLink(
    val text: String,
    val extUrl: String
) : Serializable
