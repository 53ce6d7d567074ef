/*
 * Models balance states as a closed hierarchy. The base class holds a balance, an optional
 * description, an availability flag and an optional warning resource id. Subclasses add charging
 * data, withdrawal data or both. The base defaults to a zero balance that is available, but
 * DefaultBalanceInfo and UnavailableBalanceInfo both switch availability off. Only
 * UnavailableBalanceInfo defines equality, so every other subtype compares by reference.
 */
package app.payment.model3

import java.math.BigDecimal

/**
 * The three data-carrying subclasses pass all four base values explicitly and rely on none of
 * these defaults.
 */
sealed class BalanceInfo(
    val balance: BigDecimal = BigDecimal.ZERO,
    val description: TextImage? = null,
    val isAvailable: Boolean = true,
    val warningTextResId: Int? = null
) {
    /**
     * Sets isAvailable to false, as UnavailableBalanceInfo does. It has no equals override, so two
     * instances compare by reference.
     */
    class DefaultBalanceInfo : BalanceInfo(isAvailable = false)
    /**
     * A singleton whose equals accepts any UnavailableBalanceInfo and whose toString returns a
     * fixed label.
     */
    object UnavailableBalanceInfo : BalanceInfo(isAvailable = false) {
        override fun equals(other: Any?): Boolean {
            return this === other || other is UnavailableBalanceInfo
        }

        // Fixed hash so every reference to this singleton hashes alike
        override fun hashCode(): Int {
            return 447902234
        }

        override fun toString(): String {
            return "Unavailable"
        }
    }

    /**
     * chargingAmount is an Int, while the inherited balance is a BigDecimal.
     */
    class ChargingBalanceInfo(
        balance: BigDecimal,
        description: TextImage?,
        warningTextResId: Int?,
        isAvailable: Boolean,
        val chargingAmount: Int,
        val chargingType: AmountType
    ) : BalanceInfo(balance, description, isAvailable, warningTextResId)

    class WithdrawalBalanceInfo(
        balance: BigDecimal,
        description: TextImage?,
        warningTextResId: Int?,
        isAvailable: Boolean,
        val withdrawalAmount: Int,
        val isSubscriptionText: Boolean,
        val showWithdrawalAmount: Boolean
    ) : BalanceInfo(balance, description, isAvailable, warningTextResId)

    /**
     * Carries the fields of both ChargingBalanceInfo and WithdrawalBalanceInfo plus
     * isAvailableCharging, but extends neither, so an is-check for either one does not match it.
     */
    class ChargingWithdrawalBalanceInfo(
        balance: BigDecimal, description: TextImage?,
        warningTextResId: Int?,
        isAvailable: Boolean,
        val chargingAmount: Int,
        val chargingType: AmountType,
        val isAvailableCharging: Boolean,
        val withdrawalAmount: Int,
        val isSubscriptionText: Boolean,
        val showWithdrawalAmount: Boolean
    ) :
        BalanceInfo(balance, description, isAvailable, warningTextResId)
}
