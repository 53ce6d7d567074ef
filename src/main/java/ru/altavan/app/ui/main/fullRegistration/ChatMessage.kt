package ru.altavan.app.ui.main.fullRegistration

/**
 * One row of the full-registration chat: a text and/or a photo, from the service (Incoming) or the
 * user (Outgoing); type marks the loading and error rows, null a plain message.
 */
data class ChatMessage(
    val id: Int,
    val direction: MessageDirection,
    val message: CharSequence? = null,
    val photoUri: String? = null,
    val type: MessageType? = null,
)

enum class MessageDirection { Incoming, Outgoing }

enum class MessageType { Loading, Error }
