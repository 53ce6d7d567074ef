/*
 * Builds a RefillBinding from the fragment's existing view, so calling it before that view exists
 * throws.
 */
package ru.telvolin.paysdk.presentation.pay

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ru.telvolin.paysdk.databinding.RefillBinding

class ViewBindingFactory : (Fragment) -> ViewBinding {

    override fun invoke(fragment: Fragment): ViewBinding {
        return RefillBinding.bind(fragment.requireView())
    }
}
