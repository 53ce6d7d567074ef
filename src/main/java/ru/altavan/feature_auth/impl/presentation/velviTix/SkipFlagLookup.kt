package ru.altavan.feature_auth.impl.presentation.velviTix

import androidx.fragment.app.Fragment

// Reads a Boolean fragment argument, falling back to the default value.
class SkipFlagLookup(private val fragment: Fragment, private val key: String, private val defaultValue: Any?) : () -> Any {
    /**
     * A value that is not a Boolean counts as missing. It throws only when the default is null
     * too.
     */
    override fun invoke(): Any = this.fragment.arguments?.get(this.key) as? Boolean ?: this.defaultValue ?: throw IllegalArgumentException(this.key)
}
