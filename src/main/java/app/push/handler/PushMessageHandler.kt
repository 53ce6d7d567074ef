/*
 * Turns incoming push messages into PushSideEffect values for the caller. subscribePushes collects
 * JSON strings from the MessageChannel and reads the type field through PushType. It then parses
 * the same string again into the class that matches that type. One of the show helpers maps the
 * push fields into a domain object and calls postSideEffect. After a message is handled without
 * error, pushManager.await() is called before the collector takes the next message.
 */
package app.push.handler

import app.messaging.MessageChannel
import com.google.gson.Gson
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.feature_main_screen.impl.entity.push.SolmeNoPush
import ru.altavan.feature_main_screen.impl.entity.push.PromoLandingPush
import ru.altavan.feature_main_screen.impl.entity.push.PromoPush
import ru.altavan.feature_main_screen.impl.entity.push.PushSideEffect
import ru.altavan.feature_main_screen.impl.entity.push.PushType
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingDomain

class PushMessageHandler(
    private val pushManager: MessageChannel
) {
    companion object

    /**
     * A null push posts nothing. Inside apply, type, imageUrl, title and description are read from
     * the push itself. The nested lambdas name their receiver push so that disclaimer and button
     * fields are read from the nested objects instead.
     */
    private suspend fun showSolmeNo(
        solmeNoPush: SolmeNoPush?,
        postSideEffect: suspend (PushSideEffect) -> Unit
    ) {
        solmeNoPush?.apply {
            postSideEffect(
                PushSideEffect.ShowLandingInfo(
                    SolmeNoDomain(
                        type = type,
                        imageUrl = imageUrl,
                        title = title,
                        description = description,
                        disclaimer = disclaimer?.let { push ->
                            SolmeNoDomain.Disclaimer(
                                actionUrl = push.actionUrl,
                                title = push.title
                            )
                        },
                        button = button?.let { push ->
                            SolmeNoDomain.Button(
                                type = push.type.let { pushType ->
                                    when (pushType) {
                                        // This when has no else branch, so a new SolmeNoPush
                                        // button type will not compile until it is mapped here.
                                        SolmeNoPush.Button.Type.DEEPLINK -> SolmeNoDomain.Button.Type.DEEPLINK
                                        SolmeNoPush.Button.Type.URL -> SolmeNoDomain.Button.Type.URL
                                    }
                                },
                                text = push.text,
                                actionUrl = push.actionUrl
                            )
                        }
                    )
                )
            )
        }
    }

    /**
     * Posts only the promo code. A null push posts nothing.
     */
    private suspend fun showPromo(
        promoPush: PromoPush?,
        postSideEffect: suspend (PushSideEffect) -> Unit
    ) {
        promoPush?.let { push ->
            postSideEffect(PushSideEffect.ShowPromo(value = push.promoCode))
        }
    }

    private suspend fun showPromoLanding(
        promoLandingPush: PromoLandingPush?,
        postSideEffect: suspend (PushSideEffect) -> Unit
    ) {
        // A null push posts nothing. The promo code is uppercased before it reaches the domain
        // object, so "spring10" becomes "SPRING10".
        promoLandingPush?.let { push ->
            postSideEffect(
                PushSideEffect.ShowLandingPromo(
                    value = PromoLandingDomain(
                        type = push.type,
                        imageUrl = push.imageUrl,
                        title = push.title,
                        promoValue = push.promoValue,
                        promoDesc = push.promoDesc,
                        promoCode = push.promoCode.uppercase(),
                        description = push.description,
                        button = push.button?.let { button ->
                            PromoLandingDomain.Button(
                                type = button.type?.let { buttonType ->
                                    when (buttonType) {
                                        // A null button type stays null through the ?.let above.
                                        // Each of the three push types maps to the domain type of
                                        // the same name. This when has no else branch, so a new
                                        // type must be mapped here.
                                        PromoLandingPush.Button.Type.DEEPLINK -> PromoLandingDomain.Button.Type.DEEPLINK
                                        PromoLandingPush.Button.Type.URL -> PromoLandingDomain.Button.Type.URL
                                        PromoLandingPush.Button.Type.PROMOCODE -> PromoLandingDomain.Button.Type.PROMOCODE
                                    }
                                },
                                text = button.text,
                                actionUrl = button.actionUrl
                            )
                        }
                    )
                )
            )
        }
    }

    suspend fun subscribePushes(
        postSideEffect: suspend (PushSideEffect) -> Unit
    ) {
        // Null messages are skipped before any parsing. The call suspends for as long as the
        // collection runs.
        pushManager.getMessages().collect { message ->
            message ?: return@collect

            // Failures while parsing or handling a push are swallowed
            runCatching {
                // A new Gson instance is created for each message and is used for both parses of
                // it.
                val gson = Gson()
                // Only the type field is needed here, and Gson skips the other fields by default.
                val push = gson.fromJson(message, PushType::class.java)

                // Any other type value, including null, posts nothing but still reaches await
                // below.
                when (push.type) {
                    "PROMOCODE" -> {
                        showPromoLanding(
                            promoLandingPush = gson.fromJson(message, PromoLandingPush::class.java),
                            postSideEffect = postSideEffect
                        )
                    }

                    "PROMOCODE-APPLINK" -> {
                        showPromo(
                            promoPush = gson.fromJson(message, PromoPush::class.java),
                            postSideEffect = postSideEffect
                        )
                    }

                    "INFO" -> {
                        showSolmeNo(
                            solmeNoPush = gson.fromJson(message, SolmeNoPush::class.java),
                            postSideEffect = postSideEffect
                        )
                    }
                }
                // This runs only if parsing and the handler finish without throwing. An exception
                // skips it, and runCatching swallows that exception.
                pushManager.await()
            }
        }
    }
}
