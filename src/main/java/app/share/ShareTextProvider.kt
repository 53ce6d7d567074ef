/*
 * Builds share text from the store's shared data each time it is read. The title depends on the
 * scenario type, and the description is the payer's formatted phone.
 */
package app.share

import app.payment.model2.ScenarioType
import phone.PhoneFormatter
import sharedstate.ShareDataStore

class ShareTextProvider(private val shareDataRepository: ShareDataStore) : ShareText {

    /**
     * This is a getter, so every access rereads the store's current data rather than keeping a
     * snapshot.
     */
    private val sharedData get() = shareDataRepository.sharedData

    override val title: String
        get() {
            return when (sharedData.scenarioType) {
                // Payment and subscription scenarios use the service name, refill uses refillId,
                // and any other scenario gets an empty title. Null values become empty strings.
                ScenarioType.PAYMENT,
                ScenarioType.SUBSCRIPTION_CREATE,
                ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
                ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
                ScenarioType.SUBSCRIPTION_RECOVERY,
                ScenarioType.PAYMENT_TOKEN_CREATE -> sharedData.paymentRequest?.serviceName
                    .orEmpty()

                ScenarioType.REFILL -> sharedData.refillId.orEmpty()
                else -> ""
            }
        }

    override val description: String
        get() {
            // A missing payer, profile or phone passes an empty string to formatPhone.
            return PhoneFormatter.formatPhone(
                rawPhone = sharedData.paymentRequest?.payerData?.profile?.phone.orEmpty()
            )
        }
}
