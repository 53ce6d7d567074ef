/*
 * Pairs a feature key with a default value and an optional static value, which is null unless
 * overridden.
 */
package ru.altavan.core_flagr.api

abstract class FlagrConfigInfo<T : FlagrConfigValue> {

    abstract suspend fun getDefaultValue(): T?

    open suspend fun getStaticValue(): T? = null

    abstract fun getFeatureName(): String

}
