package ru.altavan.feature_main_screen.pb_rent_end.impl.presentation

import androidx.fragment.app.Fragment
import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult

class ArgumentFetcher(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any? = null
) : () -> Any {
    override fun invoke(): Any {
        // Non-VelriRelOrderResult values fall back to defaultValue. With a null default, this throws
        // with the key as the message.
        return (fragment.arguments?.get(key) as? VelriRelOrderResult) ?: defaultValue ?: throw IllegalArgumentException(key)
    }
}
