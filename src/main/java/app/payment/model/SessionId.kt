/*
 * Serializable wrapper around a non-null session id string.
 */
package app.payment.model

import java.io.Serializable

class SessionId(val sessionId: String) : Serializable
