package lorroDor.presentation.view

/**
 * The artwork of a subscription tier (AddDiscountWithSubscriptionContainer's SubscriptionIconType).
 */
internal enum class SubscriptionType {
    Plus,
    Premium,
    Boost
}
