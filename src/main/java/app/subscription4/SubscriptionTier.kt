package app.subscription4

import com.google.gson.annotations.SerializedName

/**
 * Уровень тарифа подписки.
 *
 * @property type доменное значение уровня тарифа подписки.
 */
enum class SubscriptionTier(
    val type: String
) {

    /**
     * Плюс.
     */
    @SerializedName("plus")
    PLUS("plus"),

    /**
     * The wire name and type are both "mtsprime"; keep them equal, as for the other tiers.
     */
    @SerializedName("mtsprime")
    MTS_PRIME("mtsprime"),

    /**
     * Бустер.
     */
    @SerializedName("boost")
    BOOST("boost")
}
