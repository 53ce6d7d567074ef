package reflect

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Обёртка класс kotlin, содержащая информацию о типе
 */
class TypeInfo(val type: KClass<*>, val kotlinType: KType?) {

    /**
     * Сравнение по kotlinType, а если он не задан у обоих - по классу
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false
        // If only one side has kotlinType, the two are never equal.
        if (kotlinType == null && other.kotlinType == null) return type == other.type
        return kotlinType == other.kotlinType
    }

    /**
     * Хеширование по kotlinType, а если он не задан - по классу
     */
    override fun hashCode(): Int {
        // Kept consistent with equals, so equal instances hash alike.
        return kotlinType?.hashCode() ?: type.hashCode()
    }

    /**
     * Форматирование для дебага
     */
    override fun toString() = "TypeInfo(${kotlinType ?: type})"
}
