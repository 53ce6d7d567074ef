package ru.altavan.core_flagr.api

/**
 * A static value is opt-in, because the base getStaticValue returns null.
 */
abstract class FlagrConfigInfo<T : FlagrConfigValue> {

    abstract suspend fun getDefaultValue(): T?

    open suspend fun getStaticValue(): T? = null

    /**
     * The flag's name; each config overrides either this or [featureName].
     */
    open fun getFeatureName(): String = featureName

    open val featureName: String
        get() = getFeatureName()

}
