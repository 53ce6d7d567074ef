/*
 * Defines the forms in which the app hands an event to the SDK: a marker interface with three
 * nested classes that implement it. CustomEvent and ScreenEvent carry the same three fields: a
 * required name, an optional screen name and optional custom dimensions whose values may be null.
 * AppEvent carries a required name and a long fixed set of optional fields. None of them is a data
 * class, so two events with equal values are still different objects under equals.
 */
package ru.telvolin.analytics.sdk2.publicapi.event

/**
 * An event handed to the SDK by the app.
 */
interface Event {
    /**
     * Only eventName is required. Here customDimensions may be null and may map a key to null;
     * AppEvent's map allows neither and defaults to an empty map.
     */
    class CustomEvent(
        val eventName: String,
        val screenName: String? = null,
        val customDimensions: Map<String, Any?>? = null,
    ) : Event

    /**
     * Has exactly the fields of CustomEvent, so the two are told apart only by their type. A
     * handler that checks the type decides which kind the SDK treats the event as.
     */
    class ScreenEvent(
        val eventName: String,
        val screenName: String? = null,
        val customDimensions: Map<String, Any?>? = null,
    ) : Event

    /**
     * An event in the app's analytics scheme. Only eventName is required; every other field is
     * sent only when set (see AppEventMapper).
     */
    class AppEvent(
        val eventName: String,
        val customDimensions: Map<String, Any> = emptyMap(),
        val timeStamp: String? = null,
        val clientId: String? = null,
        val mClientId: String? = null,
        val sessionId: String? = null,
        val hitId: String? = null,
        val screenName: String? = null,
        val eventLabel: String? = null,
        val eventCategory: String? = null,
        val eventContent: String? = null,
        val eventContext: String? = null,
        val eventValue: Double? = null,
        val interactionType: String? = null,
        val eventAction: String? = null,
        val touchPoint: String? = null,
        val buttonLocation: String? = null,
        val projectName: String? = null,
        val region: String? = null,
        val currentTariff: String? = null,
        val userAuth: String? = null,
        val userId: String? = null,
        val profileType: String? = null,
        val appsflyerID: String? = null,
        val grClientId: String? = null,
        val mtsIdAuthState: String? = null,
        val grId: String? = null,
        val aId: String? = null,
        val dId: String? = null,
        val multiAccountType: String? = null,
        val accountType: String? = null,
        val productId: String? = null,
        val productName: String? = null,
        val productCategory: String? = null,
        val filterName: String? = null,
        val funnelName: String? = null,
        val funnelStep: String? = null,
        val formId: String? = null,
        val formOrderId: String? = null,
        val bannerName: String? = null,
        val bannerId: String? = null,
        val abName: String? = null,
        val abVariant: String? = null,
        val paymentType: String? = null,
        val deliveryType: String? = null,
        val eventPosition: String? = null,
        val eventProductPromoLabel: String? = null,
        val eventProductAvailable: String? = null,
        val eventProductDeliveryTerms: String? = null,
        val appTheme: String? = null,
        val crossSessionId: String? = null,
        val eco: String? = null,
    ) : Event
}
