package wallet

import java.lang.reflect.Proxy

/**
 * An interface whose named methods answer from [answers] (a value, or a function of the call's
 * arguments) and whose other methods answer null. Suspend methods return their value directly.
 */
inline fun <reified T : Any> fake(vararg answers: Pair<String, Any?>): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "fake ${T::class.java.simpleName}"
            else -> when (val answer = byName[method.name]) {
                is Function1<*, *> -> @Suppress("UNCHECKED_CAST") (answer as (Array<Any?>) -> Any?)(args.orEmpty().map { it }.toTypedArray())
                else -> answer
            }
        }
    } as T
}
