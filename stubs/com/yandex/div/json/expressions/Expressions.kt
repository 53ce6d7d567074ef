// Stand-in for DivKit expressions (com.yandex.div.json.expressions): values that resolve through an ExpressionResolver.
package com.yandex.div.json.expressions

/** Resolves expression values; the stand-in evaluates only constants, so it needs no state. */
interface ExpressionResolver {
    companion object {
        @JvmField
        val EMPTY: ExpressionResolver = object : ExpressionResolver {}
    }
}

/** A value of a div field; the stand-in keeps constant values only. */
class Expression<T : Any>(private val value: T) {
    fun evaluate(resolver: ExpressionResolver): T = value

    companion object {
        @JvmStatic
        fun <T : Any> constant(value: T): Expression<T> = Expression(value)
    }
}
