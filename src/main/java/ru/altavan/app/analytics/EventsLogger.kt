/*
 * Turns payment-card events into log records. The 3-D Secure request fields go to Crashlytics as
 * one pipe-separated breadcrumb, and card-binding failures go to AmplitudeLogger.
 */
package ru.altavan.app.analytics

import ru.altavan.app.data.api.model.BindCardResponse

object EventsLogger {
    fun logNeedSecure3D(model: BindCardResponse) {
        CrashlyticsLogger.log(
            "on 3ds request - needSecure3D: ${model.needSecure3D}| acsUrl: ${model.acsUrl}" +
                    "| paReq: ${model.paReq}" +
                    "| md: ${model.md}"
        )
    }

    fun logBindingCardFailed(error: Throwable, source: String, pm: String, cardType: String) {
        // Uses fixed text when the throwable has no localized message. Both overloads pass their
        // arguments in the same order: cardType, error, source, pm.
        AmplitudeLogger.bindingCardFailLog(cardType, error.localizedMessage ?: "post3Ds card error", source, pm)
    }

    fun logBindingCardFailed(error: String, source: String, pm: String, cardType: String) {
        AmplitudeLogger.bindingCardFailLog(cardType, error, source, pm)
    }
}
