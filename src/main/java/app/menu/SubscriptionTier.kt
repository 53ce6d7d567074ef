/*
 * Lists three subscription tiers as a plain enum with no data.
 */
package app.menu

public enum class SubscriptionTier {

    MTS_PRIME,

    PLUS,

    BOOST,
}
