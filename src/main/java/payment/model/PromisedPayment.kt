package payment.model

import java.io.Serializable

/**
 * Serializable wrapper around one private, nullable url string.
 */
class PromisedPayment(
    private val url: String?
): Serializable
