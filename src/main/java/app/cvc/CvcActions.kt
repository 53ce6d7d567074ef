/*
 * Screen contract with observable input state and error events, plus submit, close and start
 * calls.
 */
package app.cvc

import androidx.lifecycle.LiveData
import app.error.ErrorEvent
import app.pay.card.CardInputState

interface CvcActions {
    val state: LiveData<CardInputState>
    val events: LiveData<ErrorEvent>
    fun submitCvc(cvc: String)
    fun close()
    fun onStart()
}
