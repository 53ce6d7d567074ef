package koin

import app.keys.ClassKey
import app.reflect.nameOf3

/**
 * Имя класса объекта и его хеш для отладки
 */
fun <T : Any> T.toDebugString(): String {
    return this@toDebugString::class.nameOf3() + "@" + hashCode()
}

/**
 * Keys by the receiver's runtime class, not its declared type.
 */
fun <T : Any> T.toTypeInfo(): ClassKey {
    return ClassKey(this@toTypeInfo::class)
}
