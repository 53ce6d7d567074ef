package ru.altavan.data_subscription.api.entity.response

/** The subscription responses' name for the tier enum their `code`/`name` fields carry. */
typealias SubscriptionType = app.subscription4.SubscriptionTier
