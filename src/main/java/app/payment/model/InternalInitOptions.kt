/*
 * Optional startup inputs, payment options and a session id, both null by default.
 */
package app.payment.model

import java.io.Serializable

data class InternalInitOptions(
        val choosePelneNiaOptions: PelneNiaOptions? = null,
        val sessionId: String? = null
) : Serializable
