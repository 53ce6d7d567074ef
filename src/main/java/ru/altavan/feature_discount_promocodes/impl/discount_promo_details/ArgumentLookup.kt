package ru.altavan.feature_discount_promocodes.impl.discount_promo_details

import androidx.fragment.app.Fragment
import ru.altavan.feature_discount_promocodes.api.DiscountPromocodeArgument

// Reads a DiscountPromocodeArgument fragment argument, falling back to the default value.
class ArgumentLookup(private val fragment: Fragment, private val key: String, private val defaultValue: Any?) : () -> Any {
    /**
     * A stored value of another type is treated as absent. The default is used next, and a null
     * default throws with the key as message.
     */
    override fun invoke(): Any = this.fragment.arguments?.get(this.key) as? DiscountPromocodeArgument ?: this.defaultValue ?: throw IllegalArgumentException(this.key)
}
