/*
 * Flattens an app event into a string-keyed map for sending: custom dimensions come first, then
 * each set field under its own wire key, with null fields left out.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.event.Event

internal fun Event.AppEvent.toEventMap(): Map<String, Any> {
    // Starting from a copy of the custom dimensions means any fixed field below replaces a custom
    // entry with the same key; for example, a custom "Region" is overwritten when region is set
    // but kept when region is null.
    val eventMap: MutableMap<String, Any> = customDimensions.toMutableMap()
    // The event name is the only field added unconditionally.
    eventMap["EventName"] = eventName
    timeStamp?.let {
        eventMap["TimeStamp"] = it
    }

    clientId?.let {
        eventMap["ClientID"] = it
    }

    // Wire keys are case-sensitive and don't always follow the property name, as with "mclientID"
    // here, so keep the exact spelling when editing.
    mClientId?.let {
        eventMap["mclientID"] = it
    }

    sessionId?.let {
        eventMap["SessionID"] = it
    }

    hitId?.let {
        eventMap["HitID"] = it
    }

    screenName?.let {
        eventMap["ScreenName"] = it
    }

    eventLabel?.let {
        eventMap["EventLabel"] = it
    }
    eventCategory?.let {
        eventMap["EventCategory"] = it
    }
    eventContent?.let {
        eventMap["EventContent"] = it
    }
    eventContext?.let {
        eventMap["EventContext"] = it
    }
    eventValue?.let {
        // This is the only field converted before storing: it goes in as an Int through toInt(),
        // so the wire type is Int whatever type eventValue has.
        eventMap["EventValue"] = it.toInt()
    }
    interactionType?.let {
        eventMap["InteractionType"] = it
    }
    eventAction?.let {
        eventMap["EventAction"] = it
    }
    touchPoint?.let {
        eventMap["TouchPoint"] = it
    }
    buttonLocation?.let {
        eventMap["ButtonLocation"] = it
    }
    projectName?.let {
        eventMap["ProjectName"] = it
    }
    region?.let {
        eventMap["Region"] = it
    }
    currentTariff?.let {
        eventMap["CurrentTariff"] = it
    }
    userAuth?.let {
        eventMap["UserAuth"] = it
    }
    userId?.let {
        eventMap["UserID"] = it
    }
    profileType?.let {
        eventMap["ProfileType"] = it
    }
    appsflyerID?.let {
        eventMap["AppsFlyerID"] = it
    }
    grClientId?.let {
        eventMap["GRClientID"] = it
    }
    mtsIdAuthState?.let {
        eventMap["MtsIDAuthState"] = it
    }
    grId?.let {
        eventMap["GRID"] = it
    }
    // aId and dId go out as "AdvertID" and "DeviceID", so searching by property name won't find
    // these keys.
    aId?.let {
        eventMap["AdvertID"] = it
    }
    dId?.let {
        eventMap["DeviceID"] = it
    }
    multiAccountType?.let {
        eventMap["MultiAccountType"] = it
    }
    accountType?.let {
        eventMap["AccountType"] = it
    }
    productId?.let {
        eventMap["ProductId"] = it
    }

    productName?.let {
        eventMap["ProductName"] = it
    }

    productCategory?.let {
        eventMap["ProductCategory"] = it
    }

    filterName?.let {
        eventMap["FilterName"] = it
    }

    funnelName?.let {
        eventMap["funnelName"] = it
    }

    funnelStep?.let {
        eventMap["funnelStep"] = it
    }

    formId?.let {
        eventMap["FormID"] = it
    }
    formOrderId?.let {
        eventMap["FormOrderId"] = it
    }
    bannerName?.let {
        eventMap["BannerName"] = it
    }
    bannerId?.let {
        eventMap["BannerId"] = it
    }
    abName?.let {
        eventMap["abName"] = it
    }

    abVariant?.let {
        eventMap["abVariant"] = it
    }
    paymentType?.let {
        eventMap["PaymentType"] = it
    }
    deliveryType?.let {
        eventMap["DeliveryType"] = it
    }

    eventPosition?.let {
        eventMap["EventPosition"] = it
    }
    eventProductPromoLabel?.let {
        eventMap["EventProductPromoLabel"] = it
    }
    // The key is "EventProductAvailability", which differs from the property name.
    eventProductAvailable?.let {
        eventMap["EventProductAvailability"] = it
    }
    eventProductDeliveryTerms?.let {
        eventMap["EventProductDeliveryTerms"] = it
    }

    appTheme?.let {
        eventMap["AppTheme"] = it
    }

    crossSessionId?.let {
        eventMap["CrossSessionID"] = it
    }

    eco?.let {
        eventMap["Eco"] = it
    }

    // Keys keep the insertion order of the copied map, and a fixed key that replaced a custom one
    // stays in the custom entry's position.
    return eventMap
}
