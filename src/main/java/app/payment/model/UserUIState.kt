package app.payment.model

import java.io.Serializable

/** The user's UI state kept with a payment's shared data (no field is read yet). */
class UserUIState : Serializable
