/*
 * Input events for the card-binding flow. Each subclass is one thing the screen or its host
 * reports: data classes carry the entered values or results, and data objects carry nothing.
 * Because the class is sealed, a `when` over it in the receiver can be exhaustive.
 */
package app.cardbinding.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * What the card-binding screen and its host send to [AddCardViewModel].
 */
sealed class BindingScreenEvent {
    data class LoadBindingScreen(val activity: FragmentActivity) : BindingScreenEvent()
    data class CardDataChanged(val cardNumber: String, val cardDate: String, val cvv: String) : BindingScreenEvent()
    /**
     * Carries a single CardField, while CardDataChanged sends all three card values at once.
     */
    data class CardFieldChanged(val field: CardField) : BindingScreenEvent()
    data object ShowNumber : BindingScreenEvent()
    data object ShowExpiry : BindingScreenEvent()
    data object ShowCvv : BindingScreenEvent()
    data class ThreeDsResult(val md: String?, val paRes: String?) : BindingScreenEvent()
    data class ThreeDsError(val error: String?) : BindingScreenEvent()
    /**
     * Takes the Intent first and the request and result codes after it, which is not the order of
     * Activity.onActivityResult, so build it with named arguments.
     */
    data class ActivityResult(val data: Intent, val requestCode: Int, val resultCode: Int) : BindingScreenEvent()
    data object AddCardClick : BindingScreenEvent()
    data object CardEntryStarted : BindingScreenEvent()
    data object ResetCardFields : BindingScreenEvent()
    data object ClearError : BindingScreenEvent()
    data class VerifyError(val message: String) : BindingScreenEvent()
    data object OnBindingSuccess : BindingScreenEvent()
    data class VerifyCardCryptogram(val cardNumber: String, val cardDate: String, val cvv: String) : BindingScreenEvent()
    data class BindingResponse(val cryptogram: String, val paymentMethod: String) : BindingScreenEvent()
    data object CardsAdded : BindingScreenEvent()
    data object CheckGooglePay : BindingScreenEvent()
    /**
     * Has the same name as BindingAction.CardAddSuccess but is a separate type, so code that
     * imports both must qualify them.
     */
    data object CardAddSuccess : BindingScreenEvent()
    data object BackClicked : BindingScreenEvent()
    data object CheckCyviRioPromotion : BindingScreenEvent()
}
