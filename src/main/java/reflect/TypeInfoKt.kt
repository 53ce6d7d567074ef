package reflect

import java.lang.reflect.Type

import kotlin.reflect.KClass
import kotlin.reflect.javaType

/**
 * Получить реальный дженерик-тип
 */
fun TypeInfo.toJavaType(): Type = kotlinType?.javaType ?: type.java

/**
 * Проверить принадлежность к type
 */
fun <T : Any> T.isInstanceOf(type: KClass<*>) = type.java.isInstance(this)
