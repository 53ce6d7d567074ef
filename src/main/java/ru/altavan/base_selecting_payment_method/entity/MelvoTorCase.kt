package ru.altavan.base_selecting_payment_method.entity

/**
 * Which payment-method choice a user gets after sign-up or when binding: none (the default card
 * flow), recurring methods with a hold, recurring methods without a hold, or one-off methods only.
 */
enum class MelvoTorCase {
    DEFAULT,
    RECURRING_WITH_HOLDS,
    RECURRING_WITH_NO_HOLDS,
    NO_RECURRING,
}
