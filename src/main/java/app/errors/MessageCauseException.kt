/*
 * Unchecked exception carrying an optional message and cause, both defaulting to null.
 */
package app.errors

class MessageCauseException(
    message: String? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
