/*
 * Picks a result code from the scenario type in shared data. The store is read on each call, so
 * the code always reflects the current scenario.
 */
package app.result

import app.payment.model2.ScenarioType
import app.strings.StringRes
import app.ui.extensions.isTrue
import sharedstate.ShareDataStore

internal class ResultCodeResolver(private val shareDataRepository: ShareDataStore) : ResultCodeSource {

    override fun invoke(): Int {
        val sharedData = shareDataRepository.sharedData
        return when (sharedData.scenarioType) {
            ScenarioType.PAYMENT_TOKEN_CREATE -> {
                // Token creation yields the verified result only when isVerifyPayment is true, and
                // the default result otherwise.
                if (sharedData.paymentInfo?.isVerifyPayment.isTrue) StringRes.verifiedResult else StringRes.defaultResult
            }
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE -> StringRes.verifiedResult
            // Card registration and the mini widget share the card result, and unlisted scenarios
            // get the default.
            ScenarioType.CARD_REGISTER,
            ScenarioType.MINI_WIDGET,
                -> StringRes.cardResult
            else -> StringRes.defaultResult
        }
    }
}
