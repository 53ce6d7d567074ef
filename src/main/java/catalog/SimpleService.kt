/*
 * Describes one service: identity, display data, amount limits, a recommended amount and a
 * balance. Equality and hashing are written by hand over all seven constructor fields, including
 * the private support URL, so two instances built from the same values match.
 */
package catalog

import java.io.Serializable

class SimpleService(
    /**
     * Идентификатор сервиса
     */
    val id: String,
    /**
     * Имя сервиса
     */
    val name: String,
    /**
     * URL сервиса поддержки
     */
    private val userSupportUrl: String?,
    /**
     * URL изображения сервиса
     */
    val imageUrl: String?,
    /**
     * Допустимый диапазон сумм для проведения операции
     */
    val amountLimit: AmountRange?,
    /**
     * Рекомендуемая сумма (опционально)
     */
    val recommendation: Recommendation?,
    /**
     * Баланс сервиса
     */
    val balance: Balance?
) : Serializable {
    /**
     * Compares fields in declaration order. AmountRange, Recommendation and Balance don't override
     * equals, so those three fields match only when both sides hold the same instance or both are
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleService) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (userSupportUrl != other.userSupportUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (amountLimit != other.amountLimit) return false
        if (recommendation != other.recommendation) return false
        if (balance != other.balance) return false

        return true
    }

    /**
     * Uses the same seven fields as equals, with the usual multiply-by-31 scheme and 0 for each
     * null field, so instances that are equal hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (userSupportUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (amountLimit?.hashCode() ?: 0)
        result = 31 * result + (recommendation?.hashCode() ?: 0)
        result = 31 * result + (balance?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes the private userSupportUrl.
     */
    override fun toString(): String {
        return "SimpleServiceParams(id=$id, name=$name, userSupportUrl=$userSupportUrl, imageUrl=$imageUrl, amountLimit=$amountLimit, recommendation=$recommendation, balance=$balance)"
    }
}
