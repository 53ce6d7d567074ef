package app.pricing

/** The subscription promotion repository, imported by the MTS Premium processing screen under this name. */
typealias SubscriptionPromotionRepositoryAlias = SubscriptionsPromoRepository
