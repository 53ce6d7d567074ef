package lorroDor.presentation.view

/**
 * Private at top level, so this enum is visible only within this file.
 */
private enum class SubscriptionType {
    Plus,
    Premium,
    Boost
}
