/*
 * Message shown to the user: its severity, text and an optional link.
 */
package app.payment.method

import java.io.Serializable

class UserMessage(
    val type: MessageType,
    val text: String,
    val reference: MessageLink? // optional
) : Serializable
