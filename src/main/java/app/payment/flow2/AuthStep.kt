package app.payment.flow2

import java.io.Serializable

/**
 * Иерархия шагов аутентификации платежа.
 */
sealed class AuthStep : Serializable
